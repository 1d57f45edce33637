/*
 * Checks that the filter screen passes its chosen filter back to the home screen, which then
 * reloads a filtered list. It also calls the filter and login delegates and the query-string
 * helper directly. Answer records what a delegate's callback receives so a test can wait for it.
 */
package com.bridelia.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bridelia.bank.component.FilterButton;
import com.bridelia.bank.component.FilterButtonContainer;
import com.bridelia.bank.filter.FilterViewActivity;
import com.bridelia.bank.filter.FilterViewManager;
import com.bridelia.bank.filter.adapter.BankListAdapter;
import com.bridelia.data.bank.FilterDelegate;
import com.bridelia.data.bank.UserDelegate;
import com.bridelia.data.bank.vo.BankFilterParamVO;
import com.bridelia.data.bank.vo.BankListItemVO;
import com.bridelia.data.core.ConfigureManager;
import com.bridelia.data.core.HttpDelegate;
import com.bridelia.data.core.IHttpResponseHandler;
import com.bridelia.data.core.RequestParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The filter screen's hand-back, and the data calls that no screen makes. */
public class FilterScreenAndDataCallsTest extends AppTestBase {

	/** Keeps what a data call answered. */
	static class Answer implements IHttpResponseHandler {
		Object result;
		Object fault;
		/**
		 * Set only on success; faultHandler ignores its context.
		 */
		List<?> context;

		@Override
		public void resultHandler(Object result, List<?> context) {
			this.result = result;
			this.context = context;
		}

		@Override
		public void faultHandler(Object fault, List<?> context) {
			this.fault = fault;
		}
	}

	@Test
	public void filterScreenHandsItsFilterBackToHome() throws Exception {
		ActivityController<MainActivity> homeController = Robolectric.buildActivity(MainActivity.class).setup();
		BankListAdapter adapter = ProductListTest.adapter(homeController.get());
		// The home screen must have its first page before the filter screen opens, so the later
		// comparison has a baseline.
		waitFor(() -> adapter.getCount() > 0);
		FilterViewActivity screen = Robolectric.buildActivity(FilterViewActivity.class).setup().get();
		// the earning type group's third button: 保本浮动
		View earning = FilterViewManager.getInstance().getViewList().get(2);
		// get(2) is the third group of filter views, and this is its third button, which the
		// assertion below expects to give earningType "2".
		FilterButton guaranteedFloating = ((FilterButtonContainer) earning).getItemButtonList().get(2);
		// A tap made of touch events, which the FilterButton handles, rather than performClick.
		tap(guaranteedFloating);
		screen.findViewById(R.id.btn_filter_result).performClick();
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// The chosen filter travels back as the serializable extra currentFilterParam.
		assertEquals("2", ((BankFilterParamVO) back.getSerializableExtra("currentFilterParam")).earningType);

		List<BankListItemVO> before = adapter.getItemList();
		// newIntent hands the intent to the existing home Activity instead of building another
		// one.
		homeController.newIntent(back);
		// Waits until the list differs from before and every row has earning type 2; ten such
		// products are expected.
		List<BankListItemVO> rows = FilterTest.waitForRows(adapter, before, row -> row.getEarningType() == 2);
		assertEquals(10, rows.size());
	}

	@Test
	public void filterDelegateGetsFilteredProducts() throws Exception {
		// Configuration from the app's assets must be loaded before any delegate call.
		ConfigureManager.getInstance().init(RuntimeEnvironment.getApplication().getAssets());
		// HashMap has no fixed order, so the request must not depend on parameter order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("earningType", "3");
		params.put("pageSize", "4");
		// an unknown parameter with a space and non-ASCII text is sent URL-encoded
		params.put("keyword", "稳健 7天");
		List<String> context = Arrays.asList("page", "1");
		Answer answer = new Answer();
		new FilterDelegate().filter(params, answer, context);
		waitFor(() -> answer.result != null);
		JSONObject json = (JSONObject) answer.result;
		// totalCount counts every match, while data holds a single page of pageSize rows: 10 and 4
		// here.
		assertEquals(10, json.getInt("totalCount"));
		JSONArray data = json.getJSONArray("data");
		assertEquals(4, data.length());
		for (int i = 0; i < data.length(); i++) {
			assertEquals(3, data.getJSONObject(i).getInt("earningType"));
		}
		// The context list comes back as the very object passed in.
		assertSame(context, answer.context);
	}

	@Test
	public void loginPostsCredentials() throws Exception {
		ConfigureManager.getInstance().init(RuntimeEnvironment.getApplication().getAssets());
		Answer signedIn = new Answer();
		new UserDelegate().login("user1", "secret", signedIn);
		waitFor(() -> signedIn.result != null);
		assertEquals("user1", ((JSONObject) signedIn.result).getJSONArray("data").getJSONObject(0).getString("uinfo"));

		Answer refused = new Answer();
		// An empty password makes the call fail, and the fault arrives as a message string.
		new UserDelegate().login("user1", "", refused);
		waitFor(() -> refused.fault != null);
		assertEquals("网络不给力", refused.fault);
	}

	@Test
	public void queryStringJoinsWithQuestionMarkOrAmpersand() {
		RequestParams params = new RequestParams();
		params.put("fundCode", "GS1001");
		params.put("page", "2");
		// "?" starts the query when the URL has none, "&" joins it onto an existing query, and
		// null params leave the URL unchanged.
		assertEquals("http://h/a?fundCode=GS1001&page=2", HttpDelegate.getUrlWithQueryString("http://h/a", params));
		assertEquals("http://h/a?x=1&fundCode=GS1001&page=2",
				HttpDelegate.getUrlWithQueryString("http://h/a?x=1", params));
		assertEquals("http://h/a", HttpDelegate.getUrlWithQueryString("http://h/a", null));
	}
}
