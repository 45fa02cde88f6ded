package com.veltevio.sdkf.j;

import dalvik.system.DexFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's native dex opener, which Robolectric has not got: as on a device, a
 * file that does not start with the dex magic fails to open with an IOException. Classes are not
 * defined from dex here, so an entry class loads only through the loader's parent.
 */
@Implements(DexFile.class)
public class ArtDexFile {

	@Implementation
	protected static Object openDexFileNative(String sourceName, String outputName, int flags, ClassLoader loader,
			@ClassName("[Ldalvik.system.DexPathList$Element;") Object elements) throws IOException {
		byte[] magic = new byte[4];
		try (InputStream in = new FileInputStream(sourceName)) {
			if (in.read(magic) != 4 || !"dex\n".equals(new String(magic, "ISO-8859-1"))) {
				throw new IOException("Failed to open dex file " + sourceName);
			}
		}
		return null;
	}
}
