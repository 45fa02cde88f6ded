// Stand-in for the SY channel SDK callback of the same name.
package com.sy.sdk.able;

public interface LoginCallback {
	void onSuccess(String uin, String token);
	void onFail(String msg);
}
