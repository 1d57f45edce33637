/*
 * Supplies one row per saved item, with no footer row, so the count is simply the list size.
 * getView reuses or creates a ListItemView, clears its loading state and logo, then binds the
 * item. Unlike the bank list, getItemList can return null, and every bind starts a fresh logo
 * download with no cache lookup.
 */
package com.bridelia.bank.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridelia.bank.component.ListItemView;
import com.bridelia.bank.filter.ImageDownloadTask;
import com.bridelia.data.bank.vo.BankListItemVO;

import java.util.List;

public class FavorListAdapter extends BaseAdapter {

	private Context mContext;

	private List<BankListItemVO> itemList;

	public FavorListAdapter(Context context) {
		this.mContext = context;
	}

	public List<BankListItemVO> getItemList() {

		return itemList;
	}

	public void setItemList(List<BankListItemVO> itemList) {
		this.itemList = itemList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.itemList != null ? this.itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for position == size or an empty list; it still expects itemList to be
		// non-null.
		return position != this.itemList.size() && this.itemList.size() != 0 ? this.itemList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is selectable whenever the list has items, because there is no footer to
		// exclude.
		return this.itemList == null || this.itemList.size() == 0 ? false
				: true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView itemView = null;

		if (convertView == null) {
			itemView = new ListItemView(this.mContext);
		} else {
			itemView = (ListItemView) convertView;
			// Recycled rows are cleared so the previous row's logo and loading state do not carry
			// over.
			itemView.hiddenLoading();
			itemView.resetDefaultLogoImage();
		}

		bindView(itemView, position);

		return itemView;
	}

	private void bindView(ListItemView view, int position) {
		BankListItemVO itemData = this.itemList.get(position);
		if (itemData != null) {
			ListItemView item = view;
			if (item != null) {
				item.setData(itemData);

                // Downloads on every bind, even for a row already shown, because no cache is
                // consulted here.
                new ImageDownloadTask().execute(itemData.getLogoUrl(),
                        item.getLogoImageView());
			}
		}
	}
}
