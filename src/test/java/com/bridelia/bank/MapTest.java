/*
 * Opens the outlets map from a product's detail screen, feeds the platform LocationManager a
 * simulated network fix, and reads the titles of the markers shown by the map fragment. fix is
 * always called after the map is set up, because a simulated location reaches only listeners that
 * are already registered. The outcome surfaces either as markers or as the latest toast.
 */
package com.bridelia.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Marker;
import com.bridelia.bank.detail.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The bank outlets map, opened from a product's detail. */
public class MapTest extends AppTestBase {

	static MapActivity openMap(Intent intent) {
		return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
	}

	static void fix(Context context, double latitude, double longitude) {
		// NETWORK_PROVIDER is the one provider the location proxy listens on.
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Without this the Location would carry time 0.
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	static List<String> markers(MapActivity map) {
		SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
		List<String> titles = new ArrayList<String>();
		// Titles are collected in the order the map lists its markers, and the string comparison
		// below depends on that order.
		for (Marker marker : fragment.getMap().getMapScreenMarkers()) {
			titles.add(marker.getTitle());
		}
		return titles;
	}

	@Test
	public void outletsButtonMarksNearbyBranchesOfTheBank() throws Exception {
		DetailActivity detail = DetailTest.openDetail("ZS1005");
		detail.findViewById(R.id.btn_bottom_bank_outlets).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
		MapActivity map = openMap(intent);
		fix(map, 39.9110, 116.3740); // 西单
		// The wait requires exactly two markers, so a partial set cannot pass.
		waitFor(() -> markers(map).size() == 2);
		// within 2000 m, ATMs and self-service branches left out
		assertEquals("[招商银行北京分行营业部, 招商银行西单支行]", markers(map).toString());

		map.findViewById(R.id.btn_return).performClick();
		// The return button ends the analytics event and finishes the activity. The event is found
		// in the log through SettingsAndNavigationTest.logged.
		assertTrue(SettingsAndNavigationTest.logged("MobclickAgent", "onEventEnd 213"));
		assertTrue(map.isFinishing());
	}

	@Test
	public void fixFarFromBranchesFindsNothing() throws Exception {
		DetailActivity detail = DetailTest.openDetail("ZS1005");
		detail.findViewById(R.id.btn_bottom_bank_outlets).performClick();
		MapActivity map = openMap(shadowOf(detail).getNextStartedActivity());
		// A fix far from every branch: the search succeeds with no results, a toast says so, and
		// no markers are placed.
		fix(map, 30.0, 120.0);
		waitFor(() -> "没有搜索到数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(markers(map).isEmpty());
	}

	@Test
	public void mapWithoutProductFailsSearch() throws Exception {
		// The intent has no extras and so names no product. The test expects the failure toast,
		// not the no-results toast of the far fix.
		MapActivity map = openMap(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MapActivity.class));
		fix(map, 39.9110, 116.3740);
		waitFor(() -> "搜索失败,请检查网络连接！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
