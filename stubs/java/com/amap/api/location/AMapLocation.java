// Stand-in for the AMap location SDK (com.amap.api.location): a fix with the city it lies in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String cityCode;

	public AMapLocation(Location location, String cityCode) {
		super(location);
		this.cityCode = cityCode;
	}

	public String getCityCode() {
		return cityCode;
	}
}
