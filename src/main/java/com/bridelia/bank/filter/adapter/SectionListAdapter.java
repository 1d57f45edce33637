/*
 * Wraps another adapter and inserts a header row wherever the prefix changes, keeping a rows list
 * that mixes header strings with positions in the wrapped adapter. A data-set observer on the
 * wrapped adapter rebuilds rows and passes the change on, so the two stay in step. Header rows are
 * disabled and have their own view type, so they are only recycled as headers.
 */
package com.bridelia.bank.filter.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridelia.data.bank.vo.IssuerBankVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表适配器：在前缀变化的发行银行前插入一行字头。前缀为null的项不分组，
 * 行号与 IssuersPopupWindow.buildSideview 记录的位置一致。
 */
public class SectionListAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SECTION = 1;

	private Context mContext;

	/**
	 * Every item this adapter returns must be an IssuerBankVO, because buildRows casts to it to
	 * read prefix.
	 */
	private BaseAdapter linkedAdapter;

	// 每一行：字头行为String，数据行为被包装适配器中的位置
	private List<Object> rows = new ArrayList<Object>();

	private int itemWidth = AbsListView.LayoutParams.MATCH_PARENT;

	private int itemHeight = AbsListView.LayoutParams.WRAP_CONTENT;

	public SectionListAdapter(Context context, BaseAdapter linkedAdapter) {
		mContext = context;
		this.linkedAdapter = linkedAdapter;
		linkedAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				buildRows();
				notifyDataSetChanged();
			}
		});
		buildRows();
	}

	/**
	 * Example: prefixes A, A, B, null, B give rows "A",0,1,"B",2,3,4. The null item gets no header
	 * and does not reset lastPrefix, so the later B stays under the first B header.
	 */
	private void buildRows() {
		rows.clear();
		String lastPrefix = null;
		for (int i = 0; i < linkedAdapter.getCount(); i++) {
			String prefix = ((IssuerBankVO) linkedAdapter.getItem(i)).prefix;
			if (prefix != null && !prefix.equals(lastPrefix)) {
				rows.add(prefix);
				lastPrefix = prefix;
			}
			rows.add(Integer.valueOf(i));
		}
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		Object row = rows.get(position);
		if (row instanceof Integer) {
			return linkedAdapter.getItem((Integer) row);
		}
		return row;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One extra type for header rows on top of the wrapped adapter's own types.
		return linkedAdapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position) instanceof Integer ? TYPE_ITEM : TYPE_SECTION;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows report as disabled, so they cannot be clicked or selected;
		// areAllItemsEnabled returning false lets the list ask row by row.
		return rows.get(position) instanceof Integer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = rows.get(position);
		if (row instanceof Integer) {
			// Data rows pass the convertView straight to the wrapped adapter, which builds or
			// reuses the row.
			return linkedAdapter.getView((Integer) row, convertView, parent);
		}
		TextView sectionView = (TextView) convertView;
		if (sectionView == null) {
			sectionView = new TextView(mContext);
			sectionView.setBackgroundColor(Color.LTGRAY);
			sectionView.setTextColor(Color.BLACK);
			sectionView.setPadding(10, 0, 0, 0);
		}
		sectionView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		sectionView.setText((String) row);
		return sectionView;
	}
}
