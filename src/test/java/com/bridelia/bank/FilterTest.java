/*
 * Drives the home screen's filter popups under Robolectric and checks the product list that the
 * adapter reloads afterwards. Each test starts the loaded home screen through
 * ProductListTest.startHome and taps a button of the quick filter bar. It then picks from the
 * popup shown last and waits until the adapter holds a new list object, checking every row against
 * the rule the choice stands for. The last test follows a row logo into ImageCacheManager and
 * checks that a second row reuses the cached bitmap.
 */
package com.bridelia.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridelia.bank.component.FilterFormItem;
import com.bridelia.bank.component.FilterView;
import com.bridelia.bank.component.ListItemView;
import com.bridelia.bank.filter.ImageCacheManager;
import com.bridelia.bank.filter.adapter.BankListAdapter;
import com.bridelia.data.bank.vo.BankListItemVO;
import com.bridelia.data.bank.vo.IssuerBankVO;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Quick filters, the advanced filter, the issuer picker and the logos of the home screen. */
public class FilterTest extends AppTestBase {

	/**
	 * Popups are looked up through the application's shadow, so this returns whichever popup
	 * opened most recently. Once the issuer picker opens it no longer returns the filter popup,
	 * which is why tests keep their own reference.
	 */
	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * As the tests below use them, child 0 is the amount button, 1 the duration, 2 the earning
	 * type and 3 opens the advanced form.
	 */
	static View quickButton(MainActivity activity, int index) {
		return ((ViewGroup) activity.findViewById(R.id.quick_filter_view)).getChildAt(index);
	}

	/** Waits for a reloaded list whose every row matches. */
	static List<BankListItemVO> waitForRows(BankListAdapter adapter, List<BankListItemVO> before,
			Predicate<BankListItemVO> rule) throws InterruptedException {
		// The comparison is by identity, so it relies on the adapter getting a new list object on
		// reload. A reload that refilled the same list in place would never satisfy this
		// condition.
		waitFor(() -> adapter.getItemList() != before);
		List<BankListItemVO> rows = adapter.getItemList();
		for (BankListItemVO row : rows) {
			// The fund code is the failure message, naming the row that breaks the rule. An empty
			// list passes this loop, so callers assert the size as well.
			assertTrue(row.getFundCode(), rule.test(row));
		}
		return rows;
	}

