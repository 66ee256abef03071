package com.dallalin.android.topcommenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalin.android.act.AnimateImagesAdapter;
import com.whoblockedme.R;

import java.util.List;

import net.londatiga.android.instagram.util.UserAndValue;

/**
 * Top commenters adapter.
 * 
 * 
 */
public class TopCommentersAdapter extends AnimateImagesAdapter {

	/** Top commenters. */
	private List<UserAndValue> topCommenters;

	/** Context. */
	private final Context context;

	/**
	 * Instantiates a new top commenters adapter.
	 * 
	 * @param context
	 *            the context
	 */
	public TopCommentersAdapter(final Context context) {
		// The same row layout is inflated in getView.
		super(context, R.layout.row);
		this.context = context;
	}

	/**
	 * Sets the top commenters.
	 * 
	 * @param topCommenters
	 *            the new top commenters
	 */
	public void setTopCommenters(final  List<UserAndValue> topCommenters) {
		// Stores the list reference as given. The caller must call notifyDataSetChanged afterwards
		// for the ListView to redraw.
		this.topCommenters = topCommenters;
	}

	/**
	 * Returns the top commenters.
	 * 
	 * @return the top commenters
	 */
	public List<UserAndValue> getTopCommenters() {
		return topCommenters;
	}

	/**
	 * @param position
	 *            .
	 * @param convertView
	 *            .
	 * @param parent
	 *            .
	 * @return row view.
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Reuse the recycled row when one is given, and inflate only when there is none.
		// attachToRoot is false because the ListView attaches the row itself.
		View rowView = convertView;
		if (rowView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row, parent, false);
		}

		// Without a holder, the child views are looked up again on every bind.
		final TextView username = (TextView) rowView.findViewById(R.id.username);
		final TextView fullname = (TextView) rowView.findViewById(R.id.fullname);
		final TextView count = (TextView) rowView.findViewById(R.id.count);

		final  UserAndValue row = getRowByPosition(position);

		username.setText(row.getUser().getUsername());
		fullname.setText(row.getUser().getFull_name());
		// String.valueOf gives setText a CharSequence, so a numeric value is never taken as a
		// string resource id.
		count.setText(String.valueOf(row.getValue()));

		final ImageView userPicture = (ImageView) rowView.findViewById(R.id.user_picture);
		final ImageView count_icon = (ImageView) rowView.findViewById(R.id.count_icon);

		imageLoader.displayImage(row.getUser().getProfile_picture(), userPicture, animate);
		imageLoader.displayImage("drawable://"+R.drawable.icon_comment_2, count_icon, animate);

		return rowView;
	}

	/**
	 * Return row by index.
	 * 
	 * @param position
	 *            the position.
	 * @return Row.
	 */
	private UserAndValue getRowByPosition(final int position) {
		// No bounds check. position must be in [0, getCount()).
		return topCommenters.get(position);
	}

	/**
	 * @return count.
	 */
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be bound before any data arrives.
		return topCommenters == null ? 0 : topCommenters.size();
	}

}
