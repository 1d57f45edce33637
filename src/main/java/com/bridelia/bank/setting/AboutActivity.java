/*
 * Shows the about layout after registering itself with ActivityStackManager.
 */
package com.bridelia.bank.setting;

import android.app.Activity;
import android.os.Bundle;

import com.bridelia.bank.R;
import com.bridelia.bank.util.ActivityStackManager;

/**
 * 关于页面
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_about);
	}
}
