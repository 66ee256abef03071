/*
 * Paints 640-pixel square PNG pictures into one fixed file on external storage, and that file is
 * what shareData sends. drawResults paints a text ranking at once, while drawBestImage paints only
 * once the image loader has the picture, so whichever save ends last decides what a share sends.
 */
package com.dallalin.android.act;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.londatiga.android.instagram.util.ImageLikes;
import net.londatiga.android.instagram.util.UserAndValue;

/**
 * Paints the picture that the shares send.
 */
public class Painter {

	/** The picture's side, in pixels. */
	private static final int SIZE = 640;

	/** A line's height, in pixels. */
	private static final int LINE = 40;

	public static File getPhoneIndexFile() {
		return new File(Environment.getExternalStorageDirectory(), "photoboard.png");
	}

	/**
	 * Paints a ranking, a line each, from firstRank on.
	 */
	public void drawResults(final List<UserAndValue> results, final int latestPhotoSize, final int firstRank) {
		final Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		final Paint paint = text(Color.BLACK);
		canvas.drawText("Latest " + latestPhotoSize + " photos", LINE, LINE, paint);
		// Rows start one line below the title, at y 80, 120 and so on, so rows past the fifteenth
		// fall below the picture.
		int y = LINE;
		int rank = firstRank;
		for (final UserAndValue row : results) {
			// rank++ prints the rank and then counts up, so firstRank 1 gives "1. @anna  4" and
			// the next row gets 2.
			canvas.drawText(rank++ + ". @" + row.getUser().getUsername() + "  " + row.getValue(), LINE, y += LINE, paint);
		}
		save(bitmap);
	}

	/**
	 * Paints the image with its like count once the image loader has fetched it.
	 */
	public void drawBestImage(final ImageLikes image) {
		ImageLoader.getInstance().loadImage(image.getStandard_resolution(), new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
				final Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmap);
				// The source picture is stretched to fill the square, whatever its shape.
				canvas.drawBitmap(loadedImage, null, new Rect(0, 0, SIZE, SIZE), null);
				canvas.drawText(image.getLikesCount() + " likes", LINE, SIZE - LINE, text(Color.WHITE));
				// Only a successful load saves; on failure the file keeps its previous picture.
				save(bitmap);
			}
		});
	}

	private static Paint text(final int color) {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(LINE / 2);
		return paint;
	}

	private static void save(final Bitmap bitmap) {
		try (FileOutputStream out = new FileOutputStream(getPhoneIndexFile())) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (final IOException e) {
			// the shares send the previous picture
		}
	}
}
