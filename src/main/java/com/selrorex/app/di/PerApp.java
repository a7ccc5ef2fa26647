package com.selrorex.app.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance for the life of the application component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerApp {
}
