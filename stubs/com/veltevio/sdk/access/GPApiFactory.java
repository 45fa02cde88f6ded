// Stand-in for the GuoPan channel SDK's entry: hands a new API to the callback at once.
package com.veltevio.sdk.access;

import android.app.Activity;

public class GPApiFactory {
	/** The API handed out last, the one that the game uses. */
	public static IGPApi lastApi;

	public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
		lastApi = new IGPApi();
		callback.onCallBack(lastApi);
	}
}
