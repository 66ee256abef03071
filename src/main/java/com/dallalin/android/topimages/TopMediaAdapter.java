/*
 * Binds media rows showing a like count, an image and a download button. Each inflated row gets a
 * ViewHolder, kept in its tag, plus one click listener. On recycled rows the holder is reused, so
 * the views are looked up only once. getView writes the current position into the button's tag on
 * every bind. The listener reads that tag at click time, so a recycled row downloads the item it
 * is showing now.
 */
package com.dallalin.android.topimages;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalin.android.act.AnimateImagesAdapter;
import com.whoblockedme.R;
import com.yandex.metrica.YandexMetrica;

import java.util.List;

import net.londatiga.android.instagram.util.ImageLikes;

public class TopMediaAdapter extends AnimateImagesAdapter {

	/** The topImages. */
	private List<ImageLikes> topImages;

	/** The activity. */
	private final Activity activity;

	/**
	 * @param activity the activity.
	 */
	public TopMediaAdapter(final Activity activity) {
		super(activity, R.layout.top_media_row);
		this.activity = activity;
	}

	public List<ImageLikes> getTopImages() {
		return topImages;
	}

	public void setTopImages(List<ImageLikes> topImages) {
		this.topImages = topImages;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder = null;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.top_media_row, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.likesCount = (TextView) rowView.findViewById(R.id.likeCount);
			viewHolder.image = (ImageView) rowView.findViewById(R.id.image);
			viewHolder.download = (ImageButton) rowView.findViewById(R.id.download);
			
			// Attached only when a row is inflated; recycled rows keep this listener and rely on
			// the tag for their position.
			viewHolder.download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					YandexMetrica.reportEvent("donwload pressed");
					
					// The position is read from the current list when the button is clicked, not
					// captured when the listener was created.
					int position = (Integer) v.getTag();
					DownloadMediaHelper downloader = new DownloadMediaHelper();
					downloader.download(activity, getRowByPosition(position));
				}
			});

			// store the holder with the view.
			rowView.setTag(viewHolder);
		} else {
			// Recycled rows always come from this adapter's inflate branch, so their tag holds a
			// ViewHolder.
			viewHolder = (ViewHolder) rowView.getTag();
		}

		// Must run for both new and recycled rows; a stale tag would download the wrong item.
		viewHolder.download.setTag(position);

		ImageLikes row = getRowByPosition(position);

		viewHolder.likesCount.setText(String.valueOf(row.getLikesCount()));
		imageLoader.displayImage(row.getStandard_resolution(), viewHolder.image, animate);
		
		return rowView;
	}
	
	static class ViewHolder {
		TextView likesCount;
		ImageView image;
		ImageButton download;
	}

	static class DownloadOnClickListener implements View.OnClickListener {

		private int position;
		
		public DownloadOnClickListener(int position){
			
		}
		
		@Override
		public void onClick(View v) {
			
		}
	}

	/**
	 * Returns row by row position.
	 * 
	 * @param position
	 *            position.
	 * @return row by position.
	 */
	private ImageLikes getRowByPosition(final int position) {
		// Throws if topImages is null; getCount returns 0 in that case, so the list never asks for
		// a row.
		return topImages.get(position);
	}

	/**
	 * Returns the rows count.
	 * 
	 * @return the rows count.
	 */
	@Override
	public int getCount() {
		return topImages == null ? 0 : topImages.size();
	}

}
