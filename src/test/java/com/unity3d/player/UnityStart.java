/*
 * Runs as a JUnit test only to replay a list of calls. After starting MainActivity, it splits the
 * calls property on "|", finds a public method by name that takes either nothing or one String,
 * invokes it, waits, and prints what changed. show keeps its counters across calls, so each print
 * lists only the toasts, SuperSYSDK logs and dialogs that are new since the previous print, and it
 * drains the started-activity queue each time.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.calrabex.sysdk.MainActivity;
import com.sy.sdk.SYSdk;
import com.veltevio.sdk.access.GPApiFactory;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the Unity player's part under Robolectric: starts MainActivity, then calls its public
 * methods by name, as given in -Dcalls="login|pay {...}|logout" (a call is its name, then a space
 * and its one string argument). "sdk.switchAccount" and "sdk.logout" are what the player does in the
 * channel SDK's own menu. Prints each UnitySendMessage, return value, toast, dialog, SDK log and
 * started activity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {
	/**
	 * Only these two names may follow "sdk."; any other "sdk." call keeps its full name, is looked
	 * up on the activity and fails.
	 */
	private static final List<String> PLAYER_ACTIONS = Arrays.asList("switchAccount", "logout");
	private int toasts;
	private int dialogs;
	private int logs;

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		show(activity);
		for (String call : System.getProperty("calls", "").split("\\|")) {
			call = call.trim();
			if (call.isEmpty()) {
				continue;
			}
			System.out.println("> " + call);
			// Only the first space splits the call, so "pay {"a": 1}" calls pay with the string
			// "{"a": 1}", spaces included.
			int space = call.indexOf(' ');
			String name = space < 0 ? call : call.substring(0, space);
			Object[] args = space < 0 ? new Object[0] : new Object[] {call.substring(space + 1)};
			Object target = activity;
			if (name.startsWith("sdk.") && PLAYER_ACTIONS.contains(name.substring(4))) {
				name = name.substring(4);
				// A non-null lastApi means a GuoPan API was created at init, so player actions go
				// to it; otherwise they go to the SY singleton.
				target = GPApiFactory.lastApi != null ? GPApiFactory.lastApi : SYSdk.getInstance();
			}
			// getMethod matches exact parameter types, so only methods taking no argument or
			// exactly one String can be called.
			Class<?>[] types = args.length == 0 ? new Class<?>[0] : new Class<?>[] {String.class};
			try {
				Method method = target.getClass().getMethod(name, types);
				Object result = method.invoke(target, args);
				if (method.getReturnType() != void.class) {
					System.out.println("returned " + result);
				}
			} catch (ReflectiveOperationException e) {
				// An exception thrown inside the called method arrives wrapped, so its cause is
				// printed in its place.
				System.out.println("call failed: " + (e.getCause() != null ? e.getCause() : e));
			}
			Thread.sleep(200); // lets the game's worker threads run
			show(activity);
		}
	}

	private void show(MainActivity activity) {
		// Runs pending main-thread work first, so that toasts and dialogs posted by the call are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			System.out.println("toast " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
		}
		List<ShadowLog.LogItem> logged = ShadowLog.getLogs();
		for (; logs < logged.size(); logs++) {
			if (logged.get(logs).tag.startsWith("SuperSYSDK")) {
				System.out.println("log " + logged.get(logs).tag + ": " + logged.get(logs).msg);
			}
		}
		List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
		for (; dialogs < shownDialogs.size(); dialogs++) {
			// The cast and the two button reads expect each dialog to be an AlertDialog with a
			// positive and a neutral button.
			AlertDialog dialog = (AlertDialog) shownDialogs.get(dialogs);
			System.out.println("dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage()
					+ " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
					+ dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText() + "]");
		}
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("started " + started);
		}
		if (activity.isFinishing()) {
			System.out.println("activity finishing");
		}
		if (ShadowProcess.wasKilled(Process.myPid())) {
			System.out.println("process ended");
		}
	}
}
