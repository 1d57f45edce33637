/*
 * Draws one row of a bank product list. It shows a logo on the left and, to its right, the product
 * name, a line with amount, duration and earning type, the expected yield and a coloured status
 * badge. A centred loading text can replace all of these. setData turns a BankListItemVO into
 * these texts and colours and then requests a new layout, and onLayout places every child by hand
 * from the measured sizes. showLoading and hiddenLoading swap visibility between the loading text
 * and the other children without changing their content.
 */
package com.bridelia.bank.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridelia.bank.R;
import com.bridelia.data.bank.DetailDelegate;
import com.bridelia.data.bank.vo.BankListItemVO;

import java.text.DecimalFormat;

public class ListItemView extends ViewGroup {

	/**
	 * Logo side length in dp; MARGIN is used as raw pixels, and ITEM_HEIGHT as dp for the minimum
	 * row height.
	 */
	private static final int IMAGE_SIDE = 55;
	private static final int MARGIN = 10;
	private static final int ITEM_HEIGHT = 80;
	protected ImageView logoImageView;
	private TextView loadingView;

	public ImageView getLogoImageView() {
		return logoImageView;
	}

	protected TextView fundNameTextView;
	protected TextView combTextView;
	protected TextView expectYidTextView;
	protected TextView statusTextView;

	/**
	 * Prints at most one decimal and no trailing zeros, so 3.0 becomes "3" and 4.5 stays "4.5".
	 */
	private DecimalFormat format = new DecimalFormat("####.#");

	private Drawable defaultDrawable;

	private Context mContext;
	
	public ListItemView(Context context) {
		super(context);
		mContext = context;
		initSubView();
		setMinimumHeight(dip2px(context, ITEM_HEIGHT));
		defaultDrawable = this.getBackground();
	}

	private void initSubView() {
		// 产品名称
		fundNameTextView = new TextView(getContext());
		fundNameTextView.setTextSize(18);
		fundNameTextView.setTextColor(Color.BLACK);
		addView(fundNameTextView);
		// logo
		logoImageView = new ImageView(getContext());
		logoImageView.setImageResource(R.drawable.default_bank);
		addView(logoImageView);
		// 金额、期限、收益类型
		combTextView = new TextView(getContext());
		combTextView.setTextSize(15);
		combTextView.setTextColor(Color.BLACK);
		addView(combTextView);
		// 预期年收益率
		expectYidTextView = new TextView(getContext());
		expectYidTextView.setTextSize(18);
		expectYidTextView.setTextColor(Color.BLACK);
		addView(expectYidTextView);
		// 状态
		statusTextView = new TextView(getContext());
		statusTextView.setTextSize(15);
		statusTextView.setTextColor(Color.WHITE);
		addView(statusTextView);
		// 加载
		loadingView = new TextView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loadingView.setLayoutParams(layoutParams);
		loadingView.setText("正在加载数据......");
		loadingView.setTextColor(Color.BLACK);
		loadingView.setTextSize(22);
		// Hidden at first; an INVISIBLE view is still measured and laid out, so it appears centred
		// as soon as showLoading runs.
		loadingView.setVisibility(INVISIBLE);
		addView(loadingView);
	}
	
	public void showLoading () {
		fundNameTextView.setVisibility(INVISIBLE);
		logoImageView.setVisibility(INVISIBLE);
		combTextView.setVisibility(INVISIBLE);
		expectYidTextView.setVisibility(INVISIBLE);
		statusTextView.setVisibility(INVISIBLE);
		loadingView.setVisibility(VISIBLE);
	}
	
	public void hiddenLoading () {
		fundNameTextView.setVisibility(VISIBLE);
		logoImageView.setVisibility(VISIBLE);
		combTextView.setVisibility(VISIBLE);
		expectYidTextView.setVisibility(VISIBLE);
		statusTextView.setVisibility(VISIBLE);
		loadingView.setVisibility(INVISIBLE);
	}
	
	public void changeLoadingTitle (String title) {
		loadingView.setText(title);
	}

	public void resetDefaultLogoImage() {
		logoImageView.setImageResource(R.drawable.default_bank);
	}

