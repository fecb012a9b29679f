// Stand-in for the Unity engine's activity: the engine is not here, so it adds nothing to Activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's own class creates a UnityPlayer in onCreate and passes lifecycle and input events to it.
 */
public class UnityPlayerActivity extends Activity {
}
