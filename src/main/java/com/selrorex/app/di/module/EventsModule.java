/*
 * Supplies one IEventsUseCase per component, built with no arguments; the module holds no state.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.di.PerApp;
import com.selrorex.model.events.EventsUseCase;
import com.selrorex.model.events.IEventsUseCase;

import dagger.Provides;

@dagger.Module
public final class EventsModule {

    @PerApp
    @Provides
    IEventsUseCase provideEventsUseCase() {
        return new EventsUseCase();
    }
}
