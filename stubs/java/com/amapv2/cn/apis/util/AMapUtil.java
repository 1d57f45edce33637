// Stand-in for AMap's sample utilities (com.amapv2.cn.apis.util): is the map there to use?
package com.amapv2.cn.apis.util;

import android.content.Context;

import com.amap.api.maps.AMap;

public class AMapUtil {

	public static boolean checkReady(Context context, AMap aMap) {
		if (aMap == null) {
			ToastUtil.show(context, "地图未准备好");
			return false;
		}
		return true;
	}
}