	@Test
	public void quickFilterReloadsWithChosenValue() throws Exception {
		MainActivity activity = ProductListTest.startHome();
		BankListAdapter adapter = ProductListTest.adapter(activity);
		View amount = quickButton(activity, 0);
		tap(amount);
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		ListView values = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		// The amount popup offers five values. Position 4, the last one, is 20万以上, which the rule
		// below reads as an initial amount of at least 200000.
		assertEquals(5, values.getAdapter().getCount());
		// A null view still runs the list's item click handling, which closes the popup and starts
		// the reload.
		values.performItemClick(null, 4, 4);
		assertFalse(popup.isShowing());
		List<BankListItemVO> rows = waitForRows(adapter, adapter.getItemList(),
				row -> row.getCommissionedInitialAmount() >= 200000);
		assertEquals(6, rows.size());
		// The button's title takes on the chosen value.
		assertTrue(texts(amount).contains("20万以上"));

		// 20万以上 and 1年以上 together: nothing matches
		View duration = quickButton(activity, 1);
		tap(duration);
		ListView durations = (ListView) ((ViewGroup) latestPopup().getContentView()).getChildAt(0);
		// Position 5 is 1年以上. The amount choice stays in force, so both conditions apply together
		// and the empty result shows the tip instead of rows.
		durations.performItemClick(null, 5, 5);
		TextView tip = activity.findViewById(R.id.bank_no_data_tip);
		waitFor(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals("没有符合条件的数据", tip.getText().toString());

		// 不限 lifts the duration filter and restores the button's own title
		tap(duration);
		((ListView) ((ViewGroup) latestPopup().getContentView()).getChildAt(0)).performItemClick(null, 0, 0);
		// Back to the six rows of the amount filter alone, which shows the amount choice survived
		// clearing the duration.
		waitFor(() -> adapter.getItemList().size() == 6);
		assertTrue(texts(duration).contains("投资期限"));
	}

	@Test
	public void advancedFilterAppliesAllGroups() throws Exception {
		MainActivity activity = ProductListTest.startHome();
		BankListAdapter adapter = ProductListTest.adapter(activity);
		tap(quickButton(activity, 3));
		// The advanced popup's content is a ScrollView wrapping the FilterView form. The form's
		// last child is its confirm button, which is pressed below.
		FilterView form = (FilterView) ((ScrollView) latestPopup().getContentView()).getChildAt(0);
		// containers at 0, 2, 4 (separators between); their buttons follow the icon and the line
		tap(((ViewGroup) form.getChildAt(0)).getChildAt(2 + 2)); // 5万-10万
		tap(((ViewGroup) form.getChildAt(2)).getChildAt(2 + 1)); // 1个月以内
		tap(((ViewGroup) form.getChildAt(4)).getChildAt(2 + 2)); // 保本浮动
		// This is read before confirming, because confirming replaces the adapter's list and
		// waitForRows waits for a different object.
		List<BankListItemVO> before = adapter.getItemList();
		((Button) form.getChildAt(form.getChildCount() - 1)).performClick();
		// Earning type 2 renders as 保本浮动, as RulesTest shows. 5万-10万 is 50000 inclusive up to
		// 100000 exclusive, and 1个月以内 is under 31 days. Duration is a string and is parsed here,
		// so a non-numeric duration throws instead of failing the rule.
		List<BankListItemVO> rows = waitForRows(adapter, before, row -> row.getEarningType() == 2
				&& row.getCommissionedInitialAmount() >= 50000 && row.getCommissionedInitialAmount() < 100000
				&& Integer.parseInt(row.getDuration()) < 31);
		assertEquals(2, rows.size());
		// The advanced form writes its choices back into the quick filter titles.
		assertTrue(texts(quickButton(activity, 0)).contains("5万-10万"));
		assertTrue(texts(quickButton(activity, 1)).contains("1个月以内"));
		assertTrue(texts(quickButton(activity, 2)).contains("保本浮动"));
	}

	@Test
	public void issuerPickerFiltersByBank() throws Exception {
		MainActivity activity = ProductListTest.startHome();
		BankListAdapter adapter = ProductListTest.adapter(activity);
		tap(quickButton(activity, 3));
		PopupWindow filterPopup = latestPopup();
		FilterView form = (FilterView) ((ScrollView) filterPopup.getContentView()).getChildAt(0);
		// Child 6 comes after the three groups and their separators. Its first child opens the
		// bank picker.
		FilterFormItem issuer = (FilterFormItem) form.getChildAt(6);
		tap(issuer.getChildAt(0));
		// latestPopup now returns the picker, so the filter popup can only be reached through
		// filterPopup.
		PopupWindow picker = latestPopup();
		assertTrue(picker.isShowing());
		ViewGroup content = (ViewGroup) picker.getContentView();
		// Going by the checks below, the picker content holds the title bar at 0, the back button
		// at 2, the bank list at 3 and the letter index at 4.
		ListView banks = (ListView) content.getChildAt(3);
		ListAdapter rows = banks.getAdapter();
		// The rows mix IssuerBankVO entries with plain String section headers. 不限 comes first,
		// then each initial's header followed by its banks. Headers are disabled so they cannot be
		// picked.
		assertEquals("不限", ((IssuerBankVO) rows.getItem(0)).name);
		assertEquals("#", rows.getItem(1));
		assertFalse(rows.isEnabled(1));
		assertEquals("中国工商银行", ((IssuerBankVO) rows.getItem(2)).name);
		assertEquals("B", rows.getItem(6));
		assertEquals("北京银行", ((IssuerBankVO) rows.getItem(7)).name);
		assertEquals("G", rows.getItem(8));
		assertEquals("Z", rows.getItem(19));
		assertEquals(22, rows.getCount());

		// the side index: #, B, G, J, M, P, X, Z; touching G scrolls a short list to its header
		layout(content, 480, 300);
		View titleBar = content.getChildAt(0), back = content.getChildAt(2);
		assertTrue(titleBar.getHeight() >= back.getHeight() && back.getTop() >= 0);
		assertTrue(banks.getTop() >= back.getBottom());
		ViewGroup sideIndex = (ViewGroup) content.getChildAt(4);
		assertEquals(8, sideIndex.getChildCount());
		// This is 2.5/8 of the index height, the middle of the third of eight equal cells, which
		// is G. At an index 240 px tall that is y 75.
		float y = sideIndex.getHeight() * 2.5f / 8;
		long t = android.os.SystemClock.uptimeMillis();
		// Action 0 is ACTION_DOWN at x 10. A single down is all the index gets before the list is
		// laid out again.
		sideIndex.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 10, y, 0));
		layout(content, 480, 300);
		// the G header (row 8) sits 5 px below the list's top
		assertEquals(5, banks.getChildAt(8 - banks.getFirstVisiblePosition()).getTop());

		// Position 20 comes right after the Z header at 19.
		banks.performItemClick(null, 20, 0); // 招商银行
		assertFalse(picker.isShowing());
		// Picking closes the picker and puts the bank's name on the issuer row.
		assertTrue(texts(issuer).contains("招商银行"));
		List<BankListItemVO> before = adapter.getItemList();
		((Button) form.getChildAt(form.getChildCount() - 1)).performClick();
		List<BankListItemVO> found = waitForRows(adapter, before, row -> "招商银行".equals(row.getIssuingBank()));
		assertEquals(3, found.size());

		// 返回 closes the picker without choosing
		tap(quickButton(activity, 3));
		tap(issuer.getChildAt(0));
		// The same picker object shows again, so content still refers to its views.
		assertTrue(picker.isShowing());
		((Button) content.getChildAt(2)).performClick();
		assertFalse(picker.isShowing());
	}

	@Test
	public void rowLogoIsDownloadedOnceThenCached() throws Exception {
		MainActivity activity = ProductListTest.startHome();
		BankListAdapter adapter = ProductListTest.adapter(activity);
		// The logo URL is the key the bitmap is cached under.
		String url = adapter.getItemList().get(1).getLogoUrl();
		ListItemView row = (ListItemView) adapter.getView(1, null, ProductListTest.list(activity));
		// getView with no convertView builds a fresh row that starts loading its logo. The first
		// wait sees the bitmap reach the cache, and the second sees it set on the row's image
		// view.
		waitFor(() -> ImageCacheManager.getInstance().getImage(url) != null);
		Bitmap logo = ImageCacheManager.getInstance().getImage(url);
		waitFor(() -> ((BitmapDrawable) row.getLogoImageView().getDrawable()).getBitmap() == logo);
		assertEquals(55, logo.getWidth());
		ListItemView again = (ListItemView) adapter.getView(1, null, ProductListTest.list(activity));
		// A second fresh row gets the very same Bitmap object, so it came from the cache and was
		// not decoded again.
		assertSame(logo, ((BitmapDrawable) again.getLogoImageView().getDrawable()).getBitmap());
	}
}
