package net.londatiga.android.instagram.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A media of the Instagram API: an image or a video.
 */
public class Media {

	/** "image" or "video". */
	private final String type;

	/** The standard resolution picture (a video's cover). */
	private final String standard_resolution;

	/** The file: the picture, or the video. */
	private final String url;

	public Media(final JSONObject json) throws JSONException {
		type = json.getString("type");
		standard_resolution = resolution(json, "images");
		url = isImage() ? standard_resolution : resolution(json, "videos");
	}

	private static String resolution(final JSONObject json, final String kind) throws JSONException {
		return json.getJSONObject(kind).getJSONObject("standard_resolution").getString("url");
	}

	public String getStandard_resolution() {
		return standard_resolution;
	}

	public String getUrl() {
		return url;
	}

	public boolean isImage() {
		return "image".equals(type);
	}

	public String getFileExt() {
		return isImage() ? ".jpg" : ".mp4";
	}
}
