/*
 * A media that also reads its like count from likes.count, and throws JSONException when that
 * field is missing.
 */
package net.londatiga.android.instagram.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A media with its like count.
 */
public class ImageLikes extends Media {

	private final int likesCount;

	public ImageLikes(final JSONObject json) throws JSONException {
		super(json);
		likesCount = json.getJSONObject("likes").getInt("count");
	}

	public int getLikesCount() {
		return likesCount;
	}
}
