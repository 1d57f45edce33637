/*
 * Drives the detail screen end to end. It opens the screen from home list rows or from Favourites,
 * waits until the bottom bar holds the detail loaded in the background, then checks the shown
 * fields, back navigation, favourites storage, dialling, sub-screens and sharing. Helpers find a
 * product by fund code and read table rows, texts and the resource id of the favour icon.
 */
package com.bridelia.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridelia.bank.common.BottomBar;
import com.bridelia.bank.detail.DetailActivity;
import com.bridelia.bank.detail.DetailTableRow;
import com.bridelia.bank.detail.EarningAndRishActivity;
import com.bridelia.bank.detail.OtherClauseActivity;
import com.bridelia.bank.favor.FavorActivity;
import com.bridelia.bank.favor.FavorStoreManager;
import com.bridelia.data.bank.vo.BankListItemVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The detail screen, opened from the home list, against the stand-in backend. */
public class DetailTest extends AppTestBase {

	/** Taps the home list's row for fundCode and opens the detail it starts, once its detail has come. */
	static DetailActivity openDetail(String fundCode) throws Exception {
		MainActivity home = ProductListTest.startHome();
		java.util.List<BankListItemVO> items = ProductListTest.adapter(home).getItemList();
		int index = 0;
		// Assumes the fund code is among the loaded items; otherwise get runs past the end and
		// throws.
		while (!items.get(index).getFundCode().equals(fundCode)) {
			index++;
		}
		// The list position is the item index plus one, matching a list with one row ahead of its
		// items.
		ProductListTest.list(home).performItemClick(null, index + 1, index + 1);
		return startDetail(shadowOf(home).getNextStartedActivity());
	}

	static DetailActivity startDetail(Intent intent) throws Exception {
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		// setup takes the Activity through create, start and resume, which starts the detail
		// request.
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		BottomBar bar = detail.findViewById(R.id.bt_bottombar);
		// The bar's detail is set only after the background request answers, so waiting on it
		// means the screen has been filled.
		waitFor(() -> bar.get_detailVO() != null);
		return detail;
	}

	static String row(Activity detail, int id) {
		DetailTableRow row = detail.findViewById(id);
		// Joins both values of a table row with "/", the form the row assertions compare.
		return row.getFirstValue() + "/" + row.getSecondValue();
	}

	static int favorIcon(Activity detail) {
		Drawable icon = ((Button) detail.findViewById(R.id.btn_favor)).getCompoundDrawables()[0];
		// The resource id the left compound drawable was created from, which tells favoured from
		// unfavoured.
		return shadowOf(icon).getCreatedFromResId();
	}

	@Test
	public void rowOpensDetailAndBackReturnsHome() throws Exception {
		MainActivity home = ProductListTest.startHome();
		// Position 1 is the first product.
		ProductListTest.list(home).performItemClick(null, 1, 1);
		Intent intent = shadowOf(home).getNextStartedActivity();
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		// the list item shows at once
		TextView name = detail.findViewById(R.id.tv_fund_full_name);
		// The name comes from the list item carried in the intent and is shown before any detail
		// arrives.
		assertEquals("工商银行稳健7天理财第1期-中国工商银行", name.getText().toString());
		BottomBar bar = detail.findViewById(R.id.bt_bottombar);
		waitFor(() -> bar.get_detailVO() != null);
		assertEquals("GS1001", bar.get_detailVO().getFundCode());
		assertEquals("3.2%/10000", row(detail, R.id.tr_detail_frist));
		assertEquals("保证收益/人民币", row(detail, R.id.tr_detail_second));
		assertEquals("低/7天", row(detail, R.id.tr_detail_thrid));
		TextView status = detail.findViewById(R.id.tv_status);
		assertEquals("预售", status.getText().toString());
		assertEquals(android.graphics.Color.argb(255, 244, 130, 33),
				((android.graphics.drawable.ColorDrawable) status.getBackground()).getColor());
		// Only the shape of the two yyyy-MM-dd dates is checked, not their values.
		assertTrue(row(detail, R.id.tr_detail_fivth).matches("\\d{4}-\\d{2}-\\d{2}/\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(((TextView) detail.findViewById(R.id.tv_day)).getText().toString().endsWith("天后发售"));
		assertEquals("全国", ((TextView) detail.findViewById(R.id.tv_detail_district)).getText().toString());

		detail.findViewById(R.id.btn_return).performClick();
		Intent back = shadowOf(detail).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Equality means REORDER_TO_FRONT is the only flag set, which brings back the existing
		// home screen instead of stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags());
	}

	@Test
	public void favourIsStoredListedAndCancelled() throws Exception {
		DetailActivity detail = openDetail("ZS1005");
		assertEquals(R.drawable.ic_favor_nor, favorIcon(detail));
		detail.findViewById(R.id.btn_favor).performClick();
		assertEquals(R.drawable.ic_favor_down, favorIcon(detail));
		// The favour is written to favor.txt among the app's files.
		assertTrue(detail.getFileStreamPath("favor.txt").length() > 0);

		// the Favourites screen lists it, opens its detail, and back brings the home screen
		FavorActivity favor = Robolectric.buildActivity(FavorActivity.class).setup().get();
		android.widget.ListView list = favor.findViewById(R.id.favorListView);
		// Only the product just favoured is listed.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, favor.findViewById(R.id.favor_no_data_image).getVisibility());
		// Position 0 here is the product itself, unlike the home list.
		list.performItemClick(null, 0, 0);
		DetailActivity again = startDetail(shadowOf(favor).getNextStartedActivity());
		assertEquals("ZS1005", ((BottomBar) again.findViewById(R.id.bt_bottombar)).get_detailVO().getFundCode());
		// The detail records the Favourites screen as the one that opened it.
		assertEquals(FavorActivity.class, DetailActivity.previousClazz);
		favor.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(favor).getNextStartedActivity().getComponent().getClassName());

		// A second click on the first detail removes the favour and resets the icon; a newly built
		// Favourites screen then shows its empty image.
		detail.findViewById(R.id.btn_favor).performClick();
		assertEquals(R.drawable.ic_favor_nor, favorIcon(detail));
		FavorActivity empty = Robolectric.buildActivity(FavorActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.favor_no_data_image).getVisibility());
	}

