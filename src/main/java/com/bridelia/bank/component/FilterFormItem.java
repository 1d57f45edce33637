/*
 * A tappable form row drawn as a rounded background with a title line and a smaller gray detail
 * line under it. Only the Context-only constructor creates the child views; the AttributeSet
 * constructors leave them unset, so the text setters need the Context-only form. The inner
 * FormItemView handles touches and calls OnFilterFormItemClickListener on release. The detail line
 * shows the selected title, or a fixed placeholder text when nothing is chosen.
 */
package com.bridelia.bank.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridelia.bank.R;

public class FilterFormItem extends ViewGroup{
	private String title;
	private String filterField;
	private String filterValue;
	
	private View itemView;
	private TextView titleTextView;
	private TextView detailTextView;
	
	/**
	 * FormItemView reads this when a touch is released, so it can be set at any time before a tap.
	 */
	private OnFilterFormItemClickListener formItemClickListener;
	
	public interface OnFilterFormItemClickListener{
		public void onClick();
	}
	
	public void setFormItemClickListener(OnFilterFormItemClickListener formItemClickListener) {
		this.formItemClickListener = formItemClickListener;
	}

	public FilterFormItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public FilterFormItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterFormItem(Context context) {
		super(context);
		itemView=new FormItemView(context);
		this.addView(itemView);
		
		titleTextView=new TextView(context);
		this.addView(titleTextView);
		
		detailTextView=new TextView(context);
		detailTextView.setTextSize(12);
		detailTextView.setTextColor(Color.GRAY);
		this.addView(detailTextView);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		titleTextView.setText(title);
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

	/**
	 * Only a null or empty value resets the detail line to the placeholder. A non-empty value
	 * leaves the detail text as it was, so the shown text comes from setSelectedTitle.
	 */
	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
		if(filterValue==null || filterValue.length()==0)
			detailTextView.setText("不限");
	}
	
	/**
	 * A null or empty title shows the same placeholder text that setFilterValue uses.
	 */
	public void setSelectedTitle(String dTitle){
		if(dTitle==null || dTitle.length()==0)
			detailTextView.setText("不限");
		else
			detailTextView.setText(dTitle);
	}
	/**
	 * Casts the CharSequence to String. Both setters here pass plain Strings to setText.
	 */
	public String getSelectedTitle(){
		return (String) detailTextView.getText();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int index = 0; index < this.getChildCount(); index++) {
			View child = this.getChildAt(index);
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int startX=20;
		int startY=10;
		// The background is inset by 20 pixels on each side and 10 pixels at top and bottom.
		itemView.layout(startX, startY, this.getWidth()-20, this.getHeight()-10);
		
		// The text starts another 10 pixels inside the background's left edge.
		startX+=10;
		titleTextView.layout(startX, startY, startX+titleTextView.getMeasuredWidth(), startY+titleTextView.getMeasuredHeight());
		// The detail line goes directly under the title, using the title's measured height.
		startY+=titleTextView.getMeasuredHeight();
		detailTextView.layout(startX, startY, startX+detailTextView.getMeasuredWidth(), startY+detailTextView.getMeasuredHeight());
	}

	private class FormItemView extends View{
		public FormItemView(Context context) {
			super(context);
			this.setBackgroundResource(R.drawable.shape_corner);
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.setBackgroundResource(R.drawable.shape_corner_down);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				this.setBackgroundResource(R.drawable.shape_corner);
				
				if(formItemClickListener!=null){
					formItemClickListener.onClick();
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				this.setBackgroundResource(R.drawable.shape_corner);
			}
			return true;
		}
	}
}
