package com.cydator.sdk;

import android.content.Intent;

/**
 * Activity lifecycle calls for a channel adapter. Each does nothing until overridden.
 */
public class ActivityCallbackAdapter {

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onCreate() {
	}
}
