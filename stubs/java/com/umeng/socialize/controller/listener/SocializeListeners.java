// Stand-in for the Umeng social SDK (com.umeng.socialize): its listener interfaces.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.media.UMediaObject;

public class SocializeListeners {

	public interface OnCustomPlatformClickListener {
		void onClick(CustomPlatform customPlatform, String shareContent, UMediaObject shareMedia);
	}
}
