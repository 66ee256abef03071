package net.londatiga.android.instagram.util;

/**
 * A user with a value, such as a comment count.
 */
public class UserAndValue {

	private final User user;

	private final int value;

	public UserAndValue(final User user, final int value) {
		this.user = user;
		this.value = value;
	}

	public User getUser() {
		return user;
	}

	public int getValue() {
		return value;
	}
}
