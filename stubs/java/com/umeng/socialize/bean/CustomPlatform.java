// Stand-in for the Umeng social SDK (com.umeng.socialize): a platform the app adds to the share
// panel, with its name, icon and click listener.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
	public String showWord;
	public int icon;
	public SocializeListeners.OnCustomPlatformClickListener clickListener;

	public CustomPlatform(String showWord, int icon) {
		this.showWord = showWord;
		this.icon = icon;
	}
}
