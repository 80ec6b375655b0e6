/*
 * Builds one default-style commentary row and fills it from a CommentaryInfo. The constructor
 * inflates commentary_listview_item_normal, keeps the row position and listener, and hooks
 * relative_above and relative_below to a shared handler reporting that position with an origin or
 * reply code. setData first applies position-specific spacing from the entry's location value
 * ("starfirst" or "starlast"). It then either shows a target comment with a reply beneath it or a
 * single comment, loads avatars with a default-image fallback, and sets view_2 to the flowerLayout
 * height minus view_1 and the header image.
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
import com.nd.sdp.star.starmodule.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NormalListItemview extends LinearLayout {
	/**
	 * Second value passed to IItemClickListener.onClick: 0x101 when the upper region is tapped,
	 * 0x102 for the lower region.
	 */
	static int TYPE_ORIGIN = 0x101;
	static int TYPE_REPLY = 0x102;
	RelativeLayout aboveLayout;
	RelativeLayout belowLayout;

	private Context mContext;
	private IItemClickListener mListener;
	/**
	 * Set only in the constructor and reported with every tap on this row.
	 */
	private int miCurPos;
	private int type;

	/**
	 * Both regions share this handler, which tells them apart by id and does nothing without a
	 * listener.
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
	 * relative_above and relative_below must exist in the normal layout, since listeners are set
	 * on them right after inflating.
	 */
	public NormalListItemview(Context context, IItemClickListener listener, int iPos) {
		super(context);
		this.mContext = context;
		this.mListener = listener;
		this.miCurPos = iPos;
		LayoutInflater.from(mContext).inflate(
				R.layout.commentary_listview_item_normal, this, true);
		aboveLayout = (RelativeLayout) findViewById(R.id.relative_above);
		belowLayout = (RelativeLayout) findViewById(R.id.relative_below);
		aboveLayout.setOnClickListener(mClickListener);
		belowLayout.setOnClickListener(mClickListener);
	}

	/**
	 * Runs after construction on the inflated views; spacing, text, visibility and images are set
	 * before view_2's height is recomputed from them.
	 */
	public void setData(NormalListItemview item, CommentaryInfo commentaryInfo) {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.content_relative);
		TextView targetContent = (TextView) findViewById(R.id.target_content);
		TextView postman = (TextView) findViewById(R.id.postman);
		TextView postmanTime = (TextView) findViewById(R.id.postman_time);
		TextView view1 = (TextView)findViewById(R.id.view_1);
		// An entry located "starfirst" gets a taller view_1. TextView.setHeight sets its minimum
		// and maximum height, not its layout params, so the view_2 calculation below still reads
		// the params height.
		if (commentaryInfo.getLocation()!= null&&commentaryInfo.getLocation().equals("starfirst")) {
			view1.setHeight((int)getResources().getDimension(R.dimen.ministar_dimen_dip25));
		}
		// An entry located "starlast" gets extra space below content_relative through its bottom
		// margin.
		if (commentaryInfo.getLocation()!= null&&commentaryInfo.getLocation().equals("starlast")) {
			// Any exception, such as content_relative's parent not using RelativeLayout params, is
			// printed, and the margin is left unchanged.
			try {
				android.widget.RelativeLayout.LayoutParams relaPa = (RelativeLayout.LayoutParams)layout.getLayoutParams();
				relaPa.bottomMargin = (int)getResources().getDimension(R.dimen.ministar_dimen_dip22);
				layout.setLayoutParams(relaPa);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		View divLine = findViewById(R.id.div_line_1);
		TextView responder = (TextView) findViewById(R.id.responder);
		ImageView res_xx_image = (ImageView) findViewById(R.id.res_xx_image);
		TextView responderContent = (TextView) findViewById(R.id.responder_content);
		TextView responderTime = (TextView) findViewById(R.id.responder_time);
		// image
		ImageView lineHeader = (ImageView) findViewById(R.id.image_header);

		// A non-empty target author UID selects reply mode (target comment on top, this entry
		// below); null or empty selects single-comment mode.
		if (commentaryInfo.getTargetAuthorUID() != null
				&& !commentaryInfo.getTargetAuthorUID().equals("")) {
			targetContent.setText(commentaryInfo.getTargetContent());
			// When the target time is null only the author is set and postman_time keeps its
			// layout text.
			if (commentaryInfo.getTargefromCurrentTime() != null) {
				postman.setText(commentaryInfo.getTargetAuthor());
				postmanTime.setText(commentaryInfo.getTargefromCurrentTime());
			} else {
				postman.setText(commentaryInfo.getTargetAuthor());
			}
			responder.setText(commentaryInfo.getAuthor());
			responderContent.setText(commentaryInfo.getContent());
			responderTime.setText(commentaryInfo.getFromCurrentTime());
			// STAR_AUTHOR_UID gets a bundled header drawable resized from two dimension resources;
			// getDimension yields pixels as a float, truncated by the cast.
			if ((commentaryInfo.getTargetAuthorUID())
					.equals(AppConstants.STAR_AUTHOR_UID)) {
				lineHeader.setImageDrawable(getResources().getDrawable(
						R.drawable.xuanxuan_small));
				// image_header's params are read as RelativeLayout params, so its parent in this
				// layout must be a RelativeLayout.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineHeader
						.getLayoutParams();
				layoutParams.height = (int) getResources().getDimension(
						R.dimen.minstar_dimen_dip50);
				layoutParams.width = (int) getResources().getDimension(
						R.dimen.minstar_dimen_dip55);
				lineHeader.setLayoutParams(layoutParams);
			} else {
				// Asynchronous, circle-cropped load; on failure loadingListener puts
				// default_header in the view.
				ImageLoader.getInstance().displayImage(
						commentaryInfo.getTargetAuthorPic(), lineHeader,
						ImageLoaderUtils.getCircleDisplayOptions(),
						loadingListener);
			}
			// The reply author's image follows the same star check, using the larger bundled
			// drawable without resizing.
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
			// Single-comment mode puts this entry's own content, author and time in the upper
			// views.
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
			// GONE removes the reply-only views from layout so the row shows just the upper
			// comment.
			divLine.setVisibility(View.GONE);
			responder.setVisibility(View.GONE);
			res_xx_image.setVisibility(View.GONE);
			responderContent.setVisibility(View.GONE);
			responderTime.setVisibility(View.GONE);
		}

		int height;
		LinearLayout ll = (LinearLayout) findViewById(R.id.flowerLayout);
		try {
			// UNSPECIFIED specs on both axes (value 0) let flowerLayout measure to its content's
			// natural height.
			ll.measure(0, 0);
		} catch (Exception e) {
			// The failure is logged and execution continues, so the height read next is whatever
			// the last measure stored.
			LogUtils.e("this is listview item",e.getMessage());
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

		// view_2 takes the leftover height: flowerLayout at 320 px, view_1 params at 40 px and
		// header at 150 px give 130 px. The header value is the dip50 size when the star branch
		// ran. Non-pixel params heights (MATCH_PARENT -1, WRAP_CONTENT -2) would skew the result.
		laParams.height = height - viewLineLP.height - lineHeaderLP.height;
		viewLine.setLayoutParams(laParams);
	}

	/**
	 * Shared by the displayImage calls above; only onLoadingFailed changes anything.
	 */
	private ImageLoadingListener loadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// The view is the ImageView given to displayImage, so the cast holds for the calls in
			// this class.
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
