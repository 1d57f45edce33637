/*
 * Shows the details of one bank wealth-management product and lets the user favorite it, share it,
 * or open two sub-screens. onResume takes a list item from the "itemVO" intent extra, or from
 * BankIntentManager when that extra is absent, and fills the views from it right away. It then
 * asks DetailDelegate for the full record, and resultHandler fills the same views again from the
 * returned DetailVO. The favor button and the bottom bar both toggle the favorite through
 * FavorStoreManager, whose listener swaps the icon. The share button and the two table-row clicks
 * use the stored detailVO, so they depend on a detail response having arrived.
 */
package com.bridelia.bank.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridelia.bank.R;
import com.bridelia.bank.common.BottomBar;
import com.bridelia.bank.common.SnsManager;
import com.bridelia.bank.favor.FavorStoreManager;
import com.bridelia.bank.filter.BankIntentManager;
import com.bridelia.bank.filter.ImageCacheManager;
import com.bridelia.bank.util.ActivityStackManager;
import com.bridelia.data.bank.DetailDelegate;
import com.bridelia.data.bank.vo.BankListItemVO;
import com.bridelia.data.bank.vo.DetailVO;
import com.bridelia.data.core.ConfigureManager;
import com.bridelia.data.core.IHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends Activity implements IHttpResponseHandler {
	private static final String TAG = "DetailActivity";
	private DetailTableRow _firstRow;
	private DetailTableRow _secondRow;
	private DetailTableRow _thirdRow;
	private DetailTableRow _fourthRow;
	private DetailTableRow _fifthRow;
	private ImageView bankIconIv;
	private TextView fundFullNameTv;
	private TextView statusLv;
	private TextView dayLv;
	private TextView districtTv;
	private BottomBar bottomBar;
	private Button favorBtn;
	private DetailVO detailVO;
	private DetailDelegate delegate;

	/**
	 * Static, so it is shared by every instance; onBackPressed brings this class to the front, and
	 * when it is null pressing back runs no code here.
	 */
	public static Class previousClazz;
	/**
	 * Fund code of the current item, set in onResume and sent with the detail request.
	 */
	public String code;
	/**
	 * Item the favorite state is keyed on; it is null until onResume reads it.
	 */
	private BankListItemVO listItemVO;
	/**
	 * Toggles the favorite: an item that is already saved is cancelled, otherwise it is saved, and
	 * the outcome arrives through onFavorStoreListener.
	 */
	private BottomBar.OnButtonClickListener btnClickListener = new BottomBar.OnButtonClickListener() {

		@Override
		public void onClick() {
			boolean isFavor = FavorStoreManager.getInstance().isFavor(
					listItemVO);
			if (isFavor) {
				FavorStoreManager.getInstance().cancel(listItemVO,
						onFavorStoreListener);
			} else {
				FavorStoreManager.getInstance().save(listItemVO,
						onFavorStoreListener);
			}
		}
	};
	/**
	 * The icon shows the state after each attempt: a successful save or a failed cancel leaves the
	 * item favored, while a successful cancel or a failed save leaves it unfavored.
	 */
	private FavorStoreManager.OnFavorStoreListener onFavorStoreListener = new FavorStoreManager.OnFavorStoreListener() {
		@Override
		public void onSaveSuccess() {
			showFavorIcon();
		}

		@Override
		public void onSaveFail() {
			showUnFavorIcon();
		}

		@Override
		public void onCancelSuccess() {
			showUnFavorIcon();
		}

		@Override
		public void onCancelFail() {
			showFavorIcon();
		}
	};

	@Override
	public void resultHandler(Object data, List<?> context) {
		JSONObject jsondata = (JSONObject) data;
		try {
			jsondata = (JSONObject) jsondata.getJSONArray("data").get(0);
		} catch (JSONException e) {
			Log.e(TAG, "data中没有数据对象");
			jsondata = null;
		}
		if (jsondata != null) {
			// Kept in a field so that the share button, the row clicks and the bottom bar can use
			// the full record.
			detailVO = new DetailVO(jsondata);
			applyDetailVO(detailVO);
		}
	}

	@Override
	public void faultHandler(Object data, List<?> context) {
		Log.i(TAG, data.toString());
	}

	/**
	 * The parameter is typed as BankListItemVO so the same code fills the views from both the list
	 * item (onResume) and the DetailVO (resultHandler).
	 */
	private void applyDetailVO(BankListItemVO detailVO) {

		_firstRow.setFirstValue(detailVO.getExpectYid() + "%");
		// Amounts above 10000 are divided by 10000 and followed by 万; for example 50000 takes the
		// first branch, while exactly 10000 is not greater and is shown as the plain number.
		_firstRow
				.setSecondValue(detailVO.getCommissionedInitialAmount() > 10000 ? (detailVO
						.getCommissionedInitialAmount() / 10000)
						+ "万"
						: ""
								+ detailVO.getCommissionedInitialAmount());
		_secondRow.setFirstValue(DetailDelegate.getEarningTypeDesc(detailVO
				.getEarningType()));
		_secondRow.setSecondValue(detailVO.getCurrency());
		_thirdRow.setFirstValue(DetailDelegate.getRiskGradeDesc(detailVO
				.getRiskGrade()));
		// The duration and its unit are joined with no separator.
		_thirdRow.setSecondValue(detailVO.getDuration()
				+ detailVO.getDurationUnit());
		_fourthRow.setFirstValue(DetailDelegate.getYYYYMMDDFromTime(detailVO
				.getRecommendStartDate()));
		_fourthRow.setSecondValue(DetailDelegate.getYYYYMMDDFromTime(detailVO
				.getRecommendEndDate()));
		_fifthRow.setFirstValue(DetailDelegate.getYYYYMMDDFromTime(detailVO
				.getInterestStartDate()));
		_fifthRow.setSecondValue(DetailDelegate.getYYYYMMDDFromTime(detailVO
				.getInterestEndDate()));

		fundFullNameTv
				.setText(detailVO.getFundFullName() + "-" + detailVO.getIssuingBank());
		districtTv.setText(detailVO.getDistricts());
		// The status text, the day label and the status color all come from the same four dates,
		// so they stay consistent with each other.
		statusLv.setText(DetailDelegate.getStatusDescByTime(
				detailVO.getRecommendStartDate(), detailVO
						.getRecommendEndDate(), detailVO
						.getInterestStartDate(), detailVO.getInterestEndDate()));
		dayLv.setText(DetailDelegate.getDayLabel(
				detailVO.getRecommendStartDate(), detailVO
						.getRecommendEndDate(), detailVO
						.getInterestStartDate(), detailVO.getInterestEndDate()));

		DetailDelegate.FundStatus status = DetailDelegate.getStatusByTime(
				detailVO.getRecommendStartDate(), detailVO
						.getRecommendEndDate(), detailVO
						.getInterestStartDate(), detailVO.getInterestEndDate());
		statusLv.setBackgroundColor(DetailDelegate.getStatusColor(status));

		// A failure to get the logo is only printed, and the icon keeps whatever image it already
		// had.
		try {
			bankIconIv.setImageBitmap(ImageCacheManager.getInstance()
					.getImage(detailVO.getLogoUrl()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Favorite state is looked up by the field listItemVO rather than by the parameter,
		// because favorites are keyed on the list item.
		boolean isFavor = FavorStoreManager.getInstance().isFavor(listItemVO);
		if (isFavor) {
			showFavorIcon();
		} else {
			showUnFavorIcon();
		}
		// This reads the field, not the parameter, and the field stays null until the first detail
		// response; the call from onResume therefore updates the bottom bar only if an earlier
		// response already stored a record.
		if (this.detailVO != null) {
			bottomBar.set_detailVO(this.detailVO);
		}
	}

	private void showFavorIcon() {

		Drawable drawable = getResources()
				.getDrawable(R.drawable.ic_favor_down);
		// setCompoundDrawables draws with the bounds already set on the drawable, so the bounds
		// must be set first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		favorBtn.setCompoundDrawables(drawable, null, null, null);
	}

	private void showUnFavorIcon() {
		Drawable drawable = getResources()
				.getDrawable(R.drawable.ic_favor_nor);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		favorBtn.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with ActivityStackManager; both sub-screens do the same.
		ActivityStackManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_bank_detail);
		this._firstRow = (DetailTableRow) findViewById(R.id.tr_detail_frist);
		this._secondRow = (DetailTableRow) findViewById(R.id.tr_detail_second);
		this._thirdRow = (DetailTableRow) findViewById(R.id.tr_detail_thrid);
		this._fourthRow = (DetailTableRow) findViewById(R.id.tr_detail_fouth);
		this._fifthRow = (DetailTableRow) findViewById(R.id.tr_detail_fivth);

		this.bankIconIv = (ImageView) findViewById(R.id.iv_bank_icon);
		this.fundFullNameTv = (TextView) findViewById(R.id.tv_fund_full_name);
		this.districtTv = (TextView) findViewById(R.id.tv_detail_district);
		this.dayLv = (TextView) findViewById(R.id.tv_day);
		this.statusLv = (TextView) findViewById(R.id.tv_status);

		bottomBar = (BottomBar) findViewById(R.id.bt_bottombar);
		bottomBar.setBarOnClickListener(btnClickListener);
		// Uses the same toggle as the bottom bar, but also records an analytics event for each
		// direction.
		this.favorBtn = (Button) findViewById(R.id.btn_favor);
		this.favorBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isFavor = FavorStoreManager.getInstance().isFavor(
						listItemVO);
				if (isFavor) {
					FavorStoreManager.getInstance().cancel(listItemVO,
							onFavorStoreListener);
					MobclickAgent.onEvent(DetailActivity.this, "204");
				} else {
					FavorStoreManager.getInstance().save(listItemVO,
							onFavorStoreListener);
					MobclickAgent.onEvent(DetailActivity.this, "203");
				}
			}
		});

		View actionBar = this.findViewById(R.id.inc_actionbar);
		Button returnBtn = (Button) actionBar.findViewById(R.id.btn_return);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// SnsManager is given this activity as its context before the platforms are configured.
		SnsManager.setSnsContext(this);
		SnsManager.getInstance().configPlatforms();
		Button shareBtn = (Button) actionBar.findViewById(R.id.btn_share);
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Nothing to share until the detail response has arrived.
				if (detailVO == null) {
					return;
				}
				MobclickAgent.onEvent(DetailActivity.this, "201");
				// The share link is built from the site URL and the fund code, and is also put in
				// the static UMWXHandler.CONTENT_URL for WeChat shares.
				String shareUrl = ConfigureManager.getInstance().webSiteUrl
						+ "funds/banks/" + detailVO.getFundCode() + "/page";
				UMWXHandler.CONTENT_URL = shareUrl;

				// The amount follows the same 10000 rule as the first table row.
				String shareText = detailVO.getIssuingBank()
						+ "理财产品，"
						+ detailVO.getDuration()
						+ detailVO.getDurationUnit()
						+ "，"
						+ detailVO.getExpectYid()
						+ "%，"
						+ (detailVO.getCommissionedInitialAmount() > 10000 ? (detailVO
								.getCommissionedInitialAmount() / 10000) + "万"
								: detailVO.getCommissionedInitialAmount())
						+ "，超给力的银行理财产品，抢购中！#银行理财# " + shareUrl;

				SnsManager.getInstance().getSocialService()
						.setShareContent(shareText);
				// A new Sina SSO handler is installed on every share; onActivityResult forwards
				// the login result to it.
				SnsManager
						.getInstance()
						.getSocialService()
						.getConfig()
						.setSinaSsoHandler(new SinaSsoHandler());
				SnsManager.getInstance().getSocialService()
						.openShare(DetailActivity.this, false);

			}
		});

		TableRow earningRow = (TableRow) this.findViewById(R.id.tr_earning);
		// Returning false does not consume the touch, so the click listener below still fires.
		earningRow.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		earningRow.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(DetailActivity.this, "206");
				Intent intent = new Intent();
				// With REORDER_TO_FRONT, an existing instance of the target screen is brought
				// forward instead of a new one being created.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setClass(DetailActivity.this,
						EarningAndRishActivity.class);
				// detailVO may still be null at this point; both target screens check for null
				// before filling their views.
				intent.putExtra("detailVO", detailVO);
				startActivity(intent);

				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		TableRow otherRow = (TableRow) this.findViewById(R.id.tr_other);
		otherRow.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				return false;
			}
		});
		otherRow.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(DetailActivity.this, "207");
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setClass(DetailActivity.this, OtherClauseActivity.class);
				intent.putExtra("detailVO", detailVO);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = SnsManager.getInstance().getSocialService().getConfig().getSinaSsoHandler();
		// Only results carrying this request code are passed to the Sina handler installed by the
		// share click.
		if (ssoHandler != null && requestCode == 64132) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The "106" event begins here and ends in onPause, so it spans the time the screen is in
		// the foreground.
		MobclickAgent.onEventBegin(DetailActivity.this, "106");
		Intent intent = getIntent();
		if (intent.hasExtra("itemVO")) {
			listItemVO = (BankListItemVO) intent.getSerializableExtra("itemVO");
			// The extra is removed after reading, so a later onResume with the same intent reads
			// the item from BankIntentManager instead.
			intent.removeExtra("itemVO");
		} else {
			listItemVO = BankIntentManager.getInstance().getItemData();
		}

		if (listItemVO != null) {
			// The list-item data is shown at once; the detail request below refreshes it when the
			// response arrives.
			applyDetailVO(listItemVO);
			Log.i(TAG, "fundName is " + listItemVO.getFundName());
			code = listItemVO.getFundCode();

			delegate = new DetailDelegate();
			// Passing this routes the reply to resultHandler or faultHandler, and every resume
			// sends a new request.
			delegate.getDetail("banks", code, this, null);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onEventEnd(DetailActivity.this, "106");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		if (previousClazz != null) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(this, previousClazz);
			startActivity(intent);

		}
	}

}
