/*
 * Runs MainActivity on the GuoPan build through GuoPanRunner and checks its calls against the fake
 * API that GPApiFactory last handed out. Setup clears Unity's message list, builds the activity
 * and expects exactly one init message. The tests then cover login, pay, role reports, exit,
 * account switches and lifecycle forwarding, along with a cancelled login, calls refused after
 * logout or without a network, init refused until both app keys are present, and quitting from the
 * exit window.
 */
package com.calrabex.sysdk;

import static com.calrabex.sysdk.MainActivityTest.PAY;
import static com.calrabex.sysdk.MainActivityTest.ROLE;
import static com.calrabex.sysdk.MainActivityTest.assertMessages;
import static com.calrabex.sysdk.MainActivityTest.lastLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydator.sdk.GuoPanSDK;
import com.cydator.sdk.PayParams;
import com.cydator.sdk.SDKParams;
import com.unity3d.player.UnityPlayer;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.IGPApi;

import java.security.Permission;
import java.util.Arrays;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * MainActivity's calls on the GuoPan channel's build, and the GuoPan adapter's rules.
 */
@RunWith(GuoPanRunner.class)
public class GuoPanTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private IGPApi api;

	@Before
	public void start() {
		UnityPlayer.messages.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Read after setup, so this is the API created by this activity's init.
		api = GPApiFactory.lastApi;
		assertMessages("MainObject.OnPlatformInit ");
	}

	@Test
	public void callsReachTheGuoPanApi() throws Exception {
		activity.login();
		JSONObject login = lastLogin();
		assertEquals(api.getLoginUin(), login.getString("userID"));
		assertEquals(api.getLoginToken(), login.getString("token"));

		activity.pay(PAY);
		// The first pay ran before any answer was set and maps to payCode 2; PAID then maps to 1
		// and CANCELLED to 3, in the order asserted below.
		api.setPayAnswer(IGPApi.PAID);
		activity.pay(PAY);
		api.setPayAnswer(IGPApi.CANCELLED);
		activity.pay(PAY);
		assertMessages("MainObject.OnPay {\"payCode\":2}", "MainObject.OnPay {\"payCode\":1}", "MainObject.OnPay {\"payCode\":3}");
		assertEquals(6.0f, api.lastPayment.mItemPrice, 0);
		assertEquals(10, api.lastPayment.mRate);
		assertEquals("p1 Gems Hero 7", api.lastPayment.mItemId + " " + api.lastPayment.mItemName + " "
				+ api.lastPayment.mPlayerNickName + " " + api.lastPayment.mServerId);

		activity.submitExtraData(ROLE);
		assertEquals("r1 3 7 5.0", api.lastPlayerInfo.mPlayerId + " " + api.lastPlayerInfo.mGameLevel + " "
				+ api.lastPlayerInfo.mServerId + " " + api.lastPlayerInfo.mBalance);

		// Without setQuit(true), the activity is still running after exit.
		activity.exit();
		assertFalse(activity.isFinishing());

		api.switchAccount();
		login = lastLogin();
		assertTrue(login.getBoolean("isSwitchAccount"));
		assertEquals(api.getLoginUin(), login.getString("userID"));
		activity.logout();
		// The first OnLoginOut is left over from the switch, which sends it before the OnLogin
		// that lastLogin removed; the second comes from logout.
		assertMessages("MainObject.OnLoginOut ", "MainObject.OnLoginOut ");
	}

	@Test
	public void lifecycleIsForwardedToTheApi() {
		api.lifecycle.clear();
		// Passes through pause, stop, restart and resume so that each forwarded callback is
		// recorded once, in order, before the final pause, stop and destroy.
		controller.pause().stop().restart().resume().newIntent(new Intent());
		activity.onActivityResult(5, 0, null);
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onNewIntent", "onActivityResult 5", "onPause", "onStop", "onDestroy"), api.lifecycle);
	}

	@Test
	public void failedLoginAndStateGates() throws Exception {
		api.setLoginCancelled(true);
		activity.login();
		// A cancelled login shows a toast and still sends OnLogin with isSuc false.
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(lastLogin().getBoolean("isSuc"));

		api.setLoginCancelled(false);
		activity.login();
		api.logout();
		UnityPlayer.messages.clear();
		// After the channel's own logout, pay is refused with the same toast that a failed init
		// shows.
		GuoPanSDK.getInstance().pay(new PayParams());
		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());

		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, login sends nothing to Unity; the saved network is then put back
		// so the later calls can work.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.login();
		assertMessages();
		shadowOf(connectivity).setActiveNetworkInfo(network);

		Properties configs = new Properties();
		configs.setProperty("GuoPan_AppKey", "key");
		// An AppKey without GuoPan_AppID fails init, and a login afterwards sends nothing. Once
		// the AppID is added, init succeeds, sends OnPlatformInit, and a login message for the new
		// API's user follows.
		GuoPanSDK.getInstance().initSDK(new SDKParams(configs));
		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
		GuoPanSDK.getInstance().login();
		assertMessages();
		configs.setProperty("GuoPan_AppID", "id");
		GuoPanSDK.getInstance().initSDK(new SDKParams(configs));
		assertEquals("MainObject.OnPlatformInit ", UnityPlayer.messages.remove(0));
		assertEquals(GPApiFactory.lastApi.getLoginUin(), lastLogin().getString("userID"));
	}

	@Test
	public void quittingInTheExitWindowEndsTheGame() {
		api.setQuit(true);
		// Turns System.exit into a SecurityException that carries the status, so the test survives
		// the call and can check for exit 0; the finally block removes the manager again.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.exit();
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(activity.isFinishing());
	}
}
