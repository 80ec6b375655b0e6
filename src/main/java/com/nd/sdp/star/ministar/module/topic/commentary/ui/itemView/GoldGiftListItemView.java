/*
 * Builds one gold-styled commentary row and fills it from a CommentaryInfo. The constructor
 * inflates commentary_listview_item_gold in every case, stores the position and listener, and
 * routes taps on relative_above and relative_below to one handler that reports the position with
 * an origin or reply code. setData decides from the target author UID whether to show a target
 * comment with a reply under it or a single comment, loads avatars with a default-image fallback,
 * then sets view_2 to the flowerLayout height minus view_1 and the header image. The layout params
 * here are read as RelativeLayout params.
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

public class GoldGiftListItemView extends LinearLayout {

	/**
	 * Codes sent with the position to IItemClickListener.onClick: 0x101 for the upper region,
	 * 0x102 for the lower one.
	 */
	static int TYPE_ORIGIN = 0x101;
	static int TYPE_REPLY = 0x102;
	RelativeLayout aboveLayout;
	RelativeLayout belowLayout;

	private Context mContext;
	private IItemClickListener mListener;
	/**
	 * Fixed at construction; every click from this instance reports this same position.
	 */
	private int miCurPos;

	/**
	 * Dispatches by view id to the listener; taps are dropped when no listener was given.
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
	 * The layout is attached to this view, and relative_above and relative_below must exist in it
	 * since listeners are set on them straight away.
	 */
	public GoldGiftListItemView(String giftType, Context context,
			IItemClickListener listener, int iPos) {
		super(context);
		this.mContext = context;
		this.mListener = listener;
		this.miCurPos = iPos;
		LayoutInflater.from(mContext).inflate(
				R.layout.commentary_listview_item_gold, this, true);
		aboveLayout = (RelativeLayout) findViewById(R.id.relative_above);
		belowLayout = (RelativeLayout) findViewById(R.id.relative_below);
		aboveLayout.setOnClickListener(mClickListener);
		belowLayout.setOnClickListener(mClickListener);
	}

	/**
	 * Must run after the constructor so the looked-up views exist; the text, visibility and image
	 * work is followed by a height recalculation for view_2.
	 */
	public void setData(GoldGiftListItemView item, CommentaryInfo commentaryInfo) {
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

		// Non-empty target author UID means a reply: target comment and author on top, this
		// entry's author and content below. Null or empty falls to the single-comment branch.
		if (commentaryInfo.getTargetAuthorUID() != null
				&& !commentaryInfo.getTargetAuthorUID().equals("")) {
			targetContent.setText(commentaryInfo.getTargetContent());
			// A null target time leaves postman_time with its layout text; only the author name is
			// set.
			if (commentaryInfo.getTargefromCurrentTime() != null) {
				postman.setText(commentaryInfo.getTargetAuthor());
				postmanTime.setText(commentaryInfo.getTargefromCurrentTime());
			} else {
				postman.setText(commentaryInfo.getTargetAuthor());
			}
			responder.setText(commentaryInfo.getAuthor());
			responderContent.setText(commentaryInfo.getContent());
			responderTime.setText(commentaryInfo.getFromCurrentTime());
			// The STAR_AUTHOR_UID account gets a bundled header drawable and a fixed size instead
			// of a network avatar.
			if ((commentaryInfo.getTargetAuthorUID())
					.equals(AppConstants.STAR_AUTHOR_UID)) {
				lineHeader.setImageDrawable(getResources().getDrawable(
						R.drawable.xuanxuan_small));
				// Unlike the gift variant, image_header's params are cast to RelativeLayout
				// params, so its parent in the gold layout must be a RelativeLayout.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineHeader
						.getLayoutParams();
				layoutParams.height = (int) getResources().getDimension(
						R.dimen.minstar_dimen_dip50);
				layoutParams.width = (int) getResources().getDimension(
						R.dimen.minstar_dimen_dip55);
				lineHeader.setLayoutParams(layoutParams);
			} else {
				ImageLoader.getInstance().displayImage(
						commentaryInfo.getTargetAuthorPic(), lineHeader,
						ImageLoaderUtils.getCircleDisplayOptions(),
						loadingListener);
			}
			// The reply author's avatar follows the same rule: a bundled drawable for
			// STAR_AUTHOR_UID, a circle-cropped async load otherwise.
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
			// Single-comment mode reuses the upper views for this entry's own content, author and
			// time.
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
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineHeader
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
			// Hides every reply-only view so the row collapses to the upper comment.
			divLine.setVisibility(View.GONE);
			responder.setVisibility(View.GONE);
			res_xx_image.setVisibility(View.GONE);
			responderContent.setVisibility(View.GONE);
			responderTime.setVisibility(View.GONE);
		}

		int height;
		LinearLayout ll = (LinearLayout) findViewById(R.id.flowerLayout);
		try {
			// Both MeasureSpecs are 0 (UNSPECIFIED, size 0), so flowerLayout measures to its
			// content's natural height; an exception is printed and the stored measured height is
			// read anyway.
			ll.measure(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		height = ll.getMeasuredHeight();

		TextView viewLine1 = (TextView) findViewById(R.id.view_1);
		RelativeLayout.LayoutParams viewLineLP = (RelativeLayout.LayoutParams) viewLine1
				.getLayoutParams();
		RelativeLayout.LayoutParams lineHeaderLP = (RelativeLayout.LayoutParams) lineHeader
				.getLayoutParams();
		TextView viewLine = (TextView) findViewById(R.id.view_2);
		RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) viewLine
				.getLayoutParams();

		// Example: flowerLayout at 280 px, view_1 at 30 px, header at 150 px leaves 100 px for
		// view_2. The star branch's dip50 height feeds in here when it ran. MATCH_PARENT (-1) or
		// WRAP_CONTENT (-2) in either params would skew the difference.
		laParams.height = height - viewLineLP.height - lineHeaderLP.height;
		viewLine.setLayoutParams(laParams);
		// Zeroes the passed row's padding after the layout changes.
		item.setPadding(0, 0, 0, 0);
	}

	/**
	 * One listener for all avatar loads; only failures are acted on.
	 */
	private ImageLoadingListener loadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// The view is always the ImageView passed to displayImage, and it receives
			// default_header when the load fails.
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
