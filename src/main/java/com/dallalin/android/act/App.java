package com.dallalin.android.act;

import android.app.Application;

import com.dallalin.android.filter.Filter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.whoblockedme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the filters of every screen, and the image loader.
 */
public class App extends Application {

	/** The latest photo sizes that the filters offer. */
	private static final int[] LATEST_PHOTO_SIZES = { 10, 20, 50 };

	/** The filters. */
	private final List<Filter> filters = new ArrayList<Filter>();

	@Override
	public void onCreate() {
		super.onCreate();
		for (final int size : LATEST_PHOTO_SIZES) {
			filters.add(new Filter(size, getString(R.string.latest_photos, size)));
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public List<Filter> getFilters() {
		return filters;
	}
}
