// Stand-in for the Firebase Realtime Database client: the value read at one path.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/** A copy of the value at a path when an event was raised. */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A node as a Map of its children (or a List when its keys are indexes), a leaf as is, or null. */
    public Object getValue() {
        return value;
    }

    /** Maps a node onto the public fields of a class with a no-argument constructor. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        try {
            return (T) convert(value, valueType);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convert(Object value, Class<?> type) throws ReflectiveOperationException {
        if (value == null || type.isInstance(value))
            return value;
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class)
                return number.intValue();
            if (type == long.class || type == Long.class)
                return number.longValue();
            if (type == double.class || type == Double.class)
                return number.doubleValue();
            if (type == float.class || type == Float.class)
                return number.floatValue();
        }
        if (!(value instanceof Map))
            return value;
        Map<?, ?> map = (Map<?, ?>) value;
        Object bean = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && map.containsKey(field.getName()))
                field.set(bean, convert(map.get(field.getName()), field.getType()));
        }
        return bean;
    }
}
