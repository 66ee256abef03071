/*
 * Robolectric tests that start each screen and check it against the local HTTP server from
 * InstagramApiStub. The server is reached by setting the instagram.api property, which
 * InstaManager reads on every call. Loads run on background threads and post their results to the
 * main looper, so the tests pump that looper through await until the loading view is gone. open,
 * await and installInstagram are shared with Launch.
 */
package com.dallalin.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import apistub.InstagramApiStub;

import com.dallalin.android.act.Painter;
import com.dallalin.android.nonfollowers.NonFollowersActivity;
import com.dallalin.android.topcommenters.TopCommentersActivity;
import com.dallalin.android.topimages.TopMediaActivity;
import com.whoblockedme.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs, each screen started as the host does, against the Instagram API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private static String api;

	@BeforeClass
	public static void startApi() throws Exception {
		// Port 0 lets the server take a free loopback port; the property is set once for the whole
		// class.
		api = "http://127.0.0.1:" + InstagramApiStub.start(0).getAddress().getPort();
		System.setProperty("instagram.api", api + "/v1");
	}

	/** Runs the main looper until the loading state has ended and the condition holds. */
	static boolean await(final Activity activity, final Callable<Boolean> done) throws Exception {
		// Tries up to 200 rounds of 25 ms, about five seconds, before giving up with false.
		for (int i = 0; i < 200; i++) {
			// Runs the tasks that background loads posted with runOnUiThread.
			shadowOf(Looper.getMainLooper()).idle();
			if (activity.findViewById(R.id.loading).getVisibility() == View.GONE && done.call()) {
				return true;
			}
			Thread.sleep(25);
		}
		return false;
	}

	static void installInstagram() {
		final PackageInfo info = new PackageInfo();
		info.packageName = "com.instagram.android";
		// Registers the package so that PackageUtils.isAppInstalled(context, 0) finds Instagram
		// and shareData goes on.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static <T extends Activity> T open(final Class<T> screen) throws Exception {
		final T activity = Robolectric.buildActivity(screen).setup().get();
		// The result of await is ignored, so a screen that never finishes loading is still
		// returned.
		await(activity, () -> true);
		return activity;
	}

	private static String row(final Activity activity, final int position, final int view) {
		final ListView list = (ListView) activity.findViewById(R.id.list);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(view)).getText().toString();
	}

	private static long loads() {
		// Counts loads by the YandexMetrica log lines that start with loaded_, so it relies on
		// those events reaching the log.
		return ShadowLog.getLogsForTag("YandexMetrica").stream().filter(log -> log.msg.startsWith("loaded_")).count();
	}

	@Test
	public void nonFollowersShowsItsLoadingState() {
		// Checked right after setup, before any background result has been posted.
		final Activity activity = Robolectric.buildActivity(NonFollowersActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
	}

	@Test
	public void topMediaListsTheLatestMostLikedFirstAndPaintsTheBest() throws Exception {
		// Deleting the file first makes the later length check prove that this run painted it.
		Painter.getPhoneIndexFile().delete();
		final TopMediaActivity activity = open(TopMediaActivity.class);
		assertEquals(10, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("31", row(activity, 0, R.id.likeCount));
		assertTrue(await(activity, () -> Painter.getPhoneIndexFile().length() > 0));
		// count=0 makes the server return no media, so this checks that an empty result still ends
		// the loading state.
		activity.load(0);
		assertTrue(await(activity, () -> true));
	}

	@Test
	public void topCommentersReloadsOnlyWhenTheUserPicksAFilter() throws Exception {
		final Activity activity = open(TopCommentersActivity.class);
		assertEquals("anna", row(activity, 0, R.id.username));
		assertEquals("4", row(activity, 0, R.id.count));
		// One load from opening shows that the spinner's first selection did not reload.
		assertEquals(1, loads());
		final Spinner filter = (Spinner) activity.findViewById(R.id.filter);
		activity.onUserInteraction();
		// Position 1 is the second filter, which is 20 photos with App's sizes.
		filter.getOnItemSelectedListener().onItemSelected(filter, null, 1, 1);
		await(activity, () -> true);
		assertEquals(2, loads());
		assertEquals("Dora Engel", row(activity, 1, R.id.fullname));
	}

	@Test
	public void aFailedLoadToastsAndEndsTheLoadingState() throws Exception {
		// This path makes the server answer 400, so opening the stream throws, the callback gets
		// null and the screen toasts.
		System.setProperty("instagram.api", api + "/none");
		try {
			final Activity activity = open(TopMediaActivity.class);
			assertEquals(activity.getString(R.string.check_your_internet_connection), ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		} finally {
			// The property is global to the JVM, so it is restored even when an assertion fails.
			System.setProperty("instagram.api", api + "/v1");
		}
	}

	@Test
	public void topMediaSharesThePictureOnlyWithInstagramInstalled() throws Exception {
		final Activity activity = open(TopMediaActivity.class);
		activity.findViewById(R.id.share).performClick();
		// Nothing starts without the Instagram package, since shareData returns early.
		assertNull(shadowOf(activity).getNextStartedActivity());
		installInstagram();
		activity.findViewById(R.id.share).performClick();
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.instagram.android", intent.getPackage());
		assertEquals(Uri.fromFile(Painter.getPhoneIndexFile()), intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void topCommentersSharesTheListOnlyAfterALoad() throws Exception {
		installInstagram();
		final TopCommentersActivity activity = Robolectric.buildActivity(TopCommentersActivity.class).setup().get();
		// Called before the load's result is posted, so the list is still null and nothing is
		// sent.
		activity.share();
		assertNull(shadowOf(activity).getNextStartedActivity());
		await(activity, () -> true);
		activity.share();
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("My top commenters: @anna @ben @carl", intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aRowsDownloadButtonSavesItsMediaOrToastsWithoutStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final Activity activity = open(TopMediaActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.list);
		final View download = list.getAdapter().getView(0, null, list).findViewById(R.id.download);
		download.performClick();
		// The first row is a video, so it goes under Movies in the app's folder, named by the
		// absolute hash code of its URL plus .mp4.
		final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
				"Who Blocked Me/" + Math.abs((api + "/files/m03.mp4").hashCode()) + ".mp4");
		assertTrue(await(activity, () -> ShadowToast.shownToastCount() > 0));
		assertEquals("Saved to " + file, ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(new File("stubs/apistub/media/m03.mp4").toPath()), Files.readAllBytes(file.toPath()));
		assertEquals(1, shadowOf((NotificationManager) activity.getSystemService(NotificationManager.class)).size());
		file.delete();
		// A directory at the file's path makes the next save fail, which should show the
		// download_failed toast.
		file.mkdir();
		download.performClick();
		assertTrue(await(activity, () -> activity.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast())));

		// With storage unmounted the click toasts at once, so no await is needed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		download.performClick();
		assertEquals(activity.getString(R.string.sorry_you_have_no_memory_card_please_use_phone_with_memory_card),
				ShadowToast.getTextOfLatestToast());
	}
}
