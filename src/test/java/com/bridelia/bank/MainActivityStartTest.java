package com.bridelia.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridelia.bank.component.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

	@Test
	public void launcherShowsHomeScreen() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.bridelia.bank");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ViewGroup quick = activity.findViewById(R.id.quick_filter_view);
		assertEquals(4, quick.getChildCount());
		assertNotNull(activity.findViewById(R.id.bankListView));
	}
}
