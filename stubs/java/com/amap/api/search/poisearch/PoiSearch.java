// Stand-in for the AMap search SDK (com.amap.api.search.poisearch). POI search is a server and is
// not rebuilt: this one searches a small table of bank branches (branches.tsv beside it) for
// titles that contain the query, in the query's city if one is given, within the bound's radius.
package com.amap.api.search.poisearch;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private static final double EARTH_RADIUS = 6371000;

	private Query query;
	private SearchBound bound;
	private int pageSize = 20;

	public static class Query {
		String query;
		String category;
		String city;

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}
	}

	public static class SearchBound {
		LatLonPoint center;
		int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public PoiPagedResult searchPOI() throws AMapException {
		if (query.query == null || query.query.length() == 0) {
			throw new AMapException("invalid parameter: empty query");
		}
		List<PoiItem> found = new ArrayList<PoiItem>();
		InputStream in = PoiSearch.class.getResourceAsStream("branches.tsv");
		if (in == null) {
			throw new AMapException("no branch table");
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// title, address, latitude, longitude, city code
				String[] cols = line.split("\t");
				if (cols.length < 5 || line.startsWith("#")) {
					continue;
				}
				LatLonPoint point = new LatLonPoint(Double.parseDouble(cols[2]),
						Double.parseDouble(cols[3]));
				boolean inCity = query.city == null || query.city.length() == 0
						|| query.city.equals(cols[4]);
				boolean inBound = bound == null
						|| distance(bound.center, point) <= bound.radius;
				if (cols[0].contains(query.query) && inCity && inBound) {
					found.add(new PoiItem(cols[0], cols[1], point));
				}
			}
			reader.close();
		} catch (Exception e) {
			throw new AMapException(e.toString());
		}
		return new PoiPagedResult(found, pageSize);
	}

	/**
	 * Great-circle distance in metres (haversine).
	 */
	static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
