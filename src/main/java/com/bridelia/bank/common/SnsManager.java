/*
 * Creates one social-sharing service for the app on first use and sets up its share targets once.
 * setSnsContext must run before configPlatforms, because addWeixin passes the static snsContext to
 * the handler factory. configPlatforms turns off mail and SMS sharing and adds two Weixin custom
 * platforms. The haveConfiged flag keeps later calls from registering those platforms a second
 * time.
 */
package com.bridelia.bank.common;

import android.content.Context;

import com.bridelia.bank.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class SnsManager {
	private final static int THUMB_SIZE=150;
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static SnsManager _instance;
	public IWXAPI api;
	
	private UMSocialService socialService;
	/**
	 * Set to true only after the first configPlatforms call finishes. It stays true for the life
	 * of the instance.
	 */
	private boolean haveConfiged;
	public static Context snsContext;
	
	/**
	 * Must be called before configPlatforms, because addWeixin reads this static field when it
	 * asks for the handler.
	 */
	public static void setSnsContext(Context context){
		snsContext=context;
	}
	
	final String des="Weixin";
	public static SnsManager getInstance(){
		if(_instance==null)
			_instance=new SnsManager();
		return _instance;
	}
	
	public SnsManager(){
		socialService=UMServiceFactory.getUMSocialService("com.bridelia.bank", RequestType.SOCIAL);  
	}
	
	public UMSocialService getSocialService(){
		return socialService;
	}
	
	public void configPlatforms(){
		if(!haveConfiged){
			socialService.getConfig().setPlatforms(SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
	    	
	    	socialService.getConfig().setShareMail(false);
	    	socialService.getConfig().setShareSms(false);
	    	
	    	this.addWeixin();
	    	haveConfiged=true;
		}
	}
	
	private void addWeixin(){
		// These static handler fields are assigned before the handler is obtained, so every
		// handler sees the same app id and content URL.
		UMWXHandler.WX_APPID=WX_APP_ID;
		UMWXHandler.CONTENT_URL="http://www.sample.example?from=android";
		UMWXHandler wxHandler=UMServiceFactory.getUMWXHandler(SnsManager.snsContext);
		
		// The two registrations differ in label, icon and the boolean flag (false here, true
		// below). Each click listener writes its own title into the shared static CONTENT_TITLE.
		wxHandler.addWXCustomPlatform(socialService, "微信", R.drawable.umeng_socialize_wechat, false,new SocializeListeners.OnCustomPlatformClickListener() {
			@Override
			public void onClick(CustomPlatform customPlatform, String shareContent,UMediaObject shareMedia) {
				UMWXHandler.CONTENT_TITLE="分享到微信";
			}
		});
		
		wxHandler.addWXCustomPlatform(socialService, "朋友圈", R.drawable.ic_pengyouquan, true,new SocializeListeners.OnCustomPlatformClickListener(){
			@Override
			public void onClick(CustomPlatform customPlatform, String shareContent,UMediaObject shareMedia) {
				UMWXHandler.CONTENT_TITLE="分享到微信朋友圈";
			}
		});
	}
}
