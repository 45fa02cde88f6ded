package com.cydator.sdk;

import java.util.Properties;

/**
 * The channel config, as read from the assets file that SuperSYSDK loads.
 */
public class SDKParams {

	private final Properties configs;

	public SDKParams(Properties configs) {
		this.configs = configs;
	}

	public String getString(String key) {
		return configs.getProperty(key);
	}

	/**
	 * null when the key is absent.
	 */
	public Boolean getBoolean(String key) {
		String value = configs.getProperty(key);
		return value == null ? null : Boolean.valueOf(value.trim());
	}

	/**
	 * 0 when the key is absent.
	 */
	public int getInt(String key) {
		String value = configs.getProperty(key);
		return value == null ? 0 : Integer.parseInt(value.trim());
	}
}
