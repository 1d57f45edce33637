/*
 * Turns a list of SimpleItemObject into centred TextView rows showing each title, with the row
 * size set by the caller. Setting the list notifies observers so the list redraws. The size
 * setters do not notify and take effect at the next getView.
 */
package com.bridelia.bank.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridelia.data.bank.vo.SimpleItemObject;

import java.util.List;

/**
 * 快速过滤下拉列表的适配器，每行显示一个过滤值的标题
 */
public class QuickFilterAdapter extends BaseAdapter {

	private Context mContext;

	private List<SimpleItemObject> itemList;

	private int itemWidth = AbsListView.LayoutParams.MATCH_PARENT;

	private int itemHeight = AbsListView.LayoutParams.WRAP_CONTENT;

	public QuickFilterAdapter(Context context) {
		mContext = context;
	}

	public void setItemList(List<SimpleItemObject> itemList) {
		this.itemList = itemList;
		this.notifyDataSetChanged();
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows before setItemList is called.
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows can only be TextViews created below, so the cast holds.
		TextView itemView = (TextView) convertView;
		if (itemView == null) {
			itemView = new TextView(mContext);
			itemView.setTextSize(16);
			itemView.setTextColor(Color.BLACK);
			itemView.setGravity(Gravity.CENTER);
		}
		// Layout params are set on every call, not only when a row is created, so recycled rows
		// pick up a size changed after they were built.
		itemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		itemView.setText(itemList.get(position).title);
		return itemView;
	}
}
