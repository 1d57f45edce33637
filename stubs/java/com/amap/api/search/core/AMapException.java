// Stand-in for the AMap search SDK (com.amap.api.search.core): a failed search.
package com.amap.api.search.core;

public class AMapException extends Exception {
	public AMapException(String message) {
		super(message);
	}
}
