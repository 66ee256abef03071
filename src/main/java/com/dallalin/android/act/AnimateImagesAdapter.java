package com.dallalin.android.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An adapter whose rows show pictures that fade in on their first display.
 */
public class AnimateImagesAdapter extends ArrayAdapter<Object> {

	/** The pictures shown so far. */
	private static final Set<String> DISPLAYED = Collections.synchronizedSet(new HashSet<String>());

	protected final ImageLoader imageLoader = ImageLoader.getInstance();

	/** Fades a picture in on its first display. */
	protected final ImageLoadingListener animate = new SimpleImageLoadingListener() {

		@Override
		public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
			if (loadedImage != null && DISPLAYED.add(imageUri)) {
				FadeInBitmapDisplayer.animate(view, 500);
			}
		}
	};

	public AnimateImagesAdapter(final Context context, final int layout) {
		super(context, layout);
	}
}
