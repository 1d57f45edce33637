// Stand-in for the AMap map SDK (com.amap.api.maps.model): hands out marker icons.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor();
	}
}
