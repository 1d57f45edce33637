/*
 * Base class for Robolectric tests. It starts the backend once per JVM in a static field and,
 * before each test, clears the static instances of the app singletons so no state carries from one
 * test to the next. It also offers helpers that run the main looper until a condition holds, read
 * all the text in a view tree, tap a view with real touch events, and lay a view out at a fixed
 * size.
 */
package com.bridelia.bank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridelia.bank.common.SnsManager;
import com.bridelia.bank.detail.DetailActivity;
import com.bridelia.bank.favor.FavorStoreManager;
import com.bridelia.bank.filter.BankIntentManager;
import com.bridelia.bank.filter.FilterViewManager;
import com.bridelia.bank.filter.ImageCacheManager;
import com.bridelia.bank.util.ActivityStackManager;
import com.bridelia.bank.util.NotificationUtil;
import com.bridelia.data.core.ConfigureManager;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BankServer;

/**
 * Starts the stand-in backend on config.xml's port once, and gives every test fresh app
 * singletons, as a new process would have.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final int PORT = 8089;
	static BankServer server;

	@Before
	public void freshProcess() throws Exception {
		// All tests share the server, and it is only started here while the field is null, so a
		// test that stops it must call startServer again.
		if (server == null) {
			startServer();
		}
		for (Class<?> singleton : new Class<?>[] { ConfigureManager.class, FilterViewManager.class,
				FavorStoreManager.class, NotificationUtil.class, ImageCacheManager.class,
				BankIntentManager.class, ActivityStackManager.class }) {
			// Each listed class must declare a static field named instance; setting it to null
			// drops the object built during an earlier test.
			java.lang.reflect.Field field = singleton.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		// This class keeps its singleton in _instance instead.
		java.lang.reflect.Field sns = SnsManager.class.getDeclaredField("_instance");
		sns.setAccessible(true);
		sns.set(null, null);
		// Clears the record of which screen last opened the detail.
		DetailActivity.previousClazz = null;
	}

	/** Starts the stand-in backend, as at first use or after a test has stopped it. */
	static void startServer() throws java.io.IOException {
		server = BankServer.start(PORT, Paths.get("stubs/server/data"));
	}

	/** Runs the main looper, letting background tasks finish, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 400 rounds. Each round runs 20ms of queued main-looper work and sleeps 10ms of
		// real time so background threads can progress, which gives about 4s of wall time before
		// the assertion fails.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Every TextView's text below the view, joined by "|". */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Every child's text is followed by '|', so a group holding TextViews "a" and "b"
				// gives "a|b|".
				out.append(texts(group.getChildAt(i))).append('|');
			}
		}
		return out.toString();
	}

	/** A finger put down and lifted on the view. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Down and up at (5,5) are sent as touch events, so the view's own touch handling runs
		// instead of performClick.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}
}
