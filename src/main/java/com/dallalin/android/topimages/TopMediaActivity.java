/*
 * Lists the user's media ranked by likes, draws the first entry as the best image, and can share
 * an image to the Instagram app. onCreate wires the adapter, sharing and the filter, then loads
 * using the code of the first filter. load calls the Instagram manager asynchronously. The
 * callback updates the adapter and painter on success, or toasts on a null result, and always ends
 * the loading state. share sends Painter's file to the Instagram package only when that app is
 * installed.
 */
package com.dallalin.android.topimages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.dallalin.android.act.AbstractCommonUIActivity;
import com.dallalin.android.act.Painter;
import com.dallalin.android.utils.PackageUtils;
import com.whoblockedme.R;
import com.yandex.metrica.YandexMetrica;

import java.util.List;

import net.londatiga.android.instagram.util.ImageLikes;

/**
 * Top of Media screen.
 * 
 * 
 */
public class TopMediaActivity extends AbstractCommonUIActivity {

	/** List to output Media. */
	private ListView listView;

	/** Adapter to output Media. */
	private TopMediaAdapter topMediaAdapter;

	/**
	 * Called when top media screen is created.
	 * @param savedInstanceState savedInstanceState.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		YandexMetrica.reportEvent("activity_opened_top_media");

		setContentView(R.layout.top_media);

		initLayouts();

		listView = (ListView) findViewById(R.id.list);
		topMediaAdapter = new TopMediaAdapter(this);
		listView.setAdapter(topMediaAdapter);

		userIsInteracting = false;

		initShareButton();
		initFilter();

		// Needs at least one filter in the app's list; get(0) throws on an empty list.
		load(getApp().getFilters().get(0).getCode());
	}

	/**
	 * Loads top media.
	 * @param latestPhotoSize last picture filter.
	 */
	@Override
	public void load(final int latestPhotoSize) {
		showLoading();

		getInstaManager().getTopImagesListAsync(getInstagramSession(), latestPhotoSize, this,
				new TopMediaResultCallback() {

					@Override
					public void onResult(final List<ImageLikes> topImages) {
						
						if (topImages != null) {
							
							// Only the list's first element is drawn, when there is one.
							if (!topImages.isEmpty()) {
								// Which image counts as best depends only on the order the manager
								// returns; no sorting happens here.
								getPainter().drawBestImage(bestImage(topImages));
							}
							
							// An empty list still replaces the adapter's data and clears the rows;
							// a null result leaves the old rows in place.
							topMediaAdapter.setTopImages(topImages);
							topMediaAdapter.notifyDataSetChanged();
							
							YandexMetrica.reportEvent("loaded_top_media");
						} else {
							YandexMetrica.reportEvent("error_load_top_media");
							toast(getString(R.string.check_your_internet_connection));
						}
						// Called in both branches, so the loading state ends whether or not the
						// load succeeded.
						showContent();
					}

					private ImageLikes bestImage(List<ImageLikes> topImages) {
						return topImages.get(0);
					}
				});
	}

	/**
	 * Shares the Image on Instagram.
	 */
	@Override
	public void share() {
		
		YandexMetrica.reportEvent("shared button pressed_" + this.getClass().getName());
		
		// 0 selects the Instagram app
		if (PackageUtils.isAppInstalled(getApplicationContext(), 0)) {
			
			// Marked as shared before the Instagram activity is started.
			setShared(true);
			YandexMetrica.reportEvent("share instagram method top_media");
			
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The shared image is the file at Painter.getPhoneIndexFile(), not a list entry.
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(Painter.getPhoneIndexFile()));
			shareIntent.putExtra(Intent.EXTRA_TEXT, "My best picture. @photoboard #photoboard");
			// Limits delivery to the Instagram app, which is why the install check comes first;
			// without the app, only the analytics event is sent.
			shareIntent.setPackage("com.instagram.android");
			startActivity(shareIntent);
		}

	}

}
