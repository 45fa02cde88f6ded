package com.veltevio.sdkf.j;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers of the plug-in loader, as DexInjector uses them.
 */
final class ReflectUtil {

    /**
     * The named field of the object's class or of a superclass, made accessible.
     */
    static Field findField(Object instance, String name) throws NoSuchFieldException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * Appends the elements to the object's array field: the old elements first, then the new.
     */
    static void expandFieldArray(Object instance, String fieldName, Object[] extraElements)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = findField(instance, fieldName);
        Object[] original = (Object[]) field.get(instance);
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                original.length + extraElements.length);
        System.arraycopy(original, 0, combined, 0, original.length);
        System.arraycopy(extraElements, 0, combined, original.length, extraElements.length);
        field.set(instance, combined);
    }

    /**
     * The named method with these parameter types, of the object's class or of a superclass, made
     * accessible.
     */
    static Method findMethod(Object instance, String name, Class[] parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException("Method " + name + " not found in " + instance.getClass());
    }

    /**
     * The directories of a native library path, empty parts left out.
     */
    static List<File> splitPaths(String libraryPath) {
        List<File> result = new ArrayList<>();
        for (String path : libraryPath.split(File.pathSeparator)) {
            if (!path.isEmpty()) {
                result.add(new File(path));
            }
        }
        return result;
    }
}
