// Stand-in for the GuoPan channel SDK's API (a sign-in and billing service that can't be had here).
// It signs in a local player and never takes a payment by itself: buy answers unpaid unless a test
// sets it, and exit keeps the game running unless its caller chose to quit.
package com.veltevio.sdk.access;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IGPApi {
	public static final int PAID = 0, UNPAID = 1, CANCELLED = 4;

	private String appKey;
	private String uin;
	private String token;
	private boolean loginCancelled;
	private boolean quit;
	private int payAnswer = UNPAID;
	private IGPSDKInnerEventObserver innerObserver;
	/** The lifecycle calls that arrived, in order. */
	public final List<String> lifecycle = new ArrayList<>();
	public GPSDKGamePayment lastPayment;
	public GPSDKPlayerInfo lastPlayerInfo;

	public void setLogOpen(boolean open) {
	}

	public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
		innerObserver = observer;
	}

	public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv observer) {
		GPSDKInitResult result = new GPSDKInitResult();
		if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
			result.mInitErrCode = 1;
		} else {
			this.appKey = appKey;
		}
		observer.onInitFinish(result);
	}

	public void login(Context context, IGPUserObsv observer) {
		GPUserResult result = new GPUserResult();
		if (appKey == null || loginCancelled) {
			result.mErrCode = appKey == null ? 2 : 1;
		} else {
			signIn();
		}
		observer.onFinish(result);
	}

	public String getLoginUin() {
		return uin;
	}

	public String getLoginToken() {
		return token;
	}

	public String getAccountName() {
		return uin == null ? null : "player_" + uin;
	}

	/** Logs out, as the game asks or as the player does in the SDK's own menu. */
	public void logout() {
		uin = null;
		token = null;
		if (innerObserver != null) {
			innerObserver.onSdkLogout();
		}
	}

	/** The player switches to another account in the SDK's own menu. */
	public void switchAccount() {
		signIn();
		if (innerObserver != null) {
			innerObserver.onSdkSwitchAccount();
		}
	}

	public void buy(GPSDKGamePayment payment, IGPPayObsv observer) {
		lastPayment = payment;
		GPPayResult result = new GPPayResult();
		result.mErrCode = uin == null || payment.mItemPrice <= 0 ? UNPAID : payAnswer;
		observer.onPayFinish(result);
	}

	public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv observer) {
		lastPlayerInfo = info;
		GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
		result.mErrCode = uin == null ? 1 : 0;
		observer.onUploadFinish(result);
	}

	/** 1 when the player quits, 0 when the player keeps playing. */
	public void exit(IGPExitObsv observer) {
		GPExitResult result = new GPExitResult();
		result.mResultCode = quit ? 1 : 0;
		observer.onExitFinish(result);
	}

	/** For tests only: what the player does at the next payment. */
	public void setPayAnswer(int answer) {
		payAnswer = answer;
	}

	/** For tests only: the player closes the login window. */
	public void setLoginCancelled(boolean cancelled) {
		loginCancelled = cancelled;
	}

	/** The player's choice in the exit window. */
	public void setQuit(boolean quit) {
		this.quit = quit;
	}

	public void onCreate(Context context) {
		lifecycle.add("onCreate");
	}

	public void onRestart(Context context) {
		lifecycle.add("onRestart");
	}

	public void onResume(Context context) {
		lifecycle.add("onResume");
	}

	public void onPause(Context context) {
		lifecycle.add("onPause");
	}

	public void onStop(Context context) {
		lifecycle.add("onStop");
	}

	public void onDestroy(Context context) {
		lifecycle.add("onDestroy");
	}

	public void onNewIntent(Context context) {
		lifecycle.add("onNewIntent");
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		lifecycle.add("onActivityResult " + requestCode);
	}

	private void signIn() {
		uin = UUID.randomUUID().toString().substring(0, 8);
		token = Integer.toHexString((appKey + ":" + uin).hashCode());
	}
}
