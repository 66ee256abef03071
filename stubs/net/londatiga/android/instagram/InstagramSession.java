package net.londatiga.android.instagram;

import android.content.Context;

/**
 * Stand-in for the Instagram sign-in library's session: sign-in is not rebuilt; it keeps the access
 * token that sign-in stored, which the API calls send.
 */
public class InstagramSession {

	private final android.content.SharedPreferences preferences;

	public InstagramSession(final Context context) {
		preferences = context.getSharedPreferences("Instagram_Preferences", Context.MODE_PRIVATE);
	}

	public String getAccessToken() {
		return preferences.getString("access_token", null);
	}
}
