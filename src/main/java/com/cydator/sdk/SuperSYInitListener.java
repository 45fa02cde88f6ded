package com.cydator.sdk;

/**
 * The game's side of the SDK: SDKManager turns the channel adapters' result codes into these calls.
 */
public interface SuperSYInitListener {

	void onInitResult(int code, String msg);

	void onLoginResult(int code, String userId, String token);

	void onLogout();

	void onPayResult(int code, String msg);

	void onSwitchAccount(String userId, String token);
}
