// Stand-in for Unity's host player (com.unity3d.player.UnityPlayer), which the Unity engine supplies
// at run time. Only the members the plug-in calls: the current activity, which Unity's activity
// sets (here the host example or a test does), and UnitySendMessage, which logs each message under
// the tag "Unity" instead of handing it to the engine. Left out of the plug-in jar.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String pGameObject, String pMethod, String pMessage) {
		Log.i("Unity", pGameObject + "." + pMethod + "(" + pMessage + ")");
	}
}
