/*
 * Runs one prepared HTTP request off the main thread and reports a parsed JSON result to a
 * callback. The caller builds a request, usually with getHttpRequest, assigns it to the request
 * field, sets responseHandler and context, and then executes the task. doInBackground sends the
 * request, reads the whole body and parses it as a JSON object into a field. onPostExecute then
 * runs on the main thread and calls resultHandler on HTTP 200 or faultHandler otherwise. The
 * arguments passed to execute are ignored.
 */
package com.bridelia.data.core;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpDelegate extends AsyncTask<String, Void, String> {

	protected IHttpResponseHandler responseHandler;
	/**
	 * Passed back to the handler unchanged so the caller can tell which request finished.
	 */
	protected List<?> context;
	protected HttpResponse response;
	/**
	 * Must be set before execute; it is cleared in the finally block after the attempt.
	 */
	protected HttpUriRequest request;
	/**
	 * The connection manager is shut down after the request, so this client serves only one
	 * request.
	 */
	private final HttpClient httpClient = new DefaultHttpClient();
	private JSONObject resultJsonObject;

	/**
	 * Http请求方式
	 * 
	 */
	public enum HttpMethod {
		GET, POST, DELETE, PUT
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Clears any earlier result before a new run.
		resultJsonObject = null;
	}

	@Override
	protected String doInBackground(String... params) {
		if (request != null) {
			BufferedReader reader = null;
			try {
				try {
					response = httpClient.execute(request);
					reader = new BufferedReader(new InputStreamReader(response
							.getEntity().getContent()));
					StringBuffer jsonStr = new StringBuffer();
					String jsonBuffer;
					// readLine strips line breaks; joining the lines without a separator keeps
					// valid JSON, because raw line breaks there are only whitespace.
					while ((jsonBuffer = reader.readLine()) != null) {
						jsonStr.append(jsonBuffer);
					}
					JSONTokener jsonParser = new JSONTokener(jsonStr.toString());
					// If the top-level value is not an object, the cast throws, the catch below
					// runs, and the result stays null.
					resultJsonObject = (JSONObject) jsonParser.nextValue();
				} catch (Exception e) {
					// A network or parse failure both end here. response keeps its value if
					// execute itself succeeded.
					resultJsonObject = null;
				} finally {
					request = null;
					httpClient.getConnectionManager().shutdown();
					if (reader != null) {
						reader.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The outcome is passed through fields rather than this return value.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (response != null) {
			if (response.getStatusLine().getStatusCode() == 200) {
				if (responseHandler != null) {
					// On a 200 status with a body that failed to parse, this is called with a null
					// result.
					responseHandler.resultHandler(resultJsonObject, context);
				}
			} else {
				if (responseHandler != null) {
					responseHandler.faultHandler("网络不给力", context);
				}
				resultJsonObject = null;
			}
		} else {
			if (responseHandler != null) {
				responseHandler.faultHandler("网络不给力", context);
			}
			resultJsonObject = null;
		}
	}

	/**
	 * 将参数拼接到get请求的url上
	 */
	public static String getUrlWithQueryString(String url, RequestParams params) {
		// Joins params.toString() with "?" if the URL has no query yet, otherwise with "&".
		if (params != null) {
			String paramString = params.toString();
			if (url.indexOf("?") == -1) {
				url += "?" + paramString;
			} else {
				url += "&" + paramString;
			}
		}
		return url;
	}

	public HttpUriRequest getHttpRequest(String urlStr) {
		// 请求服务器URL地址
		return new HttpGet(urlStr);
	}

	/**
	 * 按请求方式构建请求，GET和POST以外的方式返回null
	 */
	public HttpUriRequest getHttpRequest(String urlStr,
			Map<String, String> httpParams, HttpMethod method) {
		HttpUriRequest request = null;

		// Common parameters are merged into the caller's map, which changes that map. With
		// getCommonFilterParams returning null, the merge is skipped.
		Map<String, String> commonParams = getCommonFilterParams();
		if (httpParams != null && commonParams != null) {
			httpParams.putAll(commonParams);
		}

		if (HttpMethod.POST.equals(method)) {
			// 服务业务参数列表
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (httpParams != null) {
				for (String paramsName : httpParams.keySet()) {
					params.add(new BasicNameValuePair(paramsName, httpParams
							.get(paramsName)));
				}
			}
			try {
				HttpEntity entity = new UrlEncodedFormEntity(params);
				HttpPost postReq = new HttpPost(urlStr);
				postReq.setEntity(entity);
				request = postReq;

			} catch (UnsupportedEncodingException e) {
				// On an encoding failure no POST is built and null is returned.
				e.printStackTrace();
			}
		}
		if (HttpMethod.GET.equals(method)) {
			if (httpParams != null && !httpParams.isEmpty()) {
				// Example: "u" with {a=1} gives "u?&a=1". Names and values are URL-encoded.
				if (urlStr.indexOf("?") < 0) {
					urlStr += "?";
				}
				for (String paramsName : httpParams.keySet()) {
					urlStr += "&" + Uri.encode(paramsName) + "="
							+ Uri.encode(httpParams.get(paramsName));
				}
			}
			request = new HttpGet(urlStr);
		}
		return request;
	}

	private static Map<String, String> getCommonFilterParams() {
		return null;
	}
}
