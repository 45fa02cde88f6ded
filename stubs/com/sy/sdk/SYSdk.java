// Stand-in for the SY channel SDK (a sign-in and billing service that can't be had here). It signs
// in a local player and never takes a payment by itself: pay answers unpaid unless a test sets it.
package com.sy.sdk;

import android.content.Context;

import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.OnSwitchCallback;
import com.sy.sdk.able.PayCallback;
import com.sy.sdk.model.PayParams;

import java.util.UUID;

public class SYSdk {
	public static final int UNPAID = 0, PAID = 1, CANCELLED = 2;

	private static SYSdk instance;
	private String appKey;
	private String uin;
	private boolean loginCancelled;
	private int payAnswer = UNPAID;
	private OnLogoutCallback logoutCallback;
	private OnSwitchCallback switchCallback;
	/** The last order handed to pay. */
	public PayParams lastPay;

	public static SYSdk getInstance() {
		if (instance == null) {
			instance = new SYSdk();
		}
		return instance;
	}

	public void init(Context context, String appId, String appKey, InitCallback callback) {
		if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
			callback.initDefeated(-1);
			return;
		}
		this.appKey = appKey;
		callback.initSucceed();
	}

	public void login(Context context, LoginCallback callback) {
		if (appKey == null || loginCancelled) {
			callback.onFail(appKey == null ? "not initialised" : "login cancelled");
			return;
		}
		signIn();
		callback.onSuccess(uin, token());
	}

	public void logout(Context context, ExitCallback callback) {
		callback.logout();
		logout();
	}

	/** The player logs out in the SDK's own menu. */
	public void logout() {
		uin = null;
		if (logoutCallback != null) {
			logoutCallback.onLogout();
		}
	}

	/** The player switches to another account in the SDK's own menu. */
	public void switchAccount() {
		signIn();
		if (switchCallback != null) {
			switchCallback.onSwitchCallback(uin, token());
		}
	}

	public void pay(Context context, PayParams params, PayCallback callback) {
		lastPay = params;
		if (uin == null) {
			callback.onPayFail("not logged in");
		} else if (payAnswer == PAID) {
			callback.onPaySuccess();
		} else if (payAnswer == CANCELLED) {
			callback.onPayCancle();
		} else {
			callback.onPayFail("unpaid");
		}
	}

	public void registerOnLogout(OnLogoutCallback callback) {
		logoutCallback = callback;
	}

	public void registerOnSwitchCallback(OnSwitchCallback callback) {
		switchCallback = callback;
	}

	/** For tests only: what the player does at the next payment. */
	public void setPayAnswer(int answer) {
		payAnswer = answer;
	}

	/** For tests only: the player closes the login window. */
	public void setLoginCancelled(boolean cancelled) {
		loginCancelled = cancelled;
	}

	private void signIn() {
		uin = UUID.randomUUID().toString().substring(0, 8);
	}

	private String token() {
		return Integer.toHexString((appKey + ":" + uin).hashCode());
	}
}
