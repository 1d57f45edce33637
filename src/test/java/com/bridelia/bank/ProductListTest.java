/*
 * Checks the home screen's list against the local server from AppTestBase: the first page of 20,
 * pull to refresh, appending the next page, and the tip shown when the server is down. startHome,
 * list and adapter are shared helpers that other test classes call to reach the loaded home
 * screen.
 */
package com.bridelia.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridelia.bank.component.PullToRefreshListView;
import com.bridelia.bank.filter.adapter.BankListAdapter;
import com.bridelia.data.bank.vo.BankListItemVO;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The product list on the home screen, against the stand-in backend. */
public class ProductListTest extends AppTestBase {

	static MainActivity startHome() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		BankListAdapter adapter = adapter(activity);
		// This returns only once the first page has put rows in the adapter, so callers can read
		// rows straight away.
		waitFor(() -> adapter.getCount() > 0);
		return activity;
	}

	static PullToRefreshListView list(MainActivity activity) {
		return activity.findViewById(R.id.bankListView);
	}

	static BankListAdapter adapter(MainActivity activity) {
		// A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so the
		// real adapter has to be unwrapped.
		return (BankListAdapter) ((android.widget.HeaderViewListAdapter) list(activity).getAdapter())
				.getWrappedAdapter();
	}

	@Test
	public void listFillsWithRowsFromServer() throws Exception {
		MainActivity activity = startHome();
		BankListAdapter adapter = adapter(activity);
		assertEquals(20, adapter.getItemList().size());
		// first product: GS1001, 10000, 7 days, guaranteed, 3.2%, sale starts in 5 days
		String row = texts(adapter.getView(0, null, list(activity)));
		assertTrue(row, row.startsWith("工商银行稳健7天理财||10000人民币, 7天, 保证收益|3.2%|预售|"));
		assertEquals(View.GONE, activity.findViewById(R.id.bank_no_data_tip).getVisibility());
	}

	@Test
	public void serverDownShowsNetworkTip() throws Exception {
		// Stopping the shared server makes the first load fail. The finally block restarts it so
		// later tests still have a backend.
		server.stop();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			TextView tip = activity.findViewById(R.id.bank_no_data_tip);
			waitFor(() -> "网络不给力".equals(tip.getText().toString()));
			assertTrue(tip.isShown());
		} finally {
			startServer();
		}
	}

	@Test
	public void pullDownReloadsFirstPage() throws Exception {
		MainActivity activity = startHome();
		PullToRefreshListView list = list(activity);
		List<BankListItemVO> before = adapter(activity).getItemList();
		TextView label = activity.findViewById(R.id.pull_to_refresh_text);
		long t = android.os.SystemClock.uptimeMillis();
		// Actions 0, 2 and 1 are down, move and up. A drag from y 10 to 400 passes the pull
		// threshold, which the 松开即可刷新 label confirms before release.
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 50, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, 2, 50, 400, 0));
		assertEquals("松开即可刷新", label.getText().toString());
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, 1, 50, 400, 0));
		assertEquals("正在刷新…", label.getText().toString());
		// Once done, the refresh replaces the list object and resets the header label.
		waitFor(() -> adapter(activity).getItemList() != before);
		assertEquals("下拉刷新", label.getText().toString());
		assertEquals(20, adapter(activity).getItemList().size());
	}

	@Test
	public void scrollingToEndAppendsNextPage() throws Exception {
		MainActivity activity = startHome();
		PullToRefreshListView list = list(activity);
		BankListAdapter adapter = adapter(activity);
		// a screen tall enough to show the last row: the footer
		layout(list, 480, 4000);
		// Position 0 is the pull header, 1 to 20 are the rows, and 21 is the footer.
		assertEquals(21, list.getLastVisiblePosition());
		// a failed page is asked for again on the next scroll
		server.stop();
		try {
			// scrollListener is read straight off the activity. An idle scroll with the footer
			// visible asks for the next page.
			activity.scrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// delegate is private, so reflection reads the AsyncTask that loads the page. Waiting
			// for FINISHED makes sure the failed request is over before the server restarts, or it
			// could succeed late.
			java.lang.reflect.Field delegate = MainActivity.class.getDeclaredField("delegate");
			delegate.setAccessible(true);
			waitFor(() -> {
				try {
					return ((android.os.AsyncTask<?, ?, ?>) delegate.get(activity)).getStatus() == android.os.AsyncTask.Status.FINISHED;
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			});
		} finally {
			startServer();
		}
		// The failed page added nothing.
		assertEquals(20, adapter.getItemList().size());
		activity.scrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page brings 10 rows, fewer than the page size of 20. The adapter itself then
		// serves position 30, one past the last row, as a footer reading 没有更多数据.
		waitFor(() -> adapter.getItemList().size() == 30);
		View footer = adapter.getView(30, null, list);
		assertTrue(texts(footer).contains("没有更多数据"));
	}
}
