/*
 * A popup listing choices from a QuickFilterAdapter over a half-transparent dark backdrop. A
 * ListView sits inside a LinearLayout content view. Tapping an item goes to
 * OnItemSelectedListener, while a click on the content view outside the list calls
 * OnFocusOutListener. The popup does not dismiss itself, so closing is left to those listeners.
 * setWidth also sizes the adapter's items to match the popup.
 */
package com.bridelia.bank.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bridelia.bank.R;
import com.bridelia.bank.filter.adapter.QuickFilterAdapter;
import com.bridelia.data.bank.vo.SimpleItemObject;

import java.util.List;

public class FilterPopupWindow extends PopupWindow {
	protected ListView mListView;
	/**
	 * Stored here and also passed to the adapter, which does the displaying.
	 */
	private List<SimpleItemObject> fieldValueList;
	
	private Context mContext;
    
	private QuickFilterAdapter adapter;
	private OnItemSelectedListener changeListener;
	private OnFocusOutListener onFocusOutListener;
	private ContentViewGroup content;
	
	public void setFieldValueList(List<SimpleItemObject> fieldValueList) {
		this.fieldValueList = fieldValueList;
		if(adapter!=null){
			adapter.setItemList(fieldValueList);
		}
	}

	public FilterPopupWindow(Context context){
		super(context);
		mContext = context;
        mListView = new ListView(context);
        Drawable dw=context.getResources().getDrawable(R.drawable.sl_list_item_background);
        mListView.setSelector(dw);
        mListView.setScrollbarFadingEnabled(false);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        // itemClickListener is a field initializer, so it already exists when this constructor
        // body runs.
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setBackgroundResource(R.drawable.shape_half_corner);
        
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(layoutParams);
        
        adapter=new QuickFilterAdapter(context);
        mListView.setAdapter(adapter);
        
        content = new ContentViewGroup(context);
        // The backdrop is black with alpha 190 out of 255.
        content.setBackgroundColor(Color.argb(190, 0, 0, 0));
        content.setListView(mListView);
        // Only the focus-out listener is notified here. It is read at click time, so it may be set
        // after construction.
        content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onFocusOutListener!=null){
					onFocusOutListener.onFocusOut();
				}
			}
		});
        
        this.setContentView(content);
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener listener){
		changeListener=listener;
	}
	
	public interface OnItemSelectedListener{
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id);
	}
	
	public void setOnFocusOutListener(OnFocusOutListener onFocusOutListener) {
		this.onFocusOutListener = onFocusOutListener;
	}
	
	public interface OnFocusOutListener{
		public void onFocusOut();
	}
	
	/**
	 * Reads changeListener at click time, so a listener set after construction still receives
	 * selections.
	 */
	private android.widget.AdapterView.OnItemClickListener itemClickListener=new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(changeListener!=null){
				changeListener.onItemSelected(parent, view, position, id);
			}
		}
    };
    
    @Override
	public void setWidth(int width) {
		super.setWidth(width);
		if(adapter!=null){
			adapter.setItemHeight(60);
			adapter.setItemWidth(width);
		}
	}
    
    private final class ContentViewGroup extends LinearLayout {
        private ListView listView;
        
        public ContentViewGroup(Context context){
        	super(context);
        }
        
        /**
         * Called once from the constructor, which makes the list the only child of the content
         * view.
         */
        public void setListView(ListView listView){
            this.listView = listView;
            this.addView(this.listView);
        }
    }
}
