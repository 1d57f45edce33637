/*
 * Settings screen made of four SettingTableRow entries: share, feedback, about and version.
 * onCreate registers the activity with ActivityStackManager and syncs a FeedbackAgent. It then
 * inflates the layout, looks up the rows, titles the version row and attaches the click handlers,
 * in that order, because the rows exist only after setContentView. Share opens the SNS user
 * center, feedback reuses the synced agent, about starts AboutActivity and version runs an update
 * check. onResume and onPause report the screen's session to MobclickAgent.
 */
package com.bridelia.bank.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bridelia.bank.R;
import com.bridelia.bank.common.SnsManager;
import com.bridelia.bank.util.ActivityStackManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends Activity
{
	public final static String TAG = "SettingActivity";

	private SettingTableRow shareRow;

	private SettingTableRow feedbackRow;

	private SettingTableRow aboutRow;

	private SettingTableRow versionRow;

	/**
	 * Created and synced once in onCreate; the feedback row's click handler uses this same
	 * instance.
	 */
	FeedbackAgent agent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ActivityStackManager.getInstance().addActivity(this);

		agent = new FeedbackAgent(this);
		agent.sync();

		setContentView(R.layout.activity_setting);

		shareRow = (SettingTableRow) findViewById(R.id.str_setting_share);
		feedbackRow = (SettingTableRow) findViewById(R.id.str_setting_feedback);
		aboutRow = (SettingTableRow) findViewById(R.id.str_setting_about);
		versionRow = (SettingTableRow) findViewById(R.id.str_setting_version);

		// If the package lookup fails, the title ends with an empty version string.
		versionRow.setTitle("当前版本：" + getVersionName());

		addClickListeners();
	}

	/**
	 * Reads versionName from PackageManager for this app's own package; NameNotFoundException is
	 * swallowed, so the result falls back to "".
	 */
	private String getVersionName()
	{
		String versionName = "";
		try
		{
			// ---get the package info---
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return versionName;
	}

	private void addClickListeners()
	{
		shareRow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The activity is set as the SNS context before platforms are configured and the
				// user center is opened from it.
				SnsManager.setSnsContext(SettingActivity.this);
				SnsManager.getInstance().configPlatforms();
				SnsManager.getInstance().getSocialService()
						.openUserCenter(SettingActivity.this);
			}
		});

		feedbackRow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				agent.startFeedbackActivity();

			}
		});

		aboutRow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, AboutActivity.class);
				// REORDER_TO_FRONT brings an AboutActivity already in the task to the front
				// instead of stacking a second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);

			}
		});

		versionRow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				UmengUpdateAgent.update(SettingActivity.this);
				// With auto popup off, the update dialog appears only through case 0 of the
				// listener below.
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent
						.setOnDownloadListener(new UmengDownloadListener()
						{

							@Override
							public void OnDownloadEnd(int result)
							{
								// Shows the raw result code passed to OnDownloadEnd.
								Toast.makeText(SettingActivity.this,
										"download result : " + result,
										Toast.LENGTH_SHORT).show();
							}

						});

				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener()
				{

					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo)
					{
						// Only statuses 0 to 3 get a response; any other value does nothing, since
						// there is no default branch.
						switch (updateStatus)
						{
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(
									SettingActivity.this, updateInfo);
							break;
						case 1: // has no update
							Toast.makeText(SettingActivity.this, "没有更新",
									Toast.LENGTH_SHORT).show();
							break;
						case 2: // none wifi
							Toast.makeText(SettingActivity.this,
									"没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
									.show();
							break;
						case 3: // time out
							Toast.makeText(SettingActivity.this, "超时",
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Paired with onPause so the analytics session covers exactly the time this screen is in
		// the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		MobclickAgent.onPause(this);
	}
}
