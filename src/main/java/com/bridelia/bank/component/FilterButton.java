/*
 * A touchable, selectable button that centers one TextView and carries a title plus a filter field
 * and value pair. Touch events swap the background to show the pressed state. On release, the
 * button hands control to FilterViewManager's singleton through changeSelectedState. setSelected
 * changes the text color and background together, so the two looks never drift apart. The title
 * reaches the screen only when buildText is called, which FilterButtonContainer does during
 * layout.
 */
package com.bridelia.bank.component;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridelia.bank.R;
import com.bridelia.bank.filter.FilterViewManager;

public class FilterButton extends ViewGroup {
	private String title;
	private String filterField;

	private String filterValue;

	private TextView textView;
	private Context mContext;

	public FilterButton(Context context) {
		super(context);
		mContext = context;
		// These minimums are raw pixels (40 high, 120 wide) and are not converted from dp.
		this.setMinimumHeight(40);
		this.setMinimumWidth(120);
		
		this.setBackgroundResource(R.drawable.btn_whitebg);
		textView = new TextView(mContext);
		textView.setTextSize(14);
		
		this.addView(textView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.setBackgroundResource(R.drawable.btn_whitebg_down);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			changeBackground();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled press goes back to the normal background and leaves the selection
			// unchanged.
			this.setBackgroundResource(R.drawable.btn_whitebg);
		}
		return true;
	}

	private void changeBackground() {
		FilterViewManager.getInstance().changeSelectedState(this);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFilterField() {
		return filterField;
	}

	public void setFilterField(String filterField) {
		this.filterField = filterField;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int index = 0; index < this.getChildCount(); index++) {
			View child = this.getChildAt(index);
			// An unspecified spec lets the text take its natural size.
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The text is centered by offsets. For example, a 120x40 button holding 60x20 text gives
		// startX 30 and startY 10.
		int measuredWidth =r-l;
		int measuredHeight=b-t;
		 
		int startX=(measuredWidth-textView.getMeasuredWidth())/2;
		int startY=(measuredHeight-textView.getMeasuredHeight())/2;
		textView.layout(startX, startY, measuredWidth, measuredHeight);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected) {
			textView.setTextColor(Color.WHITE);
			this.setBackgroundResource(R.drawable.btn_whitebg_down);
		} else {
			textView.setTextColor(Color.BLACK);
			this.setBackgroundResource(R.drawable.btn_whitebg);
		}
	}

	/**
	 * Must run after setTitle for the title to show. Until then the text view stays empty.
	 */
	public void buildText() {
		textView.setText(getTitle());
	}
}
