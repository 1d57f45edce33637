/*
 * A list row holding one black 16sp TextView, left-indented and vertically centred, whose text is
 * set through setTitleText.
 */
package com.bridelia.bank.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 发行银行列表中的一行，显示银行名称
 */
public class IssuerBankListItemView extends LinearLayout {

	private TextView titleTextView;

	public IssuerBankListItemView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		titleTextView = new TextView(context);
		titleTextView.setTextSize(16);
		titleTextView.setTextColor(Color.BLACK);
		// The 20 is raw pixels, not dp, so the indent looks narrower on denser screens.
		titleTextView.setPadding(20, 0, 0, 0);
		addView(titleTextView);
	}

	public void setTitleText(String title) {
		titleTextView.setText(title);
	}
}
