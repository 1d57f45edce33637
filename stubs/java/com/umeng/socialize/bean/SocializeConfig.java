// Stand-in for the Umeng social SDK (com.umeng.socialize): the share service's settings.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	private List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	private List<CustomPlatform> customPlatforms = new ArrayList<CustomPlatform>();
	private boolean shareMail = true;
	private boolean shareSms = true;
	private UMSsoHandler sinaSsoHandler;

	public void setPlatforms(SHARE_MEDIA... medias) {
		platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(medias));
	}

	public void setShareMail(boolean shareMail) {
		this.shareMail = shareMail;
	}

	public void setShareSms(boolean shareSms) {
		this.shareSms = shareSms;
	}

	public void addCustomPlatform(CustomPlatform platform) {
		customPlatforms.add(platform);
	}

	public void setSinaSsoHandler(UMSsoHandler handler) {
		sinaSsoHandler = handler;
	}

	public UMSsoHandler getSinaSsoHandler() {
		return sinaSsoHandler;
	}
}
