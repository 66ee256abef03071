package com.dallalin.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which apps are installed.
 */
public final class PackageUtils {

	/** Package names by app code: 0 is Instagram. */
	private static final String[] PACKAGES = { "com.instagram.android" };

	/**
	 * @return whether the app with that code is installed.
	 */
	public static boolean isAppInstalled(final Context context, final int app) {
		try {
			context.getPackageManager().getPackageInfo(PACKAGES[app], 0);
			return true;
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
