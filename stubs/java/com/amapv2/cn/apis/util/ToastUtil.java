// Stand-in for AMap's sample utilities (com.amapv2.cn.apis.util): shows a short toast.
package com.amapv2.cn.apis.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
}
