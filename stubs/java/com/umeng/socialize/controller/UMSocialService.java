// Stand-in for the Umeng social SDK (com.umeng.socialize), a hosted service that cannot be had
// here. A share goes to the platform's own share sheet (an ACTION_SEND chooser with the text);
// the user centre is a sign-in service and only logs.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {

	private String descriptor;
	private SocializeConfig config = new SocializeConfig();
	private String shareContent;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void openShare(Activity activity, boolean forceToSelect) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareContent);
		activity.startActivity(Intent.createChooser(send, null));
	}

	public void openUserCenter(Context context) {
		Log.i("UMSocialService", "openUserCenter " + descriptor);
	}
}
