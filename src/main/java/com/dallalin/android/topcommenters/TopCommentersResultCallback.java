package com.dallalin.android.topcommenters;

import java.util.List;

import net.londatiga.android.instagram.util.UserAndValue;

/**
 * Gets the top commenters on the UI thread.
 */
public interface TopCommentersResultCallback {

	/**
	 * @param topCommenters the commenters with their comment counts, most first, or null when the
	 *            load failed.
	 */
	void onResult(List<UserAndValue> topCommenters);
}
