package com.dallalin.android.filter;

/**
 * A filter of the spinner: how many of the latest photos to rank.
 */
public class Filter {

	/** How many latest photos. */
	private final int code;

	/** The title that the spinner shows. */
	private final String title;

	public Filter(final int code, final String title) {
		this.code = code;
		this.title = title;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return title;
	}
}
