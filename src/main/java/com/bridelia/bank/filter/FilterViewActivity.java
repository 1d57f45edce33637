/*
 * Shows the filter screen built by FilterViewManager and sends a BankFilterParamVO back to
 * MainActivity. On each resume it reads the parameter from the "currentFilterParam" extra, or uses
 * the default, and pushes it into the shared buttons and form items. The result button copies the
 * on-screen selections into that object before sending it. Both buttons start MainActivity with
 * REORDER_TO_FRONT, which brings a running instance forward instead of creating another.
 */
package com.bridelia.bank.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bridelia.bank.MainActivity;
import com.bridelia.bank.R;
import com.bridelia.bank.component.FilterView;
import com.bridelia.data.bank.vo.BankFilterParamVO;

import java.util.List;

public class FilterViewActivity extends Activity{

	/**
	 * Sends the parameter as loaded in onResume; selections made on screen are not copied into it.
	 */
	private View.OnClickListener returnBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("currentFilterParam", currentFilterParam);
			intent.setClass(FilterViewActivity.this,
					MainActivity.class);
			startActivity(intent);
		}
	};
	
	
	
	private View.OnClickListener filterResultBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A failure while copying selections is only printed, so MainActivity still receives
			// the object, possibly partly updated.
			try {
				FilterViewManager.getInstance().buildFilterParam(currentFilterParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("currentFilterParam", currentFilterParam);
			intent.setClass(FilterViewActivity.this,
					MainActivity.class);
			startActivity(intent);
		}
	};

	private BankFilterParamVO currentFilterParam;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_filter);
		
		Button backBtn = (Button)this.findViewById(R.id.btn_return);
		backBtn.setOnClickListener(this.returnBtnClickListener);
		
		Button resultBtn = (Button)this.findViewById(R.id.btn_filter_result);
		
		resultBtn.setOnClickListener(this.filterResultBtnClickListener);
		
		initViews();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Reloaded on every resume, not only in onCreate, so the shared views are reset from this
		// activity's intent each time it returns to the front.
		this.currentFilterParam = (BankFilterParamVO)this.getIntent().getSerializableExtra("currentFilterParam");
		if(currentFilterParam == null){
			currentFilterParam = BankFilterParamVO.defaultBankFilterParam();
		}
		try {
			FilterViewManager.getInstance().buildDisplayStateFromFilterParam(this.currentFilterParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The list is empty unless FilterViewManager.init has already parsed the layout config.
	 */
	private void initViews() {
		FilterView mainContentView = (FilterView)this.findViewById(R.id.filter_content_view);
		List<View> viewList = FilterViewManager.getInstance().getViewList();
		mainContentView.setViewList(viewList);
	}

	
}
