/*
 * Supplies rows for a bank list with one extra footer row after the last item. getCount reports
 * one row more than the list holds, and getView uses position == size to draw that footer. The
 * footer's title depends on whether FilterViewManager's total count equals the loaded size. Every
 * other row is filled by bindView, which takes the logo from ImageCacheManager or, on a miss,
 * starts an ImageDownloadTask. setItemList swaps the whole list and notifies the list view to
 * redraw.
 */
package com.bridelia.bank.filter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridelia.bank.component.ListItemView;
import com.bridelia.bank.filter.FilterViewManager;
import com.bridelia.bank.filter.ImageCacheManager;
import com.bridelia.bank.filter.ImageDownloadTask;
import com.bridelia.data.bank.vo.BankListItemVO;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends
		BaseAdapter
{

	private Context mContext;

	private List<BankListItemVO> itemList;

	public BankListAdapter(Context context)
	{
		mContext = context;
	}

	/**
	 * Creates and stores an empty list on first call, so the caller gets a list the adapter itself
	 * reads and never gets null.
	 */
	public List<BankListItemVO> getItemList()
	{
		if (itemList == null)
		{
			itemList = new ArrayList<BankListItemVO>(0);
		}
		return itemList;
	}

	public void setItemList(List<BankListItemVO> itemList)
	{
		this.itemList = itemList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// With 10 items this returns 11, and position 10 is the footer; a null or empty list gives
		// 0, so the footer never shows alone.
		return itemList != null && itemList.size() > 0 ? itemList.size() + 1
				: 0;
	}

	@Override
	public Object getItem(int position)
	{
		// The footer position has no item and yields null; this expects itemList to be set, which
		// holds whenever getCount is above 0.
		return position == itemList.size() ? null : itemList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// The footer and an empty list are not selectable; with 10 items, position 10 returns
		// false.
		return itemList == null || itemList.size() == 0
				|| position == itemList.size() ? false : true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemView itemView = null;

		// The extra last row is the loading footer
		if (position == itemList.size())
		{
			if (convertView == null)
			{
				itemView = new ListItemView(mContext);
			}
			else
			{
				itemView = (ListItemView) convertView;
			}
			itemView.showLoading();

			// Equal counts mean every row has been loaded, so the footer shows its end-of-data
			// title instead of the loading one.
			if (FilterViewManager.getInstance().getTotalDataCount() == itemList
					.size())
			{
				itemView.changeLoadingTitle("没有更多数据");
			}
			else
			{
				itemView.changeLoadingTitle("正在加载数据......");
			}
		}
		else
		{
			if (convertView == null)
			{
				itemView = new ListItemView(mContext);
			}
			else
			{
				itemView = (ListItemView) convertView;
				// A recycled view may have been the footer or may still show another row's logo,
				// so both are reset before binding.
				itemView.hiddenLoading();
				itemView.resetDefaultLogoImage();
			}

			bindView(itemView, position);

		}

		return itemView;
	}

	private void bindView(ListItemView view, int position)
	{
		BankListItemVO itemData = itemList.get(position);
		if (itemData != null)
		{
			ListItemView item = view;
			if (item != null)
			{
				item.setData(itemData);

				// A cache hit sets the logo at once; a miss hands the URL and the ImageView to an
				// async download.
				Bitmap bmp = ImageCacheManager.getInstance().getImage(
						itemData.getLogoUrl());
				if (bmp != null)
				{
					item.setLogoBitMap(bmp);
				}
				else
				{
					new ImageDownloadTask().execute(itemData.getLogoUrl(),
							item.getLogoImageView());
				}
			}
		}
	}
}
