/*
 * Shows a list of commenters, each with a count, filled by an asynchronous request. onCreate
 * inflates the layout, attaches an empty adapter, sets up sharing and the filter, then starts the
 * first load. Each load shows the loading state and asks the Instagram manager for the list. The
 * callback then either fills the adapter and draws the results, or reports the error and toasts.
 * share sends whatever list the adapter holds at that moment.
 */
package com.dallalin.android.topcommenters;

import android.os.Bundle;
import android.widget.ListView;

import com.dallalin.android.act.AbstractCommonUIActivity;
import com.whoblockedme.R;
import com.yandex.metrica.YandexMetrica;

import java.util.List;

import net.londatiga.android.instagram.util.UserAndValue;

/**
 * Top commenters activity.
 * 
 * 
 */
public class TopCommentersActivity extends AbstractCommonUIActivity {

	/** The list view. */
	private ListView listView;

	/** The topCommentersAdapter. */
	private TopCommentersAdapter topCommentersAdapter;

	/**
	 * (non-Javadoc).
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		YandexMetrica.reportEvent("activity_opened_top_commenters");

		setContentView(R.layout.top_commenters);

		initLayouts();

		listView = (ListView) findViewById(R.id.list);
		topCommentersAdapter = new TopCommentersAdapter(this);
		listView.setAdapter(topCommentersAdapter);

		userIsInteracting = false;

		initShareButton();
		initFilter();

		// The first request uses the default size; each later call to load starts a new request
		// with the size it is given.
		load(defaultLatestPhotoSize());

	}

	/**
	 * (non-Javadoc).
	 * 
	 * @param latestPhotoSize
	 *            the latest photo size
	 * @see com.dallalin.android.act.AbstractCommonUIActivity#load(int)
	 */
	@Override
	public void load(final int latestPhotoSize) {
		showLoading();

		getInstaManager().getTopCommentersListAsync(getInstagramSession(), latestPhotoSize, this,
				new TopCommentersResultCallback() {

					@Override
					public void onResult(final List<UserAndValue> topCommenters) {
				
						// update GUI
						if (topCommenters != null) {
							// A null list means the request failed; in that branch the adapter is
							// not touched, so rows from an earlier successful load stay on screen.
							getPainter().drawResults(topCommenters, defaultLatestPhotoSize(), 1);
							topCommentersAdapter.setTopCommenters(topCommenters);
							// Without this the ListView would keep its old row count and views,
							// because the adapter only hands over a new list reference.
							topCommentersAdapter.notifyDataSetChanged();
							YandexMetrica.reportEvent("loaded_top_commenters");
						} else {
							YandexMetrica.reportEvent("error_load_top_commenters");
							toast(getString(R.string.check_your_internet_connection));
						}
						
						// Runs after both branches so the loading state always ends, even on
						// failure.
						showContent();
							
					}
				});
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see com.dallalin.android.act.AbstractCommonUIActivity#share()
	 */
	@Override
	public void share() {
		YandexMetrica.reportEvent("shared button pressed_" + this.getClass().getName());
		// This is the list from the last successful load, or null if no load has succeeded yet.
		shareData(topCommentersAdapter.getTopCommenters());
	}

}
