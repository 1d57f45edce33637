/*
 * Builds one of two top bars from XML attributes when it is inflated. With a selectedIndex
 * attribute it inflates a three-button navigation bar, and otherwise a title bar with a back
 * button. Navigation buttons pair by array index with the screens they open, so NAV_TARGETS and
 * NAV_BUTTON_IDS must keep the same order and length. The title bar's back button first runs the
 * optional listener set through setReturnBtnOnClickListener, then asks the hosting Activity to go
 * back.
 */
package com.bridelia.bank.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridelia.bank.MainActivity;
import com.bridelia.bank.R;
import com.bridelia.bank.favor.FavorActivity;
import com.bridelia.bank.setting.SettingActivity;

/**
 * 页面顶部的bar。设置了 selectedIndex 时是导航栏（首页、收藏、设置），
 * 否则是带标题和返回按钮的标题栏。
 */
public class BaseActionBar extends LinearLayout {

	/**
	 * Index i here pairs with NAV_BUTTON_IDS[i] and with the selectedIndex attribute value, so
	 * reordering one array without the other sends a button to the wrong screen.
	 */
	private static final Class<?>[] NAV_TARGETS = { MainActivity.class,
			FavorActivity.class, SettingActivity.class };

	private static final int[] NAV_BUTTON_IDS = { R.id.btn_nav_home,
			R.id.btn_nav_favor, R.id.btn_nav_setting };

	private OnReturnButtonClickListener returnBtnOnClickListener;

	/**
	 * 返回按钮点击回调接口
	 */
	public interface OnReturnButtonClickListener {
		void onClick();
	}

	public BaseActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponent(context, attrs);
	}

	public void setReturnBtnOnClickListener(
			OnReturnButtonClickListener returnBtnOnClickListener) {
		this.returnBtnOnClickListener = returnBtnOnClickListener;
	}

	private void initComponent(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.actionbar_attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout is chosen by whether the attribute is present, not by its value, so
		// selectedIndex="0" still gives the navigation bar.
		if (a.hasValue(R.styleable.actionbar_attrs_selectedIndex)) {
			layoutInflater.inflate(R.layout.include_nav_actionbar, this);
			int selectedIndex = a.getInt(R.styleable.actionbar_attrs_selectedIndex, 0);
			for (int i = 0; i < NAV_BUTTON_IDS.length; i++) {
				Button navBtn = (Button) findViewById(NAV_BUTTON_IDS[i]);
				// The current screen's button is only marked selected and gets no listener, so
				// tapping it does nothing.
				if (i == selectedIndex) {
					navBtn.setSelected(true);
				} else {
					navBtn.setOnClickListener(new NavClickListener(NAV_TARGETS[i]));
				}
			}
		} else {
			layoutInflater.inflate(R.layout.include_actionbar, this);
			TextView titleTv = (TextView) findViewById(R.id.tv_title);
			titleTv.setText(a.getString(R.styleable.actionbar_attrs_title));
			Button returnBtn = (Button) findViewById(R.id.btn_return);
			// The optional listener runs before going back, and the cast to Activity requires the
			// bar to be placed in an Activity context.
			returnBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (returnBtnOnClickListener != null) {
						returnBtnOnClickListener.onClick();
					}
					((Activity) getContext()).onBackPressed();
				}
			});
		}
		// Released only after both branches have finished reading attributes from it.
		a.recycle();
	}

	private class NavClickListener implements View.OnClickListener {

		private Class<?> target;

		NavClickListener(Class<?> target) {
			this.target = target;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// 已存在的页面移到栈顶
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(getContext(), target);
			getContext().startActivity(intent);
		}
	}
}
