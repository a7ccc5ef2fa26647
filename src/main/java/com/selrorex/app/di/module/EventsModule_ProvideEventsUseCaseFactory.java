/*
 * Dagger provider that calls EventsModule.provideEventsUseCase on each get(), which returns a new
 * EventsUseCase built with no arguments.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.events.IEventsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory behind provideEventsUseCase. It caches nothing; one shared instance comes from the
 * component's scope.
 */
public final class EventsModule_ProvideEventsUseCaseFactory implements Factory<IEventsUseCase> {
    private final EventsModule module;

    public EventsModule_ProvideEventsUseCaseFactory(EventsModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public IEventsUseCase get() {
        // A null return would throw NullPointerException carrying the message below instead of
        // reaching the caller.
        return Preconditions.checkNotNull(module.provideEventsUseCase(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static form of the constructor.
     */
    public static Factory<IEventsUseCase> create(EventsModule module) {
        return new EventsModule_ProvideEventsUseCaseFactory(module);
    }
}
