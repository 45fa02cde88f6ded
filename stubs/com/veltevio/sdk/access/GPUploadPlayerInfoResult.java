// Stand-in for the GuoPan channel SDK result of the same name.
package com.veltevio.sdk.access;

public class GPUploadPlayerInfoResult {
	public int mErrCode;
}
