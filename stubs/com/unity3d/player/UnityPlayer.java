// Stand-in for the Unity engine's player: prints and keeps each message sent to the game's C# side.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	/** Each message as "gameObject.method text". */
	public static final List<String> messages = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String method, String text) {
		String message = gameObject + "." + method + " " + text;
		messages.add(message);
		System.out.println("UnitySendMessage " + message);
	}
}
