/*
 * Posts a status-bar notification each time this receiver gets a broadcast, built from three
 * intent extras: the "itemVO" detail object, the "notificationContent" text and the
 * "notificationId". Tapping the notification opens DetailActivity with the same item. After
 * posting, it asks NotificationUtil to cancel the stored entry for that item's fund code, and the
 * results of that call are ignored.
 */
package com.bridelia.bank.detail.bottombar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bridelia.bank.R;
import com.bridelia.bank.detail.DetailActivity;
import com.bridelia.bank.util.NotificationUtil;
import com.bridelia.data.bank.vo.DetailVO;
import com.bridelia.data.bank.vo.NotificationObject;

/**
 * 创建系统的状态栏通知，并通过NotificationManager指定通知的显示，NotificationManager即为通知管理器
 */

public class LocalNotification extends BroadcastReceiver {

	// 通知
	private NotificationUtil.OnNotificationListener onNotificationListener = new NotificationUtil.OnNotificationListener() {

		// All four callbacks are empty, so whether the cancel at the end of onReceive succeeds or
		// fails has no visible effect.
		@Override
		public void onSaveSuccess() {
		}

		@Override
		public void onSaveFail() {
		}

		@Override
		public void onCancelSuccess(NotificationObject obj) {
		}

		@Override
		public void onCancelFail() {
		}

	};

	@Override
	public void onReceive(Context context, Intent intent) {

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 点击状态栏的时候进入到具体的界面
		Intent intent2 = new Intent(context, DetailActivity.class);

		// The same item is forwarded to the detail screen and also supplies the fund code used for
		// the cancel call below.
		DetailVO itemVO = (DetailVO) intent.getSerializableExtra("itemVO");
		intent2.putExtra("itemVO", itemVO);
		intent2.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// With request code 0 and FLAG_UPDATE_CURRENT, every notification from here shares one
		// PendingIntent, whose extras are replaced by the latest item.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent2, PendingIntent.FLAG_UPDATE_CURRENT);

		// 设置状态栏显示的图标和文字
		Notification notification = new Notification(R.drawable.ic_logo, "",
				System.currentTimeMillis());
		// 设置具体的响声方式和震动方式
		notification.defaults = Notification.DEFAULT_ALL;

		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.notification_view);
		String tempContent = (String) intent
				.getSerializableExtra("notificationContent");

		rv.setTextViewText(R.id.tv_contification_content, tempContent);

		notification.contentView = rv;
		// Plain assignment replaces any earlier flags; auto-cancel removes the notification once
		// it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// The id for notify comes from "notificationId", or 0 when that extra is absent. Posting
		// again with the same id replaces the earlier notification.
		notification.contentIntent = pendingIntent;
		// 更新状态栏的通知
		manager.notify(intent.getIntExtra("notificationId", 0), notification);

		// 取消通知
		NotificationUtil.getInstance().cancel(itemVO.getFundCode(),
				onNotificationListener);
	}

}
