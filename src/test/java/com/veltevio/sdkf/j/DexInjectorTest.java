/*
 * Checks DexInjector.inject against a PathClassLoader whose dex path already holds a.dex, with
 * ArtDexFile opening only files that start with the dex magic. Each test reads the loader's
 * pathList arrays through field and checks their contents after the calls.
 */
package com.veltevio.sdkf.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArtDexFile.class)
public class DexInjectorTest {
	private File dir;
	private PathClassLoader loader;

	@Before
	public void plugins() throws Exception {
		dir = Files.createTempDirectory("plugins").toFile();
		Files.write(new File(dir, "a.dex").toPath(), "dex\n035".getBytes());
		Files.write(new File(dir, "bad1.dex").toPath(), "no".getBytes());
		Files.write(new File(dir, "bad2.dex").toPath(), "no".getBytes());
		new File(dir, "lib").mkdir();
		loader = new PathClassLoader(new File(dir, "a.dex").getPath(), getClass().getClassLoader());
	}

	private Object[] field(String name) throws Exception {
		Object pathList = ReflectUtil.findField(loader, "pathList").get(loader);
		return (Object[]) ReflectUtil.findField(pathList, name).get(pathList);
	}

	@Test
	public void appendsDexAndNativeElementsAndLoadsTheEntry() throws Exception {
		// The loader may already hold native elements, so their count is read first; with empty
		// segments at both ends of the path below, natives + 1 requires that the empty segments
		// add nothing and lib adds exactly one.
		int natives = field("nativeLibraryPathElements").length;
		String lib = new File(dir, "lib").getPath();
		assertTrue(DexInjector.inject(loader, Collections.singletonList(dir), dir,
				File.pathSeparator + lib + File.pathSeparator, DexInjector.class.getName()));
		Object[] elements = field("dexElements");
		assertEquals(2, elements.length);
		// a.dex keeps index 0 and the injected folder follows it; the match relies on each
		// element's toString ending in its quoted path.
		assertTrue(elements[0].toString().endsWith("a.dex\"") && elements[1].toString().endsWith(dir + "\""));
		Object[] libs = field("nativeLibraryPathElements");
		assertEquals(natives + 1, libs.length);
		assertTrue(libs[natives].toString().contains(lib));
	}

	@Test
	public void suppressedExceptionsGoNewFirstAndAMissingEntryFails() throws Exception {
		// bad1.dex fails to open, yet inject returns true because the entry loads through the
		// parent; the failure shows up only among the suppressed exceptions.
		assertTrue(DexInjector.inject(loader, Arrays.asList(new File(dir, "bad1.dex")), dir, "", DexInjector.class.getName()));
		assertFalse(DexInjector.inject(loader, Arrays.asList(new File(dir, "bad2.dex")), dir, null, "plugin.Missing"));
		Object[] suppressed = field("dexElementsSuppressedExceptions");
		assertEquals(2, suppressed.length);
		// bad2.dex, injected second, comes first, so newer failures go ahead of older ones.
		assertTrue(suppressed[0].toString().endsWith("bad2.dex") && suppressed[1].toString().endsWith("bad1.dex"));
		assertEquals(1, field("dexElements").length);
	}

	@Test
	public void aLoaderWithoutAPathListFails() {
		// java.lang.String loads from any loader, so the false comes from URLClassLoader having no
		// pathList field.
		assertFalse(DexInjector.inject(new URLClassLoader(new URL[0]), Collections.emptyList(), dir, null,
				"java.lang.String"));
	}
}
