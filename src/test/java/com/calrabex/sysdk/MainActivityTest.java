/*
 * Drives MainActivity under Robolectric on the SY build and reads results from the fake
 * UnityPlayer's message list, from toasts and dialogs, and from the fake SYSdk. PAY and ROLE are
 * the JSON that Unity would send. assertMessages and lastLogin are shared with GuoPanTest.
 */
package com.calrabex.sysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cydator.sdk.SDKManager;
import com.cydator.sdk.SDKParams;
import com.sy.sdk.SYSdk;
import com.unity3d.player.UnityPlayer;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * MainActivity's methods as Unity calls them, on the SY channel that the default build packs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * serverID is the string "7"; the pay test swaps it for "seven" to trigger the parameter-error
	 * toast.
	 */
	static final String PAY = "{\"coinNum\":60,\"price\":6,\"productID\":\"p1\",\"productName\":\"Gems\",\"productDesc\":\"d\","
			+ "\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":3,\"serverID\":\"7\",\"serverName\":\"S7\",\"vip\":\"0\",\"extension\":\"x\"}";
	/**
	 * roleLevel is a string and serverID a number, matching UserExtraData's field types.
	 */
	static final String ROLE = "{\"dataType\":1,\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"serverID\":7,"
			+ "\"serverName\":\"S7\",\"moneyNum\":5,\"roleCreateTime\":1,\"roleLevelUpTime\":2}";
	private MainActivity activity;

	@Before
	public void start() {
		// SYSdk is a singleton that outlives each test, so its pay answer and login outcome are
		// reset before every test.
		SYSdk.getInstance().setPayAnswer(SYSdk.UNPAID);
		SYSdk.getInstance().setLoginCancelled(false);
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void assertMessages(String... expected) {
		// Compares the whole list in order and then clears it, so each call sees only the messages
		// sent since the previous one; called with no arguments, it asserts that nothing was sent.
		assertEquals(Arrays.asList(expected), UnityPlayer.messages);
		UnityPlayer.messages.clear();
	}

	static JSONObject lastLogin() throws Exception {
		// Removes the newest message and fails unless it is an OnLogin. The JSON begins after the
		// first space, so "MainObject.OnLogin {...}" yields the object.
		String message = UnityPlayer.messages.remove(UnityPlayer.messages.size() - 1);
		assertTrue(message, message.startsWith("MainObject.OnLogin {"));
		return new JSONObject(message.substring(message.indexOf(' ') + 1));
	}

	@Test
	public void startInitialisesAndTellsUnity() {
		assertMessages("MainObject.OnPlatformInit ");
		assertEquals("YOUR_YUNVA_APP_ID", YvLoginInit.appId);
	}

	@Test
	public void loginSendsUserOnceAndFailuresAreTold() throws Exception {
		UnityPlayer.messages.clear();
		activity.login();
		JSONObject login = lastLogin();
		// A string comparison of the whole object, so key order and value types are checked too.
		assertEquals("{\"isSuc\":true,\"isSwitchAccount\":false,\"userID\":\"" + login.getString("userID") + "\",\"token\":\""
				+ login.getString("token") + "\"}", login.toString());
		assertEquals(8, login.getString("userID").length());
		activity.login();
		assertMessages();

		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		UnityPlayer.messages.clear();
		SYSdk.getInstance().setLoginCancelled(true);
		second.login();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertMessages("MainObject.OnLogin {\"isSuc\":false,\"isSwitchAccount\":false,\"userID\":\"\",\"token\":\"\"}");

		// This activity is built but never set up, so init has not run; login shows the
		// not-initialised toast and sends nothing.
		Robolectric.buildActivity(MainActivity.class).get().login();
		assertEquals("未初始化", ShadowToast.getTextOfLatestToast());
		assertMessages();
	}

	@Test
	public void logoutTellsUnityOnlyWhenLoggedIn() {
		// Logout before login sends nothing, and so does a second logout after one login, so only
		// one OnLoginOut is expected.
		activity.logout();
		activity.login();
		UnityPlayer.messages.clear();
		activity.logout();
		activity.logout();
		assertMessages("MainObject.OnLoginOut ");
	}

	@Test
	public void payChecksItsInputAndMapsTheChannelsAnswer() throws Exception {
		activity.pay(PAY);
		assertEquals("尚未登录", ShadowToast.getTextOfLatestToast());
		activity.login();
		UnityPlayer.messages.clear();
		// Missing fields and a serverID that is not a number are both refused with the same toast,
		// and no message is sent.
		activity.pay("{\"price\":6}");
		assertEquals("支付参数异常", ShadowToast.getTextOfLatestToast());
		activity.pay(PAY.replace("\"7\"", "\"seven\""));
		assertEquals("支付参数异常", ShadowToast.getTextOfLatestToast());
		assertMessages();

		activity.pay(PAY);
		SYSdk.getInstance().setPayAnswer(SYSdk.PAID);
		activity.pay(PAY);
		SYSdk.getInstance().setPayAnswer(SYSdk.CANCELLED);
		activity.pay(PAY);
		// A raw channel result of 34 reaches Unity as payCode 4.
		SDKManager.getInstance().onResult(34, "unknown");
		assertMessages("MainObject.OnPay {\"payCode\":2}", "MainObject.OnPay {\"payCode\":1}", "MainObject.OnPay {\"payCode\":3}",
				"MainObject.OnPay {\"payCode\":4}");

		com.sy.sdk.model.PayParams order = SYSdk.getInstance().lastPay;
		// The extension sent to SY is "SY185_" followed by Base64 of a JSON that carries the
		// game's extension as url and the text "null" as u8orderID when no order id was given.
		assertEquals("SY185_", order.getExtension().substring(0, 6));
		assertEquals("{\"url\":\"x\", \"u8orderID\":\"null\"}", new String(Base64.getDecoder().decode(order.getExtension().substring(6))));
		assertEquals("p1 Gems r1 Hero S7", order.getProductID() + " " + order.getProductNAME() + " " + order.getRoleID() + " "
				+ order.getRoleNAME() + " " + order.getServerNAME());
		// Empty fields are replaced before the order reaches SY: "1" for the product id, product
		// name and role id, "无" for the role name, and the server id followed by "服" for the
		// server name, so server 7 gives "7服".
		activity.pay(PAY.replaceAll("\"(p1|Gems|r1|Hero|S7)\"", "\"\""));
		order = SYSdk.getInstance().lastPay;
		assertEquals("1 1 1 无 7服", order.getProductID() + " " + order.getProductNAME() + " " + order.getRoleID() + " "
				+ order.getRoleNAME() + " " + order.getServerNAME());
	}

	@Test
	public void submitExtraDataShowsTheDebugDialogAndRefusesMissingKeys() {
		// A successful report shows a dialog whose message contains the data sent, with roleLevel
		// still a string.
		activity.submitExtraData(ROLE);
		assertEquals("上报数据成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("\"roleLevel\":\"3\""));
		ShadowAlertDialog.reset();
		// Without moneyNum, the report is refused with a toast and no dialog appears.
		activity.submitExtraData(ROLE.replace("\"moneyNum\":5,", ""));
		assertEquals("上报数据参数异常", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitAsksToConfirm() {
		activity.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出确认", shadowOf(dialog).getTitle());
		assertEquals("好吧", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("一会再玩", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void channelSwitchWithOrWithoutDebugAndLogoutReachUnity() throws Exception {
		activity.login();
		UnityPlayer.messages.clear();
		SYSdk.getInstance().switchAccount();
		JSONObject login = lastLogin();
		assertTrue(login.getBoolean("isSwitchAccount") && login.getBoolean("isSuc"));
		SYSdk.getInstance().logout();
		assertMessages("MainObject.OnLoginOut ", "MainObject.OnLoginOut ");

		// Clears the switch callback, then re-initialises the cydator SYSdk adapter with AppID and
		// ClientKey to check that a switch still reaches Unity as a switch login.
		SYSdk.getInstance().registerOnSwitchCallback(null);
		Properties configs = new Properties();
		configs.setProperty("AppID", "id");
		configs.setProperty("ClientKey", "key");
		com.cydator.sdk.SYSdk.getInstance().initSDK(new SDKParams(configs));
		SYSdk.getInstance().switchAccount();
		assertTrue(lastLogin().getBoolean("isSwitchAccount"));
	}

	@Test
	public void deviceIds() {
		// Before any value is set, both ids come back as empty strings.
		assertEquals("", activity.getAndroidId());
		assertEquals("", activity.getDeviceId_2());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("imei1");
		assertEquals("a1", activity.getAndroidId());
		assertEquals("imei1", activity.getDeviceId_2());
		// The UUID is 36 characters long, the same on a second call, and stored under "uuid" in
		// m_uuid.xml.
		String uuid = activity.getUuid();
		assertEquals(36, uuid.length());
		assertEquals(uuid, activity.getUuid());
		assertEquals(uuid, activity.getSharedPreferences("m_uuid.xml", Context.MODE_PRIVATE).getString("uuid", null));
	}

	@Test
	public void restartRelaunchesTheLauncherAndEndsTheProcess() throws Exception {
		activity.restartApplication();
		assertTrue(activity.isFinishing());
		Intent next = null;
		// The relaunch may not be recorded at once, so the test polls up to 100 times with 20 ms
		// between tries, about 2 seconds in all.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(20);
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_MAIN, next.getAction());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Thread.sleep(100);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void usageAccessIsAskedForOnStart() {
		AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
		// With usage access set to ignored, a new activity opens the usage access settings for a
		// result. Returning without access shows a toast; once access is allowed, a second return
		// shows nothing.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(),
				AppOpsManager.MODE_IGNORED);
		MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(refused).getNextStartedActivityForResult().intent.getAction());
		refused.onActivityResult(1, 0, null);
		assertEquals("请开启该权限", ShadowToast.getTextOfLatestToast());
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(),
				AppOpsManager.MODE_ALLOWED);
		int toasts = ShadowToast.shownToastCount();
		refused.onActivityResult(1, 0, null);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void tipShowsFromAWorkerThread() throws Exception {
		// tip runs on a worker thread, and its toast appears only after the main looper is idled,
		// which shows that it is posted to the main thread.
		Thread worker = new Thread(() -> activity.tip("hello"));
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
