/*
 * Builds model objects by type and caches them. Factories registered through the static registry
 * are shared by every provider. Each instance caches the models it creates, so repeated get calls
 * for the same type return the same object until clear. The static create method uses the same
 * factories but never caches. When no factory matches, both fall back to the class's no-argument
 * constructor and wrap any failure in a RuntimeException.
 */
package com.selrorex.arch;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ModelProvider {

    private static final List<TypedFactory> FACTORIES = new ArrayList<>();

    public static void registerFactory(Type type, Factory<?> factory) {
        FACTORIES.add(new TypedFactory(type, factory));
    }

    /**
     * Each call builds a new object, and the first registered factory whose type matches wins.
     */
    public static <T> T create(Class<T> clazz) {
        for (TypedFactory factory : FACTORIES) {
            if (factory.isAssignableFrom(clazz)) {
                return factory.create(clazz);
            }
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private final List<TypedModel> models = new ArrayList<>();

    /**
     * Lookup order is cached models, then factories (whose result is cached), then a new uncached
     * instance. Registration order decides between overlapping types.
     */
    public <T> T get(Class<T> clazz) {
        for (TypedModel model : models) {
            if (model.isAssignableFrom(clazz)) {
                return model.get(clazz);
            }
        }
        for (TypedFactory factory : FACTORIES) {
            if (factory.isAssignableFrom(clazz)) {
                TypedModel model = factory.create();
                models.add(model);
                return model.get(clazz);
            }
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public void clear() {
        models.clear();
    }

    public interface Factory<T> {

        T create();

    }

    private static final class TypedFactory extends Typed implements Factory<TypedModel> {

        final Factory factory;

        TypedFactory(Type type, Factory factory) {
            super(type);
            this.factory = factory;
        }

        @Override
        public TypedModel create() {
            return new TypedModel(type, factory.create());
        }

        <T> T create(Class<T> clazz) {
            return clazz.cast(factory.create());
        }
    }

    private static final class TypedModel extends Typed {

        final Object model;

        TypedModel(Type type, Object model) {
            super(type);
            this.model = model;
        }

        <T> T get(Class<T> clazz) {
            return clazz.cast(model);
        }
    }

    private static abstract class Typed {

        final Type type;

        Typed(Type type) {
            this.type = type;
        }

        boolean isAssignableFrom(Class<?> clazz) {
            // A Class type also matches any subclass request, so a factory registered for Object
            // matches every class.
            return type.equals(clazz) || (type instanceof Class) && ((Class<?>) type).isAssignableFrom(clazz);
        }
    }

    public interface Owner {

        ModelProvider getModelProvider();

    }
}
