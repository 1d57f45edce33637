/*
 * Builds a row of four QuickFilterButtons when inflated with attributes: three filter buttons that
 * share a down-arrow icon, and a filter-all button with a search icon. The three filter buttons
 * are registered in filterFieldToButtonMap under the same string as their filter type.
 * modifyBtnDisplayTitle uses that map to change the displayed titles, so the filter-all button is
 * never affected by it. onMeasure measures the buttons at their natural size, and onLayout places
 * them left to right with fixed widths derived from the container's width.
 */
package com.bridelia.bank.component;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridelia.bank.util.PxiDpiUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *  快速过滤按钮容器.
 */
public class QuickFilterButtonContainer extends ViewGroup {

	/**
	 * 投资金额.
	 */
	private QuickFilterButton commissionedInitialAmountButton;
	/**
	 * 投资期限.
	 */
	private QuickFilterButton durationButton;
	/**
	 * 收益类型.
	 */
	private QuickFilterButton earningTypeButton;
	
	private QuickFilterButton filterAllButton;
	
	/**
	 * The keys match each button's filterType; filterAll is deliberately not registered, so title
	 * updates never reach it.
	 */
	private Map<String,QuickFilterButton> filterFieldToButtonMap = new HashMap<String, QuickFilterButton>(3);

	public QuickFilterButtonContainer(Context context) {
		super(context);
	}

