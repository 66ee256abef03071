/*
 * Base screen whose subclasses load a ranking of the latest photos and share it. They call
 * initLayouts before showLoading or showContent, since both views stay null until then, and call
 * initShareButton and initFilter to wire the share button to share() and the spinner to
 * load(code). The spinner's filters come from App, and a pick reloads only after onUserInteraction
 * has set the flag. shareData turns a loaded list into a caption and sends the picture that
 * Painter last wrote to the Instagram app.
 */
package com.dallalin.android.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.dallalin.android.filter.Filter;
import com.dallalin.android.utils.PackageUtils;
import com.whoblockedme.R;
import com.yandex.metrica.YandexMetrica;

import java.util.List;

import net.londatiga.android.instagram.InstagramSession;
import net.londatiga.android.instagram.util.UserAndValue;

/**
 * A screen with a filter spinner, a share button, a loading state and a list.
 */
public abstract class AbstractCommonUIActivity extends Activity {

	/** Whether the user has interacted, so that a spinner selection is theirs. */
	protected boolean userIsInteracting;

	private final InstaManager instaManager = new InstaManager();

	private final Painter painter = new Painter();

	private View loading;

	private View content;

	/** Whether a share happened. */
	private boolean shared;

	/**
	 * Gets a filter's code as the number of latest photos to rank: 10, 20 or 50 with App's
	 * filters.
	 */
	public abstract void load(int latestPhotoSize);

	public abstract void share();

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		userIsInteracting = true;
	}

	protected void initLayouts() {
		loading = findViewById(R.id.loading);
		content = findViewById(R.id.list);
	}

	protected void initShareButton() {
		findViewById(R.id.share).setOnClickListener(v -> share());
	}

	protected void initFilter() {
		final Spinner spinner = (Spinner) findViewById(R.id.filter);
		final List<Filter> filters = getApp().getFilters();
		spinner.setAdapter(new ArrayAdapter<Filter>(this, android.R.layout.simple_spinner_item, filters));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Android calls this for the spinner's first selection when it is laid out, and
				// the flag keeps that call from firing a second load. So an open makes one load
				// until the user touches the screen, and after that every pick reloads, since
				// nothing resets the flag.
				if (userIsInteracting) {
					load(filters.get(position).getCode());
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});
	}

	public App getApp() {
		return (App) getApplication();
	}

	public InstaManager getInstaManager() {
		return instaManager;
	}

	public InstagramSession getInstagramSession() {
		return new InstagramSession(this);
	}

	public Painter getPainter() {
		return painter;
	}

	public void showLoading() {
		loading.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
	}

	public void showContent() {
		loading.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	public void toast(final String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public int defaultLatestPhotoSize() {
		// With App's sizes the first filter gives 10; an empty filter list throws here.
		return getApp().getFilters().get(0).getCode();
	}

	/**
	 * Sends the painted picture of a ranking, null before the first load, to Instagram.
	 */
	protected void shareData(final List<UserAndValue> list) {
		// Returns silently when no load has finished or Instagram (code 0 in PackageUtils) is
		// absent, since an intent bound to a missing package would make startActivity throw.
		if (list == null || !PackageUtils.isAppInstalled(getApplicationContext(), 0)) {
			return;
		}
		setShared(true);
		YandexMetrica.reportEvent("share instagram method " + getClass().getName());
		final StringBuilder caption = new StringBuilder("My top commenters:");
		for (final UserAndValue row : list) {
			// With ranked rows anna, ben and carl this builds "My top commenters: @anna @ben
			// @carl".
			caption.append(" @").append(row.getUser().getUsername());
		}
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The stream is whatever Painter last saved to its one file.
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(Painter.getPhoneIndexFile()));
		shareIntent.putExtra(Intent.EXTRA_TEXT, caption.toString());
		shareIntent.setPackage("com.instagram.android");
		startActivity(shareIntent);
	}

	public void setShared(final boolean shared) {
		this.shared = shared;
	}
}
