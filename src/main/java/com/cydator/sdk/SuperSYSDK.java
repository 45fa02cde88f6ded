/*
 * Picks one channel at init and routes each later call to it. init stores the activity and
 * listener in SDKManager, loads supersy_config.properties from assets and sets guoPan from its
 * Channel key. login, logout, pay, submitExtraData and exitSDK then branch on that flag, so until
 * init runs they all go to the SY adapter. Some lifecycle methods forward to whatever callback
 * SDKManager holds at that moment, and others are left empty.
 */
package com.cydator.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.cydator.sdk.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The game's entry to the SDK. Loads the channel config from assets and routes each call to the
 * channel adapter that it names: SY or GuoPan.
 */
public class SuperSYSDK {

	private static final String CONFIG = "supersy_config.properties";
	private static final String GUOPAN = "GuoPan";
	private static SuperSYSDK instance;
	/**
	 * Set only by init, and false until then.
	 */
	private boolean guoPan;

	public static SuperSYSDK getInstance() {
		if (instance == null) {
			instance = new SuperSYSDK();
		}
		return instance;
	}

	public void init(Activity activity, SuperSYInitListener listener) {
		SDKManager.getInstance().init(activity, listener);
		Properties configs = new Properties();
		try (InputStream in = activity.getAssets().open(CONFIG)) {
			configs.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			// A missing or unreadable file is only logged. configs stays empty, Channel reads as
			// null, and the SY adapter is initialised.
			Log.d("SuperSYSDK", "no channel config: " + e);
		}
		SDKParams params = new SDKParams(configs);
		// An exact, case-sensitive match: "GuoPan" selects GuoPan, and any other value selects SY,
		// including "guopan" or no key at all.
		guoPan = GUOPAN.equals(params.getString("Channel"));
		if (guoPan) {
			GuoPanSDK.getInstance().initSDK(params);
		} else {
			SYSdk.getInstance().initSDK(params);
		}
	}

	public void login(Activity activity) {
		if (guoPan) {
			GuoPanSDK.getInstance().login();
		} else {
			SYSdk.getInstance().login();
		}
	}

	public void logout() {
		if (guoPan) {
			GuoPanSDK.getInstance().logout();
		} else {
			SYSdk.getInstance().logout();
		}
	}

	public void pay(Activity activity, PayParams params) {
		if (guoPan) {
			GuoPanSDK.getInstance().pay(params);
		} else {
			SYSdk.getInstance().pay(params);
		}
	}

	public void submitExtraData(UserExtraData data) {
		if (guoPan) {
			GuoPanSDK.getInstance().sendExtraData(data);
		} else {
			SYSdk.getInstance().submitExtraData(data);
		}
	}

	/**
	 * The SY channel has no exit of its own, so the game's exit runs.
	 */
	public void exitSDK(SuperSYExitListener listener) {
		if (guoPan) {
			GuoPanSDK.getInstance().exitSDK();
		} else {
			listener.onGameExit();
		}
	}

	public void onStart() {
	}

	public void onRestart() {
		// Reaches the callback an adapter registered through setActivityCallback; otherwise it
		// reaches the default ActivityCallbackAdapter, which does nothing.
		SDKManager.getInstance().activityCallback.onRestart();
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onStop() {
		SDKManager.getInstance().activityCallback.onStop();
	}

	public void onDestroy() {
		SDKManager.getInstance().activityCallback.onDestroy();
	}

	public void onResume() {
		SDKManager.getInstance().activityCallback.onResume();
	}

	public void onPause() {
		SDKManager.getInstance().activityCallback.onPause();
	}

	public void onBackPressed() {
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SDKManager.getInstance().activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		SDKManager.getInstance().activityCallback.onNewIntent(intent);
	}
}
