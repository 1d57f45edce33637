/*
 * Checks the bottom navigation between home, favourites and settings, the settings rows, and the
 * exit dialog. Screens are started with Robolectric and their outgoing intents are read from the
 * shadow activity. Calls into third-party SDKs are checked through the log lines they write under
 * their own tags.
 */
package com.bridelia.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.bridelia.bank.detail.DetailActivity;
import com.bridelia.bank.favor.FavorActivity;
import com.bridelia.bank.setting.AboutActivity;
import com.bridelia.bank.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The navigation bar, the settings screen and the exit dialog. */
public class SettingsAndNavigationTest extends AppTestBase {

	/**
	 * getFlags is compared whole, so each navigation intent must carry
	 * FLAG_ACTIVITY_REORDER_TO_FRONT and nothing else. getNextStartedActivity removes the intent
	 * it returns, so each call sees only the intent from its own click.
	 */
	static String next(Activity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags());
		return intent.getComponent().getClassName();
	}

	/**
	 * The whole message must match exactly under the given tag. MapTest uses this too.
	 */
	static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void navBarOpensTheOtherScreens() throws Exception {
		MainActivity home = ProductListTest.startHome();
		// Each screen marks its own navigation button as selected.
		assertTrue(home.findViewById(R.id.btn_nav_home).isSelected());
		assertEquals(FavorActivity.class.getName(), next(home, R.id.btn_nav_favor));
		assertEquals(SettingActivity.class.getName(), next(home, R.id.btn_nav_setting));
		// Each screen is built fresh, which is enough because next only reads the intents a screen
		// starts.
		FavorActivity favor = Robolectric.buildActivity(FavorActivity.class).setup().get();
		assertTrue(favor.findViewById(R.id.btn_nav_favor).isSelected());
		assertEquals(MainActivity.class.getName(), next(favor, R.id.btn_nav_home));
		assertEquals(SettingActivity.class.getName(), next(favor, R.id.btn_nav_setting));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(settings.findViewById(R.id.btn_nav_setting).isSelected());
		assertEquals(MainActivity.class.getName(), next(settings, R.id.btn_nav_home));
		assertEquals(FavorActivity.class.getName(), next(settings, R.id.btn_nav_favor));
	}

	@Test
	public void settingRowsDoTheirJobs() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView version = settings.findViewById(R.id.str_setting_version).findViewById(R.id.tv_setting_row_title);
		assertEquals("当前版本：1.0", version.getText().toString());
		settings.findViewById(R.id.str_setting_version).performClick();
		// idle lets the version check post its toast before it is read.
		idle();
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.str_setting_feedback).performClick();
		assertTrue(logged("FeedbackAgent", "startFeedbackActivity SettingActivity"));
		settings.findViewById(R.id.str_setting_share).performClick();
		assertTrue(logged("UMSocialService", "openUserCenter com.bridelia.bank"));

		assertEquals(AboutActivity.class.getName(), next(settings, R.id.str_setting_about));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Reading the decor view covers every text in the window.
		assertTrue(texts(about.getWindow().getDecorView()).contains(about.getString(R.string.content_about)));
	}

	@Test
	public void exitDialogFinishesEveryScreenOnlyOnConfirm() throws Exception {
		// A detail screen is opened first, to show that confirming the exit finishes screens other
		// than home.
		DetailActivity detail = DetailTest.openDetail("GS1001");
		MainActivity home = (MainActivity) Robolectric.buildActivity(MainActivity.class).setup().get();
		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗", shadowOf(dialog).getMessage().toString());
		// The negative button cancels: the dialog closes and both screens stay open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
		assertFalse(detail.isFinishing());

		home.onBackPressed();
		// The positive button finishes every open activity, including the detail screen that is
		// not in front.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
		assertTrue(detail.isFinishing());
	}
}
