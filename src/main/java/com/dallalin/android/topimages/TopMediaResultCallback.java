package com.dallalin.android.topimages;

import java.util.List;

import net.londatiga.android.instagram.util.ImageLikes;

/**
 * Gets the top media on the UI thread.
 */
public interface TopMediaResultCallback {

	/**
	 * @param topImages most liked first, or null when the load failed.
	 */
	void onResult(List<ImageLikes> topImages);
}