	@Test
	public void failedFavourWriteKeepsUnfavouredIcon() throws Exception {
		DetailActivity detail = openDetail("ZS1005");
		// favor.txt cannot be written when a directory stands in its place
		java.io.File file = detail.getFileStreamPath("favor.txt");
		// delete followed by mkdir leaves a directory at the file's path, and the && ensures both
		// steps succeeded.
		assertTrue(file.delete() && file.mkdir());
		detail.findViewById(R.id.btn_favor).performClick();
		// When saving fails, both the icon and the favour state stay unfavoured.
		assertEquals(R.drawable.ic_favor_nor, favorIcon(detail));
		assertFalse(FavorStoreManager.getInstance().isFavor(
				((BottomBar) detail.findViewById(R.id.bt_bottombar)).get_detailVO()));
	}

	@Test
	public void phoneButtonDialsPreferredNumber() throws Exception {
		// Pairs of fund code and expected dial URI; the code serves as the assertion message, so a
		// failure names the product.
		String[][] cases = { { "ZS1005", "tel:95555" }, { "MS1007", "tel:4006695568" },
				{ "PF1009", "tel:8008208888" }, { "GS1001", "tel:95588" } };
		for (String[] c : cases) {
			DetailActivity detail = openDetail(c[0]);
			detail.findViewById(R.id.btn_bottom_bank_phone).performClick();
			Intent dial = shadowOf(detail).getNextStartedActivity();
			// ACTION_DIAL opens the dialler with the number filled in instead of placing the call.
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals(c[0], c[1], dial.getDataString());
		}
		// an entry too short to be a 400 number is passed over
		DetailActivity detail = openDetail("GS1001");
		((BottomBar) detail.findViewById(R.id.bt_bottombar)).get_detailVO().setContactPhone("12,400-669-5568");
		detail.findViewById(R.id.btn_bottom_bank_phone).performClick();
		assertEquals("tel:4006695568", shadowOf(detail).getNextStartedActivity().getDataString());
		// A product with no contact number shows a toast instead of starting an activity.
		DetailActivity noPhone = openDetail("PA1012");
		noPhone.findViewById(R.id.btn_bottom_bank_phone).performClick();
		assertEquals(noPhone.getString(R.string.tip_contact_bank_not_phone_number),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void earningAndOtherClauseRowsOpenTheirScreens() throws Exception {
		DetailActivity detail = openDetail("GS1001");
		detail.findViewById(R.id.tr_earning).performClick();
		EarningAndRishActivity earning = Robolectric.buildActivity(EarningAndRishActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// Joining the six texts lets a single assertion show every field when it fails; fields
		// with no value show "--".
		assertEquals("--|3.2%|--|保证收益|银行间债券市场、货币市场工具|本产品为保证收益产品，可能面临市场风险",
				String.join("|", text(earning, R.id.tv_pegto), text(earning, R.id.tv_expect_yid),
						text(earning, R.id.tv_acctual_yid), text(earning, R.id.tv_earning_desc),
						text(earning, R.id.tv_invest_range), text(earning, R.id.tv_risk_tip)));

		detail.findViewById(R.id.tr_other).performClick();
		OtherClauseActivity other = Robolectric.buildActivity(OtherClauseActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("1000人民币|否|--|--", String.join("|", text(other, R.id.tv_increment_amount),
				text(other, R.id.tv_premature_termination), text(other, R.id.tv_premature_termination_cond),
				text(other, R.id.tv_expense)));
	}

	@Test
	public void shareHandsTextToShareSheet() throws Exception {
		DetailActivity detail = openDetail("GS1001");
		detail.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// The share goes through a chooser that wraps the send intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The text ends with the product page URL on the local server's port.
		assertEquals("中国工商银行理财产品，7天，3.2%，10000，超给力的银行理财产品，抢购中！#银行理财# "
				+ "http://localhost:8089/funds/banks/GS1001/page", send.getStringExtra(Intent.EXTRA_TEXT));
		// A static field of the share library must be non-null once sharing has run.
		assertNotNull(com.umeng.socialize.controller.UMWXHandler.CONTENT_URL);
	}

	@Test
	public void shareBeforeDetailArrivesDoesNothing() throws Exception {
		MainActivity home = ProductListTest.startHome();
		ProductListTest.list(home).performItemClick(null, 1, 1);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Stopping the server makes the detail request fail, so the bar never gets a detail.
		server.stop();
		try {
			DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
			detail.findViewById(R.id.btn_share).performClick();
			// Sharing with no detail starts no activity.
			assertNull(shadowOf(detail).getNextStartedActivity());
		} finally {
			// Restarted in finally because later tests need the shared server, and freshProcess
			// will not start it again while the field is set.
			startServer();
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
