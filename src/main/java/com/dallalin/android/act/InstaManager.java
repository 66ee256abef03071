package com.dallalin.android.act;

import android.app.Activity;

import com.dallalin.android.topcommenters.TopCommentersResultCallback;
import com.dallalin.android.topimages.TopMediaResultCallback;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import net.londatiga.android.instagram.InstagramSession;
import net.londatiga.android.instagram.util.ImageLikes;
import net.londatiga.android.instagram.util.User;
import net.londatiga.android.instagram.util.UserAndValue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's latest media and their comments from the Instagram API off the main thread, and
 * ranks them; the callbacks get null when a load fails.
 */
public class InstaManager {

	/** Gets a load's result. */
	private interface Result<T> {
		void onResult(List<T> list);
	}

	public void getTopImagesListAsync(final InstagramSession session, final int latestPhotoSize,
			final Activity activity, final TopMediaResultCallback callback) {
		async(activity, () -> {
			final JSONArray media = getLatestMedia(session, latestPhotoSize);
			final List<ImageLikes> topImages = new ArrayList<ImageLikes>();
			for (int i = 0; i < media.length(); i++) {
				topImages.add(new ImageLikes(media.getJSONObject(i)));
			}
			Collections.sort(topImages, (a, b) -> b.getLikesCount() - a.getLikesCount());
			return topImages;
		}, callback::onResult);
	}

	public void getTopCommentersListAsync(final InstagramSession session, final int latestPhotoSize,
			final Activity activity, final TopCommentersResultCallback callback) {
		async(activity, () -> {
			final JSONArray media = getLatestMedia(session, latestPhotoSize);
			final Map<String, UserAndValue> counts = new LinkedHashMap<String, UserAndValue>();
			for (int i = 0; i < media.length(); i++) {
				final JSONArray comments = get(session, "/media/" + media.getJSONObject(i).getString("id") + "/comments?");
				for (int j = 0; j < comments.length(); j++) {
					final User user = new User(comments.getJSONObject(j).getJSONObject("from"));
					final UserAndValue counted = counts.get(user.getUsername());
					counts.put(user.getUsername(), new UserAndValue(user, counted == null ? 1 : counted.getValue() + 1));
				}
			}
			final List<UserAndValue> topCommenters = new ArrayList<UserAndValue>(counts.values());
			Collections.sort(topCommenters, (a, b) -> b.getValue() - a.getValue());
			return topCommenters;
		}, callback::onResult);
	}

	/** Loads on a new thread; the callback gets the result, or null, on the UI thread. */
	private static <T> void async(final Activity activity, final Callable<List<T>> load,
			final Result<T> callback) {
		new Thread(() -> {
			List<T> result;
			try {
				result = load.call();
			} catch (final Exception e) {
				result = null;
			}
			final List<T> loaded = result;
			activity.runOnUiThread(() -> callback.onResult(loaded));
		}).start();
	}

	private static JSONArray getLatestMedia(final InstagramSession session, final int latestPhotoSize)
			throws Exception {
		return get(session, "/users/self/media/recent?count=" + latestPhotoSize + "&");
	}

	/** @return the data that the API answers at path (ending where the access token goes). */
	private static JSONArray get(final InstagramSession session, final String path) throws Exception {
		// The system property instagram.api points the calls at another server, such as a stand-in.
		final String api = System.getProperty("instagram.api", "https://api.instagram.com/v1");
		try (InputStream in = new URL(api + path + "access_token=" + session.getAccessToken()).openStream()) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
		}
	}
}
