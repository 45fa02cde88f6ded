/*
 * Connects a Unity game to SuperSYSDK. onCreate starts the SDK, and each lifecycle or result
 * method this activity overrides passes its call to the SDK before calling the superclass. One
 * listener turns the SDK's numeric result codes into UnitySendMessage calls on the "MainObject"
 * game object, with JSON strings as the payload. Public methods such as login, logout, pay,
 * submitExtraData, exit and the device-id getters send requests back into the SDK. The isInit and
 * isLogin flags link the two directions: login does nothing until the init callback has reported
 * success, and pay does nothing while no user is logged in.
 */
package com.calrabex.sysdk;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.Stack;
import com.cydator.sdk.PayParams;
import com.cydator.sdk.SuperSYExitListener;
import com.cydator.sdk.SuperSYInitListener;
import com.cydator.sdk.SuperSYSDK;
import com.cydator.sdk.UserExtraData;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Set true by a successful login or an account switch, and set false by a failed login, an SDK
	 * logout or a call to logout(). pay refuses to run while it is false, and login skips the SDK
	 * while it is true.
	 */
	private boolean isLogin = false;
	/**
	 * Set only when init code 1 arrives and never reset afterwards; login refuses to call the SDK
	 * until it is true.
	 */
	private boolean isInit = false;

	/**
	 * Called once from onCreate. The single listener registered here receives init, login, logout,
	 * pay and account-switch results, and each one is turned into a Unity callback.
	 */
	private void initSDK() {
		SuperSYSDK.getInstance()
		.init(this, new SuperSYInitListener() {
			@Override
			public void onInitResult(int code, String msg) {
				Log.d("SuperSYSDK", "init result." + "code:" + code + ";msg:" + msg);
				// Any code other than 1 or 2 is only logged. On failure a toast is shown but no
				// OnPlatformInit message is sent, so the game hears nothing in that case.
				switch (code) {
				case 1:// 初始化成功
					isInit = true;
					sendCallback(CALLBACK_INIT, null);
					break;
				case 2:// 初始化失败
					tip("初始化失败");
					break;
				}

			}

			@Override
			public void onLoginResult(int code, String userId, String token) {
				Log.d("SuperSYSDK", "code:" + code);
				// On failure an OnLogin payload is still sent, with isSuc false and an empty
				// userID and token, so the game can tell a failed login apart from a missing one.
				switch (code) {
				case 4:
					// 登录成功
					 isLogin = true;
					 sendLoginResult(userId, token, false, true);
					 break;
				case 5:
					// 登录失败
					 isLogin = false;
					 tip("登录失败");
					 sendLoginResult("", "", false, false);
					 break;
				}

			}

			@Override
			public void onLogout() {
				isLogin = false;
				sendCallback(CALLBACK_LOGOUT, null);
			}

			@Override
			public void onPayResult(int code, String msg) {
				Log.d("SuperSYSDK", "pay result. code:" + code + ";msg:" + msg);
				// -1 stays for any code other than 10, 11, 33 or 34. For example, code 12 shows no
				// toast and sends {"payCode":-1}.
				int payCode = -1;
				switch (code) {
				case 10:
					// 支付成功
					tip("支付成功");
					payCode = 1;
					break;
				case 11:
					// 支付失败
					tip("支付失败");
					payCode = 2;
					break;
				case 33:
					 //支付取消
					 tip("支付取消");
					 payCode = 3;
					 break;
				case 34:
					 //未知错误
					 tip("未知错误");
					 payCode = 4;
					 break;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("payCode", payCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The OnPay message is sent for every pay result, including unknown codes.
				sendCallback(CALLBACK_PAY, json.toString());
			}

			@Override
			public void onSwitchAccount(String userId, String token) {
				isLogin = true;
				Log.d("SuperSYSDK", "userID:" + userId);
				// A switch sends OnLoginOut first and then OnLogin with isSwitchAccount true, so
				// the game can drop the old session before taking the new user and token.
				sendCallback(CALLBACK_LOGOUT, null);
				sendLoginResult(userId, token, true, true);
			}
		});
	}
	
	/**
	 * These constants are the method names called on the MainObject game object through
	 * sendCallback.
	 */
	public static final String CALLBACK_INIT = "OnPlatformInit";
	public static final String CALLBACK_LOGIN = "OnLogin";
	public static final String CALLBACK_PAY = "OnPay";
	public static final String CALLBACK_LOGOUT = "OnLoginOut";
	public static final String CALLBACK_GAMEOBJECT_NAME = "MainObject";

	public void restartApplication() {
		// The thread looks up the app's own launch intent, starts it with CLEAR_TOP and then kills
		// this process. finish() below runs on the calling thread straight away, without waiting
		// for the thread.
		new Thread() {
			public void run() {
				Log.d("restartApplication=", "sucrestart");
				Intent intent = getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}.start();
		finish();
	}

	/**
	 * 发送消息给C# callbName:函数名称 text:传入参数string
	 */
	public void sendCallback(String callbName, String text) {
		// A null payload becomes an empty string, so the receiver always gets a string argument.
		if (text == null) {
			text = "";
		}
		UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, callbName, text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Yunva IM 初始化
		YvLoginInit.initApplicationOnCreate(getApplicationContext(), "YOUR_YUNVA_APP_ID");
		// bugly 初始化
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

		// The SDK is initialised before the usage-access check, and the check's return value is
		// ignored. If access has not been granted, the settings screen may open over the game at
		// startup.
		initSDK();
		checkUsagePermission();
	}

	private boolean checkUsagePermission() {
		// AppOpsManager exists only from API 19, so older devices are treated as already granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
					getPackageName());
			if (mode != AppOpsManager.MODE_ALLOWED) {
				// Request code 1 is matched in onActivityResult, which checks the op again after
				// the user comes back from settings.
				startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onStart() {
		// This method and the forwarding methods below it call the SDK before the superclass.
		SuperSYSDK.getInstance().onStart();
		super.onStart();
	}

	@Override
	public void onRestart() {
		SuperSYSDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SuperSYSDK.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStop() {
		SuperSYSDK.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		SuperSYSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		SuperSYSDK.getInstance().onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		SuperSYSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the activity's default back handling does not run and what a
		// back press does is left to the SDK.
		SuperSYSDK.getInstance().onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
		SuperSYSDK.getInstance().onRequestPermissionResult(requestCode, permission, grantResults);
		super.onRequestPermissionsResult(requestCode, permission, grantResults);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		SuperSYSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
		super.onActivityResult(requestCode, resultCode, intent);
		/*
		 * 处理权限结果回调
		 */
		if (requestCode == 1) {
			// The settings screen returns no useful result code, so the op mode is read again. If
			// access is still denied, a toast is shown and the user is not asked again.
			AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
					getPackageName());
			if (mode != AppOpsManager.MODE_ALLOWED) {
				Toast.makeText(this, "请开启该权限", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		SuperSYSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * 提交数据
	 * @param info
	 */
	public void submitExtraData(String info) {
		// All nine keys are required. A missing or wrongly typed key throws JSONException, nothing
		// is submitted and a toast is shown. roleLevel is read as a string here, while pay reads
		// it as an int.
		UserExtraData mExtraData = new UserExtraData();
		Log.d("SuperSYSDK", "上报数据");
		try {
			JSONObject json = new JSONObject(info);
			mExtraData.setDataType(json.getInt("dataType"));
			mExtraData.setRoleID(json.getString("roleID"));
			mExtraData.setRoleName(json.getString("roleName"));
			mExtraData.setRoleLevel(json.getString("roleLevel"));
			mExtraData.setServerID(json.getInt("serverID"));
			mExtraData.setServerName(json.getString("serverName"));
			mExtraData.setMoneyNum(json.getInt("moneyNum"));
			mExtraData.setRoleCreateTime(json.getLong("roleCreateTime"));
			mExtraData.setRoleLevelUpTime(json.getLong("roleLevelUpTime"));
			SuperSYSDK.getInstance().submitExtraData(mExtraData);
		} catch (JSONException e) {
			e.printStackTrace();
			tip("上报数据参数异常");
		}

	}

	/**
	 * 退出执行函数
	 */
	public void exit() {
		// The dialog is shown only when the SDK calls onGameExit.
		SuperSYSDK.getInstance().exitSDK(new SuperSYExitListener() {
			
			@Override
			public void onGameExit() {
				Log.d("SuperSYSDK", "退出游戏");
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		        builder.setTitle("退出确认");
		        builder.setMessage("主公，现在还早，要不要再玩一会？");
		        builder.setCancelable(true);
		        // The handler is empty, so this button just closes the dialog and the game goes
		        // on.
		        builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {//右
		            @Override
		            public void onClick(DialogInterface dialog, int which) {

		            }
		        });

		        builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {//左
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                // The activity is finished and then the JVM ends with status 0.
		                finish();
		                System.exit(0);
		            }
		        });
		        builder.show();
			}
		});

	}

	/**
	 * 获取渠道ID
	 */
	public void getChannelID() {
		// Only logs a message and returns nothing to the caller.
		Log.d("SuperSYSDK", "getChannelId");
	}

	/**
	 * 支付
	 * @param info
	 */
	public void pay(String info) {
		// When no user is logged in, a toast is shown and the method returns. The SDK is not
		// called and no OnPay message is sent.
		if(!isLogin){
			tip("尚未登录");
			return;
		}
		Log.d("SuperSYSDK", info.toString());

		PayParams mPayParams = new PayParams();
		try {
			JSONObject json = new JSONObject(info);
			// The purchase count is fixed at 1 and the other fields come from the JSON. Catching
			// Exception covers both missing keys and type errors with the same toast.
			mPayParams.setBuyNum(1);
			mPayParams.setCoinNum(json.getInt("coinNum"));
			mPayParams.setPrice(json.getInt("price"));
			mPayParams.setProductId(json.getString("productID"));
			mPayParams.setProductName(json.getString("productName"));
			mPayParams.setProductDesc(json.getString("productDesc"));
			mPayParams.setRoleId(json.getString("roleID"));
			mPayParams.setRoleName(json.getString("roleName"));
			mPayParams.setRoleLevel(json.getInt("roleLevel"));
			mPayParams.setServerId(json.getString("serverID"));
			mPayParams.setServerName(json.getString("serverName"));
			mPayParams.setVip(json.getString("vip"));
			mPayParams.setExtension(json.getString("extension"));
			SuperSYSDK.getInstance().pay(this, mPayParams);
		} catch (Exception e) {
			e.printStackTrace();
			tip("支付参数异常");
		}
	}

	/**
	 * 获取AndroidId
	 * @return
	 */
	public String getAndroidId() {
		// A null result is turned into an empty string before it is returned.
		String androidId = Stack.secureGetString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.d("getAndroidId=", String.valueOf(androidId));
		if (androidId == null) {
			androidId = "";
		}
		return androidId;
	}

    /**
     * 获取uuid
     * @return
     */
    public String getUuid() {
        // The first call creates a random UUID and stores it with a synchronous commit. Later
        // calls return the stored value, so it stays the same until the app's data is cleared.
        SharedPreferences sharedPreferences = getSharedPreferences("m_uuid.xml", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("uuid", "");
        Log.d("getUuid=", uuid);
        if ("".equals(uuid)) {
            uuid = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

	/**
	 * 获取设备ID
	 * @return
	 */
	public String getDeviceId_2() {
		String imei = Stack.getDeviceId();
		Log.d("getDeviceId=", String.valueOf(imei));

		// A null result is returned as an empty string, the same as in getAndroidId.
		if (imei == null) {
			imei = "";
		}
		return imei;

	}

	/**
	 * 获取设备机型
	 * @return
	 */
	public String getDeviceModle(){
		return Build.MODEL;
	}

	/*
	登录调用
	 */
	public void login(){
		Log.d("SuperSYSDK", "isLogin="+isLogin);
		// When a user is already logged in, the method only logs. It does not send OnLogin again
		// and does not call the SDK.
		if(isLogin){
			Log.d("SuperSYSDK", "登录成功");
		}else{
			if(!isInit){
				tip("未初始化");
				return;
			}
			SuperSYSDK.getInstance().login(this);
		}

	}

	/*
	 * 登出
	 */
	public void logout(){
		// When no user is logged in, the method only logs and returns. Otherwise isLogin is
		// cleared before the SDK logout, and if the SDK then calls onLogout, the listener sends
		// OnLoginOut.
		if(!isLogin){
			Log.d("SuperSYSDK", "登出");
			return;
		}
		isLogin = false;
		SuperSYSDK.getInstance().logout();
	}

	/**
	 * 发送登录信息到unity
	 *
	 * @param userId
	 * @param token
	 * @param isswitch
	 * @param issuc
	 */
	public void sendLoginResult(String userId, String token, boolean isswitch, boolean issuc) {
		// Example payload for a successful first login:
		// {"isSuc":true,"isSwitchAccount":false,"userID":"u1","token":"t1"}.
		JSONObject json = new JSONObject();
		try {
			json.put("isSuc", issuc);// 是否成功
			json.put("isSwitchAccount", isswitch);// 是否为切换账号
			json.put("userID", userId);// 用户ID
			json.put("token", token);// token
		} catch (Exception e) {
			Log.d("SuperSYSDK", "e=" + e.toString());
		}
		Log.d("SuperSYSDK", "login result: isSuc=" + issuc + ";isSwitchAccount=" + isswitch + ";userID=" + userId);
		sendCallback(CALLBACK_LOGIN, json.toString());

	}
	
	/**
	 * 用于unity调用的日志方法
	 * @param text
	 */
	public void nativeLog(String text) {
		// Uses its own log tag, so messages from the game side can be filtered apart from this
		// activity's SDK logs.
		Log.d("SuperSYSDK_LOG_UNITY", text);
	}

	public void tip(final String tip) {
		// Showing a toast has to happen on the UI thread, so the work is posted there and tip can
		// be called from any thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, tip, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
