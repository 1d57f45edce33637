/*
 * Resolves the package's launch intent, checks that it names MainActivity, and starts the activity
 * with it. It then checks that the quick filter bar carries its four titles and that the product
 * list is a PullToRefreshListView.
 */
package com.bridelia.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.bridelia.bank.component.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app as the launcher starts it. */
public class MainActivityStartTest extends AppTestBase {

	@Test
	public void launcherShowsHomeScreen() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bridelia.bank");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start and resume, so the layout exists before the lookups below.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ViewGroup quick = activity.findViewById(R.id.quick_filter_view);
		String titles = texts(quick);
		for (String title : new String[] { "投资金额", "投资期限", "收益类型", "筛选" }) {
			assertTrue(titles, titles.contains(title));
		}
		assertTrue(activity.findViewById(R.id.bankListView) instanceof PullToRefreshListView);
	}
}
