package com.calrabex.sysdk;

import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test on the app as the GuoPan channel's build packs it (target/GuoPan.ap_).
 */
public class GuoPanRunner extends RobolectricTestRunner {

	public GuoPanRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Properties getBuildSystemApiProperties() {
		Properties properties = new Properties();
		properties.putAll(super.getBuildSystemApiProperties());
		String apk = properties.getProperty("android_resource_apk");
		properties.setProperty("android_resource_apk", apk.replaceAll("[^/]*\\.ap_$", "GuoPan.ap_"));
		return properties;
	}
}
