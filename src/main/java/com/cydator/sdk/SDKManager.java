package com.cydator.sdk;

import android.app.Activity;

import com.cydator.sdk.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the channel adapters' result codes into calls of the game's listener, one call each, and
 * hands the activity's lifecycle to the adapter that registered for it.
 */
public class SDKManager {

	private static SDKManager instance;
	private Activity context;
	private SuperSYInitListener listener;
	ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();

	public static SDKManager getInstance() {
		if (instance == null) {
			instance = new SDKManager();
		}
		return instance;
	}

	void init(Activity context, SuperSYInitListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public Activity getContext() {
		return context;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	/**
	 * A login (4) and a logout (8) reach the listener through onLoginResult and onLogout, which
	 * carry the user, so those codes are only logged here.
	 */
	public void onResult(int code, String msg) {
		Log.d("SuperSYSDK", "onResult code:" + code + ";msg:" + msg);
		switch (code) {
		case 0:
		case 1:
		case 2:
			listener.onInitResult(code, msg);
			break;
		case 5:
			listener.onLoginResult(code, "", "");
			break;
		case 10:
		case 11:
		case 33:
		case 34:
			listener.onPayResult(code, msg);
			break;
		}
	}

	public void onLoginResult(String data) {
		JSONObject json = parse(data);
		listener.onLoginResult(4, userId(json), json.optString("token"));
	}

	public void onSwitchAccount(String data) {
		JSONObject json = parse(data);
		listener.onSwitchAccount(userId(json), json.optString("token"));
	}

	public void onLogout() {
		listener.onLogout();
	}

	private static JSONObject parse(String data) {
		try {
			return new JSONObject(data);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/**
	 * GuoPan gives the user id as "uin" (its "username" is the account name); SY gives it as
	 * "username".
	 */
	private static String userId(JSONObject json) {
		return json.has("uin") ? json.optString("uin") : json.optString("username");
	}
}
