// Stand-in for the AMap map SDK (com.amap.api.maps.model): a marker's icon.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
