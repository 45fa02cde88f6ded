// Stand-in for the GuoPan channel SDK result of the same name.
package com.veltevio.sdk.access;

public class GPUserResult {
	public int mErrCode;
}
