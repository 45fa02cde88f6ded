// Stand-in for the Yunva voice/IM service: keeps the app id that the game starts it with.
package com.yunva.im.sdk.lib;

import android.content.Context;

public class YvLoginInit {
	public static String appId;

	public static void initApplicationOnCreate(Context context, String appId) {
		YvLoginInit.appId = appId;
	}
}
