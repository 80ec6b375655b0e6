/*
 * Builds one row of a commentary list from a gift-colored layout and fills it from a
 * CommentaryInfo. The constructor inflates the blue, pink or gold layout according to the giftType
 * string, records the row position and listener, and wires the two clickable regions to a shared
 * click handler that reports that position with an origin or reply code. setData then chooses
 * between a two-part view (the target comment above, the reply below) and a single-comment view.
 * It loads avatars through Universal Image Loader with a default-image fallback, and sizes the
 * view_2 line to fill the flowerLayout height left over by view_1 and the header image.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.util.AppConstants;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.CommentaryInfo;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.userInterface.IItemClickListener;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GiftListItemView extends LinearLayout {
	/**
	 * Second argument to IItemClickListener.onClick: TYPE_ORIGIN (0x101) for a tap on
	 * relative_above, TYPE_REPLY (0x102) for relative_below.
	 */
	static int TYPE_ORIGIN = 0x101;
	static int TYPE_REPLY = 0x102;
	RelativeLayout aboveLayout;
	RelativeLayout belowLayout;
	/**
	 * Row position handed in at construction and reported with every click; nothing else here
	 * updates it, so an instance keeps reporting that position.
	 */
	private int miCurPos;
	private Context mContext;
	private IItemClickListener mListener;

	/**
	 * One handler serves both regions and tells them apart by view id; with a null listener taps
	 * are ignored.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.relative_above) {
				if (mListener != null) {
					mListener.onClick(miCurPos, TYPE_ORIGIN);
				}
			}
			if (v.getId() == R.id.relative_below) {
				if (mListener != null) {
					mListener.onClick(miCurPos, TYPE_REPLY);
				}
			}
		}
	};

	/**
	 * giftType must be non-null because equals is called on it; "GIFT_BLUE", "GIFT_PINK" and
	 * "GIFT_GOLD" pick the layout, and the chosen layout must contain relative_above and
	 * relative_below, which get listeners right after.
	 */
	public GiftListItemView(String giftType, Context context,
			IItemClickListener listener, int iPos) {
		super(context);
		this.mContext = context;
		this.mListener = listener;
		this.miCurPos = iPos;
		if (giftType.equals("GIFT_BLUE")) {
			LayoutInflater
					.from(mContext)
					.inflate(R.layout.commentary_listview_item_blue, this, true);
		} else if (giftType.equals("GIFT_PINK")) {

			LayoutInflater
					.from(mContext)
					.inflate(R.layout.commentary_listview_item_pink, this, true);
		} else if (giftType.equals("GIFT_GOLD")) {
			LayoutInflater
					.from(mContext)
					.inflate(R.layout.commentary_listview_item_gold, this, true);
		}

		// Inflating with attachToRoot true makes the layout this view's child, so these lookups
		// only find anything after the inflate above.
		aboveLayout = (RelativeLayout) findViewById(R.id.relative_above);
		belowLayout = (RelativeLayout) findViewById(R.id.relative_below);

		aboveLayout.setOnClickListener(mClickListener);
		belowLayout.setOnClickListener(mClickListener);
	}

	/**
	 * Fills the inflated views from commentaryInfo and then recomputes the view_2 height; it only
	 * reads views created by the constructor's inflate.
	 */
	public void setData(GiftListItemView item, CommentaryInfo commentaryInfo) {
		// text
		TextView targetContent = (TextView) findViewById(R.id.target_content);
		TextView postman = (TextView) findViewById(R.id.postman);
		TextView postmanTime = (TextView) findViewById(R.id.postman_time);
		View divLine = findViewById(R.id.div_line_1);
		TextView responder = (TextView) findViewById(R.id.responder);
		ImageView res_xx_image = (ImageView) findViewById(R.id.res_xx_image);
		TextView responderContent = (TextView) findViewById(R.id.responder_content);
		TextView responderTime = (TextView) findViewById(R.id.responder_time);
		// image
		ImageView lineHeader = (ImageView) findViewById(R.id.image_header);

		// A non-null, non-empty target author UID marks the entry as a reply: the upper part shows
		// the target comment and the lower part the reply; otherwise the entry's own content goes
		// in the upper part and the reply views are hidden.
		if (commentaryInfo.getTargetAuthorUID() != null
				&& !commentaryInfo.getTargetAuthorUID().equals("")) {
			targetContent.setText(commentaryInfo.getTargetContent());
			// When the relative time is null only the name is set, and postman_time keeps whatever
			// text the layout gave it.
			if (commentaryInfo.getTargefromCurrentTime() != null) {
				postman.setText(commentaryInfo.getTargetAuthor());
				postmanTime.setText(commentaryInfo.getTargefromCurrentTime());
			} else {
				postman.setText(commentaryInfo.getTargetAuthor());
			}
			responder.setText(commentaryInfo.getAuthor());
			responderContent.setText(commentaryInfo.getContent());
			responderTime.setText(commentaryInfo.getFromCurrentTime());
			// For the STAR_AUTHOR_UID account the header shows a bundled drawable and is resized;
			// getDimension returns pixels as a float, truncated by the cast.
			if ((commentaryInfo.getTargetAuthorUID())
					.equals(AppConstants.STAR_AUTHOR_UID)) {
				lineHeader.setImageDrawable(getResources().getDrawable(
						R.drawable.xuanxuan_small));
				// The cast requires image_header's parent in these gift layouts to be a
				// LinearLayout, otherwise a ClassCastException is thrown.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineHeader
						.getLayoutParams();
				layoutParams.height = (int) getResources().getDimension(
						R.dimen.minstar_dimen_dip50);
				layoutParams.width = (int) getResources().getDimension(
						R.dimen.minstar_dimen_dip55);
				lineHeader.setLayoutParams(layoutParams);
			} else {
				// displayImage loads asynchronously; the circle options shape the avatar and
				// loadingListener swaps in default_header if loading fails.
				ImageLoader.getInstance().displayImage(
						commentaryInfo.getTargetAuthorPic(), lineHeader,
						ImageLoaderUtils.getCircleDisplayOptions(),
						loadingListener);
			}
			if ((commentaryInfo.getAuthorUID())
					.equals(AppConstants.STAR_AUTHOR_UID)) {
				res_xx_image.setImageDrawable(getResources().getDrawable(
						R.drawable.xuanxuan));
			} else {
				ImageLoader.getInstance().displayImage(
						commentaryInfo.getAuthorPic(), res_xx_image,
						ImageLoaderUtils.getCircleDisplayOptions(),
						loadingListener);
			}
		} else {
			targetContent.setText(commentaryInfo.getContent());
			if (commentaryInfo.getFromCurrentTime() != null) {
				postman.setText(commentaryInfo.getAuthor());
				postmanTime.setText(commentaryInfo.getFromCurrentTime());
			} else {
				postman.setText(commentaryInfo.getAuthor());
			}
			if ((commentaryInfo.getAuthorUID())
					.equals(AppConstants.STAR_AUTHOR_UID)) {
				lineHeader.setImageDrawable(getResources().getDrawable(
						R.drawable.xuanxuan_small));
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineHeader
						.getLayoutParams();
				layoutParams.height = (int) getResources().getDimension(
						R.dimen.minstar_dimen_dip50);
				layoutParams.width = (int) getResources().getDimension(
						R.dimen.minstar_dimen_dip55);
				lineHeader.setLayoutParams(layoutParams);
			} else {
				ImageLoader.getInstance().displayImage(
						commentaryInfo.getAuthorPic(), lineHeader,
						ImageLoaderUtils.getCircleDisplayOptions(),
						loadingListener);
			}
			// GONE rather than INVISIBLE, so the hidden reply views take no space in their parent.
			divLine.setVisibility(View.GONE);
			responder.setVisibility(View.GONE);
			res_xx_image.setVisibility(View.GONE);
			responderContent.setVisibility(View.GONE);
			responderTime.setVisibility(View.GONE);
		}

		int height;
		LinearLayout ll = (LinearLayout) findViewById(R.id.flowerLayout);
		try {
			// measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 on both axes, so the
			// container reports the height its content wants; if it throws, the trace is printed
			// and getMeasuredHeight returns whatever the last measure stored.
			ll.measure(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		height = ll.getMeasuredHeight();

		TextView viewLine1 = (TextView) findViewById(R.id.view_1);
		LinearLayout.LayoutParams viewLineLP = (LinearLayout.LayoutParams) viewLine1
				.getLayoutParams();
		LinearLayout.LayoutParams lineHeaderLP = (LinearLayout.LayoutParams) lineHeader
				.getLayoutParams();
		TextView viewLine = (TextView) findViewById(R.id.view_2);

		LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) viewLine
				.getLayoutParams();
		// view_2 gets the height left after view_1 and the header: a container measuring 300 px
		// with view_1 at 40 px and the header at 150 px gives 110 px. In the star case the header
		// height is the dip50 value set above. The result is only meaningful when both params hold
		// fixed pixel heights, not MATCH_PARENT (-1) or WRAP_CONTENT (-2).
		laParams.height = height - viewLineLP.height - lineHeaderLP.height;
		viewLine.setLayoutParams(laParams);
		// Clears any padding on the row passed in.
		item.setPadding(0, 0, 0, 0);
	}

	/**
	 * Shared by every displayImage call in setData; only the failure callback does anything.
	 */
	private ImageLoadingListener loadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// view is the ImageView handed to displayImage, so the cast holds for every call made
			// in this class.
			ImageView imgView = (ImageView) view;
			imgView.setImageDrawable(getResources().getDrawable(
					R.drawable.default_header));
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		public void onLoadingProgress(long current, long total) {

		}
	};

}
