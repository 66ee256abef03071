package com.dallalin.android.nonfollowers;

import android.os.Bundle;
import android.widget.ListView;

import com.dallalin.android.act.AbstractCommonUIActivity;
import com.dallalin.android.toplikers.TopLikesAdapter;
import com.whoblockedme.R;
import com.yandex.metrica.YandexMetrica;

/**
 * Non-followers activity, built on the top likers layout.
 * 
 * 
 */
public class NonFollowersActivity extends AbstractCommonUIActivity {

	/** The list view. */
	private ListView listView;

	/** The topLikesAdapter. */
	private TopLikesAdapter topLikesAdapter;

	/**
	 * (non-Javadoc).
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// setContentView must come before initLayouts and findViewById, since both look up views
		// in this layout.
		super.onCreate(savedInstanceState);

		YandexMetrica.reportEvent("activity_opened_top_Likers");

		setContentView(R.layout.top_likers);

		initLayouts();

		listView = (ListView) findViewById(R.id.list);
		topLikesAdapter = new TopLikesAdapter(this);
		listView.setAdapter(topLikesAdapter);

		userIsInteracting = false;

		initShareButton();
		initFilter();

		// The first load uses the code of the first filter, so the app's filter list must not be
		// empty.
		load(getApp().getFilters().get(0).getCode());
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
		// Only the loading state is shown here; this class starts no fetch.
		showLoading();
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see com.dallalin.android.act.AbstractCommonUIActivity#share()
	 */
	@Override
	public void share() {
	}

}
