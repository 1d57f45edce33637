// Stand-in for the Umeng feedback SDK (com.umeng.fb), a hosted service that cannot be had here.
// It has no feedback server: each call is written to the log.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {

	private static final String TAG = "FeedbackAgent";

	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		Log.i(TAG, "sync " + context.getClass().getSimpleName());
	}

	public void startFeedbackActivity() {
		Log.i(TAG, "startFeedbackActivity " + context.getClass().getSimpleName());
	}
}
