// Stand-in for the AMap location SDK (com.amap.api.location). Location is a device and is not
// rebuilt: the "lbs" provider is the platform LocationManager's network provider, and each of its
// fixes is handed on as an AMapLocation whose city code is the fix's "citycode" extra, if any.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private LocationManager locationManager;
	private Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		LocationListener platformListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				Bundle extras = location.getExtras();
				String cityCode = extras != null ? extras.getString("citycode", "") : "";
				listener.onLocationChanged(new AMapLocation(location, cityCode));
			}
		};
		removeUpdates(listener);
		listeners.put(listener, platformListener);
		// The provider argument is ignored, so even a GPS request goes to the platform network
		// provider. The AMap SDK instead chooses its positioning by the provider named.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime,
				minDistance, platformListener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener platformListener = listeners.remove(listener);
		if (platformListener != null) {
			locationManager.removeUpdates(platformListener);
		}
	}

	public void destory() {
		for (LocationListener platformListener : listeners.values()) {
			locationManager.removeUpdates(platformListener);
		}
		listeners.clear();
	}
}
