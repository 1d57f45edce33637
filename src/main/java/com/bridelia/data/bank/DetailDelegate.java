/*
 * Requests fund detail by type and code, and provides static helpers that turn codes and
 * timestamps into Chinese labels, a sale status and a colour. Status comes from comparing the
 * current time with four millisecond timestamps. getDayLabel, getStatusDescByTime and
 * getStatusColor all build on getStatusByTime.
 */
package com.bridelia.data.bank;

import android.graphics.Color;
import android.util.Log;

import com.bridelia.data.core.ConfigureManager;
import com.bridelia.data.core.HttpDelegate;
import com.bridelia.data.core.IHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailDelegate extends HttpDelegate {

	private static final String TAG = "HttpDelegate";

	public void getDetail(final String type, final String code,
			final IHttpResponseHandler responseHandler, List<?> context) {
		this.responseHandler = responseHandler;
		// The type becomes a path segment, while the code is sent as the fundCode query parameter.
		String urlStr = ConfigureManager.getInstance().infoUrl + "/funds/" + type + "/info";
		Log.i(TAG, "get detail url:" + urlStr);
		Map<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("fundCode", code);
		this.request = getHttpRequest(urlStr, httpParams, HttpMethod.GET);
		execute();
	}

	
	
	/**
	 * Codes 1 to 3 give the return-guarantee labels; any other code gives an empty string.
	 */
	public static String getEarningTypeDesc(final int earningType) {
		String desc = "";
		switch (earningType) {
		case 1:
			desc = "保证收益";
			break;
		case 2:
			desc = "保本浮动";
			break;
		case 3:
			desc = "非保本浮动";
			break;
		default:
			break;
		}
		return desc;
	}
	
	public static String getRiskGradeDesc(final int riskGrade) {
		String desc = "";
		switch (riskGrade) {
		case 1:
			desc = "低";
			break;
		case 2:
			desc = "中低";
			break;
		case 3:
			desc = "中";
			break;
		case 4:
			desc = "中高";
			break;
		case 5:
			desc = "高";
			break;
		default:
			break;
		}
		return desc;
	}
	
	/**
	 * Zero is treated as unset and shows "--"; otherwise the date is formatted in the device's
	 * default time zone.
	 */
	public static String getYYYYMMDDFromTime(final long time) {
		String desc = "";
		if (time == 0) {
			desc = "--";
		} else {
			String fmt = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(fmt);
			Date date = new Date(time);
			desc = sdf.format(date);
		}
		return desc;
	}

	/**
	 * Returns an empty string for RUNNING, EXPIRE and NONE. For example, now at day 100.5 and a
	 * sale starting at day 102.2 give 102 − 100 = 2, which yields the label "2天后发售".
	 */
	public static String getDayLabel(long recommendStart, long recommendEnd,
                                     long interestStart, long interestEnd) {
		long now = new Date().getTime();
		String result = "";
		FundStatus status = getStatusByTime(recommendStart, recommendEnd,
				interestStart, interestEnd);
		if (status == FundStatus.PRE_SALE) {

			int dayInterval = getDayInterval(now, recommendStart);
			// 如果距离发售时间有两天及两天以上，显示具体时间，
			if (dayInterval >= 2) {
				result = "" + dayInterval + "天后发售";
			} else //如果发售时间为明天，则显示“明天发售”
			if (dayInterval == 1) {
				result = "明天发售";
			} else {
				// 当天稍后发售
				result = "今天发售";
			}

		}
		if (status == FundStatus.ON_SALE) {
			// On the first sale day the label says it goes on sale today; later days count down to
			// recommendEnd instead.
			int dayInterval = getDayInterval(now, recommendStart);
			// 发售当天显示“今天发售”
			if (dayInterval == 0) {
				result = "今天发售";
			} else {
				// 如果距离结束时间有两天及两天以上，显示具体时间，
				dayInterval = getDayInterval(now, recommendEnd);
				if (dayInterval >= 2) {
					result = dayInterval + "天后结束";
				} else //如果距离结束时间只有一天，则显示“明天结束”
				if (dayInterval == 1) {
					result = "明天结束";
				} else {
					result = "今天结束";
				}
			}
		}
		return result;
	}

	public enum FundStatus {
		PRE_SALE, // 预售
		ON_SALE, //在售
		RUNNING, //运行中
		EXPIRE,  //已过期
		NONE
	}
	
	/**
	 * The checks run in order and the first match wins. PRE_SALE uses the exact start instant,
	 * while ON_SALE and RUNNING span whole local days from 00:00:00 to 23:59:59. A gap between the
	 * sale end and the interest start yields NONE, and EXPIRE needs a non-zero interestEnd.
	 */
	public static FundStatus getStatusByTime(long recommendStart,long recommendEnd,long interestStart,long interestEnd){
		FundStatus result = FundStatus.NONE;
		Date now = new Date();
		long nowTime = now.getTime();
		if(nowTime < recommendStart){
			result = FundStatus.PRE_SALE;
		}else if(nowTime >= getDayStartTime(recommendStart) && nowTime < getDayEndTime(recommendEnd)){
			result = FundStatus.ON_SALE;
		}else if(nowTime >= getDayStartTime(interestStart) && nowTime < getDayEndTime(interestEnd)){
			result = FundStatus.RUNNING;
		}else if(interestEnd != 0 && nowTime >= getDayEndTime(interestEnd)){
			result = FundStatus.EXPIRE;
		}
		
		return result;
	}
	
	/**
	 * Uses the deprecated local-time setters, which keep the input's milliseconds, so an input at
	 * .500 gives 23:59:59.500.
	 */
	public static long getDayEndTime(long time){
		Date date = new Date();
		date.setTime(time);
		date.setHours(23);
		date.setMinutes(59);
		date.setSeconds(59);
		return date.getTime();
	}
	
	public static long getDayStartTime(long time){
		Date date = new Date();
		date.setTime(time);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return date.getTime();
	}
	

	/**
	 * A null status throws NullPointerException at the switch.
	 */
	public static String getStatusDesc(FundStatus status){
		String result = "--";
		switch (status) {
		case PRE_SALE:
			result = "预售";
			break;
		case ON_SALE:
			result = "在售";
			break;
		case RUNNING:
			result = "运行中";
			break;
		case EXPIRE:
			result = "已过期";
			break;
		case NONE:
			result = "--";
			break;

		default:
			break;
		}
		return result;
	}
	
	public static String getStatusDescByTime(long recommendStart,long recommendEnd,long interestStart,long interestEnd){
		FundStatus status = getStatusByTime(recommendStart, recommendEnd, interestStart, interestEnd);
		return getStatusDesc(status);
	}
	
	private static int getDayInterval(long firstTime, long secondTime) {
		// 一天的毫秒数
		long msPerDay = 24 * 1000 * 60 * 60;
		int firstDay = (int) Math.floor((firstTime / msPerDay));
		// Both divisions are long divisions, already truncated before ceil runs, so the result is
		// the number of UTC midnights between the two times.
		int secondDay = (int) Math.ceil((secondTime / msPerDay));
		return secondDay - firstDay;
	}
	
	/**
	 * NONE falls through to white.
	 */
	public static int getStatusColor(FundStatus status){
		int color = Color.WHITE;
		switch (status) {
		case PRE_SALE:
			color = Color.argb(255, 244, 130, 33);
			break;
		case ON_SALE:
			color = Color.argb(255, 234, 79, 87);
			break;
		case RUNNING:
			color = Color.argb(255, 210, 176, 40);
			break;
		case EXPIRE:
			color = Color.argb(255, 154, 154, 154);
			break;

		default:
			break;
		}
		return color;
	}
	
	
	
	
}
