/*
 * Exercises the detail screen's reminder button end to end. A click stores the alert in
 * NotificationUtil and in a file, marks the product as a favourite, and schedules one AlarmManager
 * broadcast to LocalNotification. Firing that alarm through the shadow posts a notification whose
 * content intent reopens the detail screen. Button state is read through the resource id its
 * background came from.
 */
package com.bridelia.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridelia.bank.common.BottomBar;
import com.bridelia.bank.detail.DetailActivity;
import com.bridelia.bank.detail.bottombar.LocalNotification;
import com.bridelia.bank.favor.FavorStoreManager;
import com.bridelia.bank.util.NotificationUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The bottom bar's reminder button and the notification it schedules. */
public class ReminderTest extends AppTestBase {

	static int background(Button button) {
		// getCreatedFromResId gives the drawable's resource id, so backgrounds are compared by id
		// rather than by pixels.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	static ShadowAlarmManager alarms(Context context) {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void saleReminderSchedulesNotificationThatOpensDetail() throws Exception {
		// GS1001's sale starts in the future, so the button offers a pre-sale reminder.
		DetailActivity detail = DetailTest.openDetail("GS1001");
		Button remind = detail.findViewById(R.id.btn_bottom_sale);
		assertTrue(remind.isEnabled());
		assertEquals(R.drawable.sl_bottom_bar_pre_sale_button, background(remind));
		remind.performClick();
		assertEquals(detail.getString(R.string.tip_set_alert), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.sl_bottom_bar_cancel_alert_button, background(remind));
		assertTrue(NotificationUtil.getInstance().isAlertNotification("GS1001"));
		// The alert list is written to notification.txt in the app's files directory, and a
		// non-empty file shows the write happened.
		assertTrue(detail.getFileStreamPath("notification.txt").length() > 0);
		// Setting a reminder also adds the product to favourites.
		assertTrue(FavorStoreManager.getInstance().isFavor(
				((BottomBar) detail.findViewById(R.id.bt_bottombar)).get_detailVO()));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(detail).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// The alarm's PendingIntent holds the broadcast, and its component names LocalNotification
		// as the receiver.
		Intent broadcast = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals(LocalNotification.class.getName(), broadcast.getComponent().getClassName());

		// the alarm goes off: the receiver posts the reminder and clears it
		alarms(detail).fireAlarm(scheduled.get(0));
		// idle lets the fired broadcast be handled before the notification manager is read.
		idle();
		NotificationManager manager = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		// The notification uses a RemoteViews layout. Applying it into a throwaway parent inflates
		// real views so the text can be read.
		FrameLayout parent = new FrameLayout(detail);
		TextView content = posted.get(0).contentView.apply(detail, parent)
				.findViewById(R.id.tv_contification_content);
		assertEquals("中国工商银行理财产品， 7天, 3.2%, 10000人民币 明日发售", content.getText().toString());
		// Delivering the reminder removes its stored alert, so it fires only once.
		assertFalse(NotificationUtil.getInstance().isAlertNotification("GS1001"));

		// tapping the notification opens the product's detail
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		// The saved intent is started unchanged, so the fund code has to travel inside it.
		DetailActivity fromNotification = DetailTest.startDetail(open);
		assertEquals("GS1001", ((BottomBar) fromNotification.findViewById(R.id.bt_bottombar))
				.get_detailVO().getFundCode());
	}

	@Test
	public void pressingAgainCancelsReminderAndAlarm() throws Exception {
		DetailActivity detail = DetailTest.openDetail("NY1004");
		Button remind = detail.findViewById(R.id.btn_bottom_sale);
		// on sale now: the reminder is for the due date
		assertEquals(R.drawable.sl_bottom_bar_due_button, background(remind));
		remind.performClick();
		assertEquals(1, alarms(detail).getScheduledAlarms().size());
		// A second press cancels the alarm and removes the stored alert. The background goes back
		// to the due style, since the product's state has not changed.
		remind.performClick();
		assertEquals(detail.getString(R.string.tip_cancel_alert), ShadowToast.getTextOfLatestToast());
		assertEquals(0, alarms(detail).getScheduledAlarms().size());
		assertFalse(NotificationUtil.getInstance().isAlertNotification("NY1004"));
		assertEquals(R.drawable.sl_bottom_bar_due_button, background(remind));
	}

	@Test
	public void expiredProductHasNoReminder() throws Exception {
		DetailActivity detail = DetailTest.openDetail("GD1010");
		Button remind = detail.findViewById(R.id.btn_bottom_sale);
		// GD1010 is past its dates, so the button is disabled and no reminder can be set.
		assertFalse(remind.isEnabled());
	}
}
