/*
 * Runs DexInjector.inject twice on a PathClassLoader and prints the loader's pathList arrays
 * before and after each call. Under the ArtDexFile shadow only plugin.dex opens, while broken.dex
 * and other.dex fail. The first entry, DexInjector itself, loads through the parent loader, and
 * plugin.Missing can load from no loader here.
 */
package com.veltevio.sdkf.j;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Shows DexInjector at work on a real dalvik PathClassLoader from android-all, under Robolectric:
 * plug-in files and a native library directory go into the loader, then the entry class is loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArtDexFile.class)
public class DexInjectorExample {

	@Test
	public void inject() throws Exception {
		File dir = Files.createTempDirectory("plugins").toFile();
		File classes = new File(dir, "classes");
		File dex = new File(dir, "plugin.dex");
		File broken = new File(dir, "broken.dex");
		File other = new File(dir, "other.dex");
		File libs = new File(dir, "lib");
		classes.mkdir();
		libs.mkdir();
		// These four leading bytes pass the shadow's magic check; the other two files fail it.
		Files.write(dex.toPath(), "dex\n035".getBytes());
		Files.write(broken.toPath(), "not a dex file".getBytes());
		Files.write(other.toPath(), "not a dex file either".getBytes());
		// An empty dex path starts the loader with no plug-in files, and its parent is what lets
		// the first entry class load.
		PathClassLoader loader = new PathClassLoader("", getClass().getClassLoader());
		show("before", loader);
		System.out.println("inject(classes, plugin.dex, broken.dex; lib) -> " + DexInjector.inject(loader,
				Arrays.asList(classes, dex, broken), dir, libs.getPath(), DexInjector.class.getName()));
		show("after", loader);
		System.out.println("inject(other.dex; entry plugin.Missing) -> " + DexInjector.inject(loader,
				Arrays.asList(other), dir, null, "plugin.Missing"));
		show("after", loader);
	}

	/**
	 * Reads loader.pathList and three of its arrays by reflection; Arrays.toString prints a null
	 * array as "null".
	 */
	private static void show(String when, ClassLoader loader) throws Exception {
		Object pathList = ReflectUtil.findField(loader, "pathList").get(loader);
		for (String field : new String[] {"dexElements", "nativeLibraryPathElements", "dexElementsSuppressedExceptions"}) {
			System.out.println(when + " " + field + ": " + Arrays.toString((Object[]) ReflectUtil.findField(pathList, field).get(pathList)));
		}
	}
}