	public void setLogoBitMap(Bitmap bmp) {
		logoImageView.setImageBitmap(bmp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int index = 0; index < getChildCount(); index++) {
			final View child = getChildAt(index);
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The order of the steps matters: each later child reads the bounds the earlier one has
		// just received, through getLeft, getBottom and getTop.
		int itemHeight = getHeight();
		int itemWidth = getWidth();
		// The logo is a square of IMAGE_SIDE dp, placed MARGIN px from the left and centred
		// vertically; at density 2 each side is 110 px.
		int imageHeight = dip2px(getContext(), IMAGE_SIDE);
		top = (itemHeight - imageHeight) / 2;
		logoImageView.layout(MARGIN, top, MARGIN + imageHeight, top + imageHeight);
		// 标题
		fundNameTextView.setEllipsize(TextUtils.TruncateAt.END);
		fundNameTextView.setSingleLine(true);
		left = logoImageView.getLeft() + logoImageView.getWidth() + MARGIN;
		top = MARGIN;
		// The name and the description line span from MARGIN px right of the logo to MARGIN px
		// from the right edge, and the name is cut to one line ending in an ellipsis.
		right = itemWidth - MARGIN;
		bottom = top + fundNameTextView.getMeasuredHeight();
		fundNameTextView.layout(left, top, right, bottom);
		// 具体描述
		left = fundNameTextView.getLeft();
		top = fundNameTextView.getBottom();
		right = fundNameTextView.getRight();
		bottom = top + combTextView.getMeasuredHeight();
		combTextView.layout(left, top, right, bottom);
		// 预期收益率
		left = fundNameTextView.getLeft();
		top = combTextView.getBottom();
		right = left + expectYidTextView.getMeasuredWidth();
		bottom = top + expectYidTextView.getMeasuredHeight();
		expectYidTextView.layout(left, top, right, bottom);
		// 状态
		left = itemWidth - MARGIN - statusTextView.getMeasuredWidth();
		top = expectYidTextView.getTop();
		right = left + statusTextView.getMeasuredWidth();
		bottom = top + statusTextView.getMeasuredHeight();
		statusTextView.layout(left, top, right, bottom);
		
		int loadWidth = loadingView.getMeasuredWidth();
		int loadHeight = loadingView.getMeasuredHeight();
		left = (itemWidth - loadWidth) / 2;
		top = (itemHeight - loadHeight) / 2;
		loadingView.layout(left, top, left + loadWidth, top + loadHeight);
		
	}

	
	
	public void setData(BankListItemVO itemData) {
		//产品标题
		fundNameTextView.setText(itemData.getFundName());
		//认购/追加   币种， 期限，收益类型
		String commString = "";
		int commissionedInitialAmount = itemData.getCommissionedInitialAmount();
		// Amounts above 10000 are shown in units of 万 by integer division, so 25000 becomes "2万"
		// plus the currency. Exactly 10000 is printed in full, and zero or less shows "--".
		if (commissionedInitialAmount > 0 ) {
			if (commissionedInitialAmount > 10000) {
				commString = String.valueOf(commissionedInitialAmount / 10000) + "万" + itemData.getCurrency();
			} else {
				commString = String.valueOf(commissionedInitialAmount) + itemData.getCurrency();
			}
		} else {
			commString = "--";
		}
		String duration = itemData.getDuration();
		// An empty or "0" duration shows "--"; the earning type is appended only when
		// DetailDelegate returns a non-empty text.
		if (!"".equals(duration) && !"0".equals(duration)) {
			commString += ", " + duration + itemData.getDurationUnit();
		} else {
			commString += ", --";
		}
		String earningTypeString = DetailDelegate.getEarningTypeDesc(itemData.getEarningType());
		if (earningTypeString != null && earningTypeString.length() > 0) {
			commString += ", " + earningTypeString;
		}
		combTextView.setText(commString);
		//预期年化收益率
		String expectYidString = "";
		float expectYid = itemData.getExpectYid();
		// Positive yields are shown in red and negative ones in green, while zero shows "--" in
		// black.
		if (expectYid != 0.0) {
			if (expectYid > 0.0 ) {
				expectYidTextView.setTextColor(Color.RED);
			} else if (expectYid < 0.0 ){
				expectYidTextView.setTextColor(Color.GREEN);
			}
			expectYidString = format.format(expectYid) + "%";
		} else {
			expectYidString = "--";
			expectYidTextView.setTextColor(Color.BLACK);
		}
		expectYidTextView.setText(expectYidString);
		//状态
		int status = itemData.getStatus();
		// The badge text and colour come from the four recommend and interest dates; the status
		// field only decides whether a badge is shown at all.
		DetailDelegate.FundStatus st = DetailDelegate.getStatusByTime(itemData.getRecommendStartDate(), itemData.getRecommendEndDate(),
				itemData.getInterestStartDate(), itemData.getInterestEndDate());
		int statusColor = DetailDelegate.getStatusColor(st);
		String statusString = DetailDelegate.getStatusDesc(st);
		if (status <= 0) {
			statusTextView.setText("--");
			statusTextView.setTextColor(Color.BLACK);
			statusTextView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			// 检测是否为滚动理财
			if (itemData.getIsRoll() == 1 && "运行中".equals(statusString)) {
				statusColor = DetailDelegate.getStatusColor(DetailDelegate.FundStatus.ON_SALE);
				statusTextView.setText("在售");
			} else {
				statusTextView.setText(statusString);
			}

			// A date-derived description of "--" gets plain black text with no badge colour, the
			// same as a non-positive status.
			if (!statusTextView.getText().equals("--")) {
				statusTextView.setTextColor(Color.WHITE);
				statusTextView.setBackgroundColor(statusColor);

			} else {
				statusTextView.setTextColor(Color.BLACK);
				statusTextView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		// New texts change the measured widths, and the yield and badge are positioned from those
		// widths, so a fresh layout is needed.
		requestLayout();
	}

	
	
	/**
	 * Rounds to the nearest pixel: 55 dp at density 1.5 is 82.5, and adding 0.5 gives 83.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The inverse of dip2px with the same rounding: 83 px at density 1.5 gives 55.33 + 0.5,
	 * truncated to 55.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
