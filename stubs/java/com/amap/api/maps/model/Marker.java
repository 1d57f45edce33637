// Stand-in for the AMap map SDK (com.amap.api.maps.model): a marker on the map.
package com.amap.api.maps.model;

public class Marker {
	private MarkerOptions options;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}
}
