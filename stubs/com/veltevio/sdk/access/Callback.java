// Stand-in for the GuoPan channel SDK callback of the same name.
package com.veltevio.sdk.access;

public interface Callback {
	void onCallBack(IGPApi api);
}
