// Stand-in for the Umeng social SDK (com.umeng.socialize): adds WeChat entries to the share panel.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMWXHandler {
	public static String WX_APPID;
	public static String CONTENT_URL;
	public static String CONTENT_TITLE;

	private Context context;

	public UMWXHandler(Context context) {
		this.context = context;
	}

	public void addWXCustomPlatform(UMSocialService service, String showWord, int icon,
			boolean circle, SocializeListeners.OnCustomPlatformClickListener listener) {
		CustomPlatform platform = new CustomPlatform(showWord, icon);
		platform.clickListener = listener;
		service.getConfig().addCustomPlatform(platform);
	}
}
