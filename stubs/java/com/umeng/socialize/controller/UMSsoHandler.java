// Stand-in for the Umeng social SDK (com.umeng.socialize): a platform's single sign-on. Sign-in
// services are not rebuilt here; the callback is only logged.
package com.umeng.socialize.controller;

import android.content.Intent;
import android.util.Log;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.i("UMSsoHandler", "authorizeCallBack " + requestCode + " " + resultCode);
	}
}
