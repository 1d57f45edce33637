/*
 * A vertical filter panel that stacks the views it is given, each followed by a one-pixel gray
 * separator, and ends with a completion button. setViewList adds the children and fills
 * subViewList. onLayout places only the entries in subViewList, top to bottom with TAP gaps, and
 * then puts the button below them. Before setViewList runs, onLayout places nothing. Tapping the
 * button calls OnFilterCompleteListener.
 */
package com.bridelia.bank.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridelia.bank.R;
import com.bridelia.bank.util.PxiDpiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterView extends LinearLayout {
	private List<View> subViewList;
	private OnFilterCompleteListener completeListener;
	private Button resultButton;
	private List<ImageView> separatorImageList;
	private View separatorLineView;
	
	private final int TAP=5;
	
	public FilterView(Context context) {
		super(context);
	}
	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCompleteListener(OnFilterCompleteListener completeListener) {
		this.completeListener = completeListener;
	}
	
	public interface OnFilterCompleteListener{
		public void onFilterComplete();
	}
	
	/**
	 * Takes a raw List and casts each element to View. A view that already has a parent is skipped
	 * along with its separator, so it never enters subViewList.
	 */
	@SuppressWarnings("rawtypes")
	public void setViewList(List viewList){
		this.subViewList=new ArrayList<View>();
		Iterator<View> itor=viewList.iterator();
		while(itor.hasNext()){
			View view=itor.next();
			if(view.getParent()==null){
				this.addView(view);
				
				this.subViewList.add(view);

				//加入分隔线
				View separatorView=new View(getContext());
				// The minimum height of 1 makes the UNSPECIFIED measure yield a one-pixel line.
				separatorView.setMinimumHeight(1);
				separatorView.setBackgroundColor(Color.LTGRAY);
				this.addView(separatorView);
				this.subViewList.add(separatorView);
			}
		}
		
		resultButton=new Button(getContext());
		
		resultButton.setTextColor(Color.WHITE);
		resultButton.setBackgroundResource(R.drawable.sl_filter_button);
		// The button is 100x40 dp, converted to pixels.
		LayoutParams layoutParams=new LayoutParams(PxiDpiUtil.dip2px(getContext(), 100), PxiDpiUtil.dip2px(getContext(), 40));
		resultButton.setLayoutParams(layoutParams);
		resultButton.setText("完成");
		
		resultButton.setOnClickListener(clickListener);
		addView(resultButton);
	}
	
	@SuppressWarnings("rawtypes")
	public List getViewList(){
		return this.subViewList;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child is measured with UNSPECIFIED, so heights are natural sizes. onLayout then
		// stretches each stacked child to the panel's full width.
		for (int index = 0; index < this.getChildCount(); index++) {
			View child = this.getChildAt(index);
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(subViewList==null)
			return ;
		
		int count=subViewList.size();
		// Heights 50 and 1 put the children at tops 0 and 55, and the running top becomes 61.
		int top=0;
		for(int i=0;i<count;i++){
			View child=subViewList.get(i);
			
			int height=child.getMeasuredHeight();
			child.layout(0, top, r-l,top+height);
			top+=height+TAP;
		}
		
		// The button sits TAP+5 (10) pixels below the running top, which already includes one
		// trailing gap.
		resultButton.layout(20, top+TAP+5, 20+resultButton.getMeasuredWidth(), top+TAP+5+resultButton.getMeasuredHeight());  //20是左边空白
	}
	

	/**
	 * The complete listener is read at click time, so it may be set after setViewList.
	 */
	private OnClickListener clickListener=new OnClickListener() {
		@Override
		public void onClick(View view) {
			if(completeListener!=null)
				completeListener.onFilterComplete();
		}
	};
}
