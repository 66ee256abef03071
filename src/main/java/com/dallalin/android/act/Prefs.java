/*
 * Gives the public external folder, named after the app, where a downloaded media goes, and tells
 * whether external storage is mounted for writing.
 */
package com.dallalin.android.act;

import android.content.Context;
import android.os.Environment;

import com.whoblockedme.R;

import java.io.File;

import net.londatiga.android.instagram.util.Media;

/**
 * Where downloads go.
 */
public class Prefs {

	private final Context context;

	public Prefs(final Context context) {
		this.context = context;
	}

	public static boolean hasWriteableSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @return the app's folder of pictures, or of movies for a video.
	 */
	public String getStorageDir(final Media media) {
		// A video goes to Movies/<app name>, and anything typed image goes to Pictures.
		final String type = media.isImage() ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES;
		return new File(Environment.getExternalStoragePublicDirectory(type), context.getString(R.string.app_name))
				.getPath();
	}
}
