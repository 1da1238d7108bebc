// Stand-in for Google Analytics v3's EasyTracker (com.google.analytics.tracking.android).
// Activity starts/stops and events are logged with android.util.Log; nothing is sent.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;

	private EasyTracker() {
	}

	public static EasyTracker getInstance(Context context) {
		// The context is ignored, unlike the real EasyTracker, which reads its configuration
		// through it.
		if (instance == null) instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.d(TAG, "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.d(TAG, "activityStop " + activity.getClass().getSimpleName());
	}

	public void send(Map<String, String> params) {
		Log.d(TAG, "send " + params);
	}
}
