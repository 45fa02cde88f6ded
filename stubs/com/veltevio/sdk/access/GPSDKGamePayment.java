// Stand-in for the GuoPan channel SDK's order data: the fields that the game sets.
package com.veltevio.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {
	public float mItemPrice;
	public int mItemCount;
	public float mItemOrigPrice;
	public String mItemId;
	public String mItemName;
	public String mPaymentDes;
	public String mSerialNumber;
	public Activity mCurrentActivity;
	public String mReserved;
	public String mPlayerId;
	public String mPlayerNickName;
	public String mServerId;
	public String mServerName;
	public int mRate;
}