	public QuickFilterButtonContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// A single decoded bitmap is shared by the three filter buttons. If loading fails it stays
		// null, and those buttons get no icon.
		AssetManager assetManager = this.getContext().getAssets(); 
		InputStream botImageIn = null;
		String botImagePath = "images/arrow_down.png";
		Bitmap botBmp = null;
		try {
			botImageIn = assetManager.open(botImagePath);
			botBmp = BitmapFactory.decodeStream(botImageIn);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(botImageIn != null){
				try {
					botImageIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		// Loaded the same way; a null result leaves the filter-all button without an icon.
		InputStream searchImageIn = null;
		String searchImagePath = "images/search.png";
		Bitmap searchBmp = null;
		try {
			searchImageIn = assetManager.open(searchImagePath);
			searchBmp = BitmapFactory.decodeStream(searchImageIn);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(searchImageIn != null){
				try {
					searchImageIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		this.commissionedInitialAmountButton = new QuickFilterButton(context);
		this.commissionedInitialAmountButton.setFilterType("commissionedInitialAmount");
		this.filterFieldToButtonMap.put("commissionedInitialAmount", this.commissionedInitialAmountButton);
		// The minimum height feeds the button's own super.onMeasure, so this 40dp value sets the
		// button's measured height.
		this.commissionedInitialAmountButton
				.setMinimumHeight(PxiDpiUtil.dip2px(
								this.getContext(),
								40.0F));
		this.commissionedInitialAmountButton
				.setDefaultTitleText("投资金额");
		this.commissionedInitialAmountButton
				.setImageLoc(QuickFilterButton.IMAGE_LOC_RIGHT);
		if(botBmp != null){
			this.commissionedInitialAmountButton
					.setFlagBitMap(botBmp);
		}
		this.addView(this.commissionedInitialAmountButton);
		
		this.durationButton = new QuickFilterButton(context);
		this.durationButton.setFilterType("duration");
		this.filterFieldToButtonMap.put("duration", this.durationButton);
		this.durationButton
				.setMinimumHeight(PxiDpiUtil.dip2px(
								this.getContext(),
								40.0F));
		this.durationButton
				.setDefaultTitleText("投资期限");
		this.durationButton.setImageLoc(QuickFilterButton.IMAGE_LOC_RIGHT);
		if(botBmp != null){	
			this.durationButton.setFlagBitMap(botBmp);
		}
		this.addView(this.durationButton);
		
		this.earningTypeButton = new QuickFilterButton(context);
		this.earningTypeButton.setFilterType("earningType");
		this.filterFieldToButtonMap.put("earningType", this.earningTypeButton);
		this.earningTypeButton
				.setMinimumHeight(PxiDpiUtil.dip2px(
								this.getContext(),
								40.0F));
		this.earningTypeButton
				.setDefaultTitleText("收益类型");
		this.earningTypeButton.setImageLoc(QuickFilterButton.IMAGE_LOC_RIGHT);
		if(botBmp != null){	
			this.earningTypeButton.setFlagBitMap(botBmp);
		}
		this.addView(this.earningTypeButton);
		
		// Unlike the other three, filter-all gets fixed text through setTitleText and has no
		// default title, with its own colour and size.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,40);  
		this.filterAllButton = new QuickFilterButton(context);
		this.filterAllButton.setLayoutParams(layoutParams);
		this.filterAllButton.setFilterType("filterAll");
		this.filterAllButton.setMinimumHeight(PxiDpiUtil.dip2px(
				this.getContext(),
				40.0F));
		this.filterAllButton.setTitleText("筛选");
		this.filterAllButton.setTitleColor(Color.rgb(179, 0, 13));
		this.filterAllButton.setTitleSize(16);
		this.filterAllButton.setImageLoc(QuickFilterButton.IMAGE_LOC_LEFT);
		if(searchBmp != null){	
			this.filterAllButton.setFlagBitMap(searchBmp);
		}
		this.addView(this.filterAllButton);
	}
	
	/**
	 * Keys without a registered button are skipped. For each match the arrow is hidden and the
	 * title replaced. For example, {"duration": "3个月"} shows "3个月" on durationButton. A null or
	 * empty map returns immediately.
	 */
	public void modifyBtnDisplayTitle(Map<String,String> modifyMap){
		if(modifyMap == null || modifyMap.size() == 0){
			return;
		}
		Set<String> fieldNameSet = modifyMap.keySet();
		for (String fieldName : fieldNameSet) {
			QuickFilterButton filterBtn =  this.filterFieldToButtonMap.get(fieldName);
			if(filterBtn == null){
				continue;
			}
			filterBtn.setArrowImageVisible(false);
			String title = modifyMap.get(fieldName);
			// "不限" means no filter: show the button's default title
			if("不限".equals(title)){
				filterBtn.setTitleText(filterBtn.getDefaultTitleText());
			}else{
				filterBtn.setTitleText(title);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is measured UNSPECIFIED so the buttons report their natural sizes, which
		// onLayout uses as their heights. The container itself is then sized from its parent's
		// specs.
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			child.measure(MeasureSpec.UNSPECIFIED,
					MeasureSpec.UNSPECIFIED);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each of the first three buttons is a quarter of the width plus 5px, and each starts
		// where the previous one ends. For example, with width 400 they span 0–105, 105–210 and
		// 210–315, and filter-all runs from 315 to the container's own width.
		int buttonLayoutWidth = this.getMeasuredWidth() / 4;
		
		int startX = 0;
		// Each button's top is at 0 and its height is its own measured height, not the
		// container's.
		this.commissionedInitialAmountButton.layout(startX, 0,
				startX + buttonLayoutWidth + 5,
				this.commissionedInitialAmountButton.getMeasuredHeight());
		
		startX = startX + buttonLayoutWidth + 5;
		this.durationButton.layout(startX, 0, 
				startX + buttonLayoutWidth + 5,
				this.durationButton.getMeasuredHeight());
		
		startX = startX + buttonLayoutWidth + 5;
		this.earningTypeButton.layout(startX, 0, 
				startX + buttonLayoutWidth + 5,
				this.earningTypeButton.getMeasuredHeight());
		
		startX = startX + buttonLayoutWidth + 5;
		// r - l is the container's width, so filter-all takes whatever horizontal space remains
		// after the first three buttons.
		this.filterAllButton.layout(startX, 0, 
				r - l,
				this.filterAllButton.getMeasuredHeight());
	}

}
