/*
 * Shows the user's favourite items in a list. onCreate builds the list view and adapter once. Each
 * onResume reloads the list from the FavorStoreManager singleton, toggles the empty-state image
 * and hands the list to the adapter, so favourites changed on other screens show up on return.
 * Tapping a row hands the item over through BankIntentManager rather than intent extras, then
 * opens DetailActivity. Back brings MainActivity forward instead of finishing this screen.
 */
package com.bridelia.bank.favor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bridelia.bank.MainActivity;
import com.bridelia.bank.R;
import com.bridelia.bank.detail.DetailActivity;
import com.bridelia.bank.filter.BankIntentManager;
import com.bridelia.bank.filter.adapter.FavorListAdapter;
import com.bridelia.bank.util.ActivityStackManager;
import com.bridelia.data.bank.vo.BankListItemVO;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FavorActivity extends Activity{
	/**
	 * Holds the very list object the store returns; click positions index into it.
	 */
	private List<BankListItemVO> listData;
	private ListView tableView;
	private FavorListAdapter adapter;
	private ImageView noFavorImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_favor);
		tableView = (ListView)findViewById(R.id.favorListView);
		Drawable d = getResources().getDrawable(R.drawable.sl_list_item_background);
		tableView.setSelector(d);
		adapter = new FavorListAdapter(this);
		tableView.setAdapter(adapter);
		tableView.setOnItemClickListener(tableItemClickListener);
		noFavorImage = (ImageView)findViewById(R.id.favor_no_data_image);
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and onPause below are paired so the analytics session covers
		// this screen.
		MobclickAgent.onResume(this);
		listData = FavorStoreManager.getInstance().getFavorList();
		// An empty list shows the placeholder image, but it is still passed to the adapter so old
		// rows are cleared.
		if(listData.size() > 0){
			noFavorImage.setVisibility(View.GONE);
		}else{
			noFavorImage.setVisibility(View.VISIBLE);
		}
		adapter.setItemList(listData);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}



	private AdapterView.OnItemClickListener tableItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The position is valid only while listData and the adapter's items are the same list,
			// as set in onResume.
			BankListItemVO itemVO = listData.get(position);
			BankIntentManager.getInstance().setItemData(itemVO);
			Intent intent = new Intent();
			// This static field is set before starting DetailActivity so that screen knows it was
			// opened from favourites.
			DetailActivity.previousClazz = FavorActivity.class;
			// REORDER_TO_FRONT reuses an existing DetailActivity in the task instead of stacking a
			// new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(FavorActivity.this, DetailActivity.class);
			startActivity(intent);
		}
	};



	@Override
	public void onBackPressed() {
		// super is not called, so this activity stays alive; MainActivity is reordered to the
		// front instead.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
	
	
}
