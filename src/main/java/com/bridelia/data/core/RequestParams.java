/*
 * Collects name and value pairs in insertion order and renders them as a query string, with both
 * the name and the value encoded by Uri.encode.
 */
package com.bridelia.data.core;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET请求的参数，toString() 得到 name=value&... 形式的查询串，名和值都经过URL编码
 */
public class RequestParams {

	/**
	 * LinkedHashMap keeps first-insertion order; putting a name again replaces its value but keeps
	 * its place.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String name, String value) {
		params.put(name, value);
	}

	@Override
	public String toString() {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (query.length() > 0) {
				query.append("&");
			}
			query.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue()));
		}
		return query.toString();
	}
}
