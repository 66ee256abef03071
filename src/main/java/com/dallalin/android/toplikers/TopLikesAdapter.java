package com.dallalin.android.toplikers;

import android.content.Context;

import com.dallalin.android.act.AnimateImagesAdapter;
import com.whoblockedme.R;

/**
 * Top likers adapter; nothing fills it yet, so it shows no rows.
 */
public class TopLikesAdapter extends AnimateImagesAdapter {

	public TopLikesAdapter(final Context context) {
		super(context, R.layout.row);
	}
}
