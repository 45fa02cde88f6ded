// Stand-in for the SY channel SDK callback of the same name.
package com.sy.sdk.able;

public interface OnSwitchCallback {
	void onSwitchCallback(String uid, String token);
}
