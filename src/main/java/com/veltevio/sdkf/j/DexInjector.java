/*
 * Adds dex files, and optionally native library directories, to an existing class loader at
 * runtime by reaching into its pathList through reflection. It then loads an entry class to prove
 * the result. The pathList's own makeDexElements builds the elements, which are handed to
 * ReflectUtil.expandFieldArray. IOExceptions collected along the way are logged and merged into
 * the pathList's suppressed-exception array. Any failure at any step turns into a false return.
 */
package com.veltevio.sdkf.j;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DexInjector {
    /**
     * Returns true only if every reflective step and the final loadClass succeed.
     */
    static boolean inject(ClassLoader classLoader, List dexFiles, File optimizedDir, String nativeLibraryDir, String entryClassName) {
        return injectDex(classLoader, dexFiles, optimizedDir, nativeLibraryDir, entryClassName);
    }

    // Appends the dex files (and native library dir) to the loader's pathList, then loads the entry class
    private static boolean injectDex(ClassLoader classLoader, List dexFiles, File optimizedDir, String nativeLibraryDir, String entryClassName) {
        boolean success = true;
        try {
            // A loader without a pathList field makes findField fail, which ends in the catch and
            // a false result.
            Object pathList = ReflectUtil.findField(classLoader, "pathList").get(classLoader);
            // Passed in empty; whatever makeDexElements adds to it is handled below.
            ArrayList suppressedExceptions = new ArrayList();
            ReflectUtil.expandFieldArray(pathList, "dexElements", makeDexElements(pathList, new ArrayList(dexFiles), optimizedDir, suppressedExceptions, classLoader));
            // A null or empty nativeLibraryDir skips the native step, so only dex elements are
            // added.
            if (!TextUtils.isEmpty(nativeLibraryDir)) {
				// Add "nativeLibraryPathElements" in "pathList" to load .so correctly.
				ReflectUtil.expandFieldArray(pathList,"nativeLibraryPathElements", makePathElements(pathList, ReflectUtil.splitPaths(nativeLibraryDir)));
			}
            if (suppressedExceptions.size() > 0) {
                Iterator iterator = suppressedExceptions.iterator();
                while (iterator.hasNext()) {
                    IOException exception = (IOException)iterator.next();
                    Log.w("GPSDK_DexInjector", "Exception in makeDexElement", exception);
                }
                Field suppressedField = ReflectUtil.findField(pathList, "dexElementsSuppressedExceptions");
                IOException[] oldExceptions = (IOException[])suppressedField.get(pathList);
                if (oldExceptions == null) {
                    oldExceptions = (IOException[])suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                    suppressedField.set(pathList, oldExceptions);
                } else {
                    // New exceptions go first and old ones after. With 2 new and 3 old, the array
                    // has 5 entries: the new ones at 0–1 and the old ones at 2–4.
                    IOException[] allExceptions = new IOException[suppressedExceptions.size() + oldExceptions.length];
                    suppressedExceptions.toArray(allExceptions);
                    System.arraycopy(oldExceptions, 0, allExceptions, suppressedExceptions.size(), oldExceptions.length);
                    suppressedField.set(pathList, allExceptions);
                }
            }
            // Confirms the injection: if the entry class cannot be loaded, the exception makes the
            // method return false.
            classLoader.loadClass(entryClassName);

        } catch (Exception exception) {
            exception.printStackTrace();
            success = false;
        }
        return success;
    }

    private static Object[] makeDexElements(Object pathList, ArrayList dexFiles, File optimizedDir, ArrayList suppressedExceptions, ClassLoader classLoader)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Looked up with exactly (List, File, List, ClassLoader); a pathList without that
        // signature throws NoSuchMethodException, and injectDex returns false.
        Method method = ReflectUtil.findMethod(pathList, "makeDexElements", new Class[]{List.class, File.class, List.class, ClassLoader.class});
        return (Object[]) method.invoke(pathList, new Object[]{dexFiles, optimizedDir, suppressedExceptions, classLoader});
    }

	private static Object[] makePathElements(Object pathList, List nativeLibraryDirectories) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// Takes a single List of directories, the output of ReflectUtil.splitPaths.
		Method method = ReflectUtil.findMethod(pathList, "makePathElements", new Class[]{List.class});
		return (Object[]) method.invoke(pathList, new Object[]{nativeLibraryDirectories});
	}
}
