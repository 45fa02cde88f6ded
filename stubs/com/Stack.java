// Stand-in for the device-info wrapper: hands on to Settings.Secure and to the phone's
// TelephonyManager.
package com;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Stack {

	public static String secureGetString(ContentResolver resolver, String name) {
		return Settings.Secure.getString(resolver, name);
	}

	/** The device id that the phone reports, null when it has none or won't tell. */
	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) ActivityThread.currentApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}
}
