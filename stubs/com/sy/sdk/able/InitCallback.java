// Stand-in for the SY channel SDK callback of the same name.
package com.sy.sdk.able;

public interface InitCallback {
	void initSucceed();
	void initDefeated(int initCode);
}
