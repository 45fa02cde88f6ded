// Stand-in for the SY channel SDK callback of the same name.
package com.sy.sdk.able;

public interface OnLogoutCallback {
	void onLogout();
}
