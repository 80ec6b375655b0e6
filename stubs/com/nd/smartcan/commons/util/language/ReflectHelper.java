package com.nd.smartcan.commons.util.language;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Stand-in for the SDK's reflection helper: lookups give null instead of throwing. */
public final class ReflectHelper {
    private ReflectHelper() {
    }

    /** The class of that name, or null for a null or unknown name. */
    public static Class<?> getClass(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name.trim());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** A new instance by the no-argument constructor, or null when there is none or it fails. */
    public static Object getClassInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** The method declared by the class or a superclass, of any visibility, or null. */
    public static Method getMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    public static Object invoke(Method method, Object target, Object... args)
            throws IllegalAccessException, InvocationTargetException {
        return method.invoke(target, args);
    }
}
