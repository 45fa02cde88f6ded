// Stand-in for the GuoPan channel SDK observer of the same name.
package com.veltevio.sdk.access;

public interface IGPSDKInnerEventObserver {
	void onSdkLogout();

	void onSdkSwitchAccount();
}
