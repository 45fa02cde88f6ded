// Stand-in for the SY channel SDK callback of the same name.
package com.sy.sdk.able;

public interface PayCallback {
	void onPaySuccess();
	void onPayFail(String msg);
	void onPayCancle();
}
