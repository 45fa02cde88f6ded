// Stand-in for the Unity engine's player activity: the game's activity extends it. The engine
// itself is not here; the start in src/test plays its part.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
