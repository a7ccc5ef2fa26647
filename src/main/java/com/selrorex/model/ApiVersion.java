/*
 * Runtime-visible, inherited class annotation that carries an integer API version, defaulting to
 * DEFAULT, which is 5.
 */
package com.selrorex.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ApiVersion {

    int value() default DEFAULT;

    int DEFAULT = 5;

}
