/*
 * Parses a user from the API's JSON, where only username is required.
 */
package net.londatiga.android.instagram.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Instagram user.
 */
public class User {

	private final String username;

	private final String full_name;

	/** The picture's URL. */
	private final String profile_picture;

	public User(final JSONObject json) throws JSONException {
		// A missing username throws JSONException, while the other two fields become empty strings
		// when absent.
		username = json.getString("username");
		full_name = json.optString("full_name");
		profile_picture = json.optString("profile_picture");
	}

	public String getUsername() {
		return username;
	}

	public String getFull_name() {
		return full_name;
	}

	public String getProfile_picture() {
		return profile_picture;
	}
}
