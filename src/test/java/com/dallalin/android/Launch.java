/*
 * Runs one screen chosen by system properties and prints what it shows. -Dscreen names the class
 * under com.dallalin.android, -Dinstagram=installed adds the Instagram package, -Dpick chooses a
 * filter position as a user would, and -Dtap=share or download presses that control. It then
 * prints the filters, the loading state, each row's texts, the latest toast and the share
 * picture's size.
 */
package com.dallalin.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallalin.android.act.Painter;
import com.whoblockedme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: starts the screen that -Dscreen names, as the README tells, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		// An instagram.api given from outside is used as it is; otherwise the local server is
		// started.
		if (System.getProperty("instagram.api") == null) {
			AppTest.startApi();
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if ("installed".equals(System.getProperty("instagram"))) {
			AppTest.installInstagram();
		}
		// For example, -Dscreen=topcommenters.TopCommentersActivity opens that class.
		final String screen = "com.dallalin.android." + System.getProperty("screen");
		final Activity activity = AppTest.open(Class.forName(screen).asSubclass(Activity.class));
		final Spinner filter = (Spinner) activity.findViewById(R.id.filter);
		final ListView list = (ListView) activity.findViewById(R.id.list);
		if (System.getProperty("pick") != null) {
			activity.onUserInteraction();
			// Integer.getInteger reads the property as a number; a non-number gives null, which
			// throws when unboxed.
			filter.getOnItemSelectedListener().onItemSelected(filter, null, Integer.getInteger("pick"), 0);
			AppTest.await(activity, () -> true);
		}
		if ("share".equals(System.getProperty("tap"))) {
			activity.findViewById(R.id.share).performClick();
			final Intent shared = shadowOf(activity).getNextStartedActivity();
			System.out.println("Shared: " + (shared == null ? "nothing" : shared + " " + shared.getExtras()));
		} else if ("download".equals(System.getProperty("tap"))) {
			list.getAdapter().getView(0, null, list).findViewById(R.id.download).performClick();
			AppTest.await(activity, () -> ShadowToast.shownToastCount() > 0);
		}
		for (int i = 0; i < filter.getAdapter().getCount(); i++) {
			System.out.println("Filter " + i + ": " + filter.getAdapter().getItem(i));
		}
		System.out.println("Loading: " + (activity.findViewById(R.id.loading).getVisibility() == View.VISIBLE));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("Row " + (i + 1) + ":" + text(list.getAdapter().getView(i, null, list)));
		}
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		// File.length gives 0 when no picture has been saved.
		System.out.println("Share picture: " + Painter.getPhoneIndexFile().length() + " bytes");
	}

	private static String text(final View view) {
		// Collects TextView texts depth first, each after a space, so a row with anna and 4 prints
		// " anna 4".
		String text = view instanceof TextView ? " " + ((TextView) view).getText() : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += text(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}
}
