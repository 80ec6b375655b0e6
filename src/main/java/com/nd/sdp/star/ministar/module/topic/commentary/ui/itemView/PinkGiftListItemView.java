/*
 * Renders one commentary row with an upper region for the original comment and a lower region for
 * a reply. The constructor inflates the layout into this view and routes both regions to one click
 * handler, which reports the position given at construction plus TYPE_ORIGIN or TYPE_REPLY to the
 * IItemClickListener. setData fills the row from a CommentaryInfo: with no target-author UID it
 * shows a single comment and hides the reply widgets; otherwise the target comment goes above and
 * this comment below. Avatars load through ImageLoader, except for the star author UID, and a
 * connector line is sized last from measured heights.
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

public class PinkGiftListItemView extends LinearLayout {

    /**
     * Type codes handed to IItemClickListener.onClick: TYPE_ORIGIN for a tap on the upper region
     * and TYPE_REPLY for the lower one. The two values must differ for a receiver to tell them
     * apart.
     */
    static int TYPE_ORIGIN = 257;
    static int TYPE_REPLY = 258;

    private Context mContext;
    private IItemClickListener mListener;
    /**
     * Position reported with each click. It is assigned only in the constructor, so a view later
     * filled with another row's data through setData still reports this value.
     */
    private int miCurPos;
    RelativeLayout aboveLayout;
    RelativeLayout belowLayout;

    public PinkGiftListItemView(String giftType, Context context, IItemClickListener listener, int iPos) {
        super(context);
        mContext = context;
        mListener = listener;
        miCurPos = iPos;
        LayoutInflater.from(mContext).inflate(R.layout.commentary_listview_item_pink, this, true);
        aboveLayout = (RelativeLayout) findViewById(R.id.relative_above);
        belowLayout = (RelativeLayout) findViewById(R.id.relative_below);
        aboveLayout.setOnClickListener(mClickListener);
        belowLayout.setOnClickListener(mClickListener);
    }

    /**
     * Dispatches on the clicked view's id. The two checks are independent, so a view with neither
     * id produces no callback, and a null listener suppresses both.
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

    private ImageLoadingListener loadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // The cast holds because this listener is only passed to displayImage calls whose
            // target is an ImageView; a failed load is replaced by the default_header drawable.
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.default_header));
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }

        public void onLoadingProgress(long progress, long max) {

        }
    };

    /**
     * commentaryInfo must be non-null, and so must its author UID, because equals is called on it
     * in both branches. The item argument is used only to clear its padding at the end.
     */
    public void setData(PinkGiftListItemView item, final CommentaryInfo commentaryInfo) {
        TextView targetContent = (TextView) findViewById(R.id.target_content);
        TextView postman = (TextView) findViewById(R.id.postman);
        TextView postmanTime = (TextView) findViewById(R.id.postman_time);
        View divLine = findViewById(R.id.div_line_1);
        TextView responder = (TextView) findViewById(R.id.responder);
        ImageView res_xx_image = (ImageView) findViewById(R.id.res_xx_image);
        TextView responderContent = (TextView) findViewById(R.id.responder_content);
        TextView responderTime = (TextView) findViewById(R.id.responder_time);
        ImageView lineHeader = (ImageView)findViewById(R.id.image_header);
        // A null or empty target UID marks a plain comment; any non-empty UID takes the reply
        // branch.
        if (commentaryInfo.getTargetAuthorUID() == null || commentaryInfo.getTargetAuthorUID().equals("")) {
            targetContent.setText(commentaryInfo.getContent());
            if (commentaryInfo.getFromCurrentTime() != null) {
                postman.setText(commentaryInfo.getAuthor());
                postmanTime.setText(commentaryInfo.getFromCurrentTime());
            } else {
                postman.setText(commentaryInfo.getAuthor());
            }
            // The AppConstants.STAR_AUTHOR_UID author gets a fixed local drawable sized 55 by 50 dimension units
            // instead of a loaded circular avatar.
            if(commentaryInfo.getAuthorUID().equals(AppConstants.STAR_AUTHOR_UID)) {
                lineHeader.setImageDrawable(getResources().getDrawable(R.drawable.xuanxuan_small));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)lineHeader.getLayoutParams();
                layoutParams.height = (int)getResources().getDimension(R.dimen.minstar_dimen_dip50);
                layoutParams.width = (int)getResources().getDimension(R.dimen.minstar_dimen_dip55);
                lineHeader.setLayoutParams(layoutParams);
            } else {
                // Other authors get a circular avatar from their picture URL. The header's layout
                // params are left untouched, so a 55 by 50 size set by an earlier call on this
                // view stays.
                ImageLoader.getInstance().displayImage(commentaryInfo.getAuthorPic(), lineHeader,
                        ImageLoaderUtils.getCircleDisplayOptions(), loadingListener);
            }
            // Only the plain-comment path changes visibility; the reply branch sets texts and
            // images but leaves visibility as it is.
            divLine.setVisibility(View.GONE);
            responder.setVisibility(View.GONE);
            res_xx_image.setVisibility(View.GONE);
            responderContent.setVisibility(View.GONE);
            responderTime.setVisibility(View.GONE);
        } else {
            // Reply case: the upper region shows the comment being answered with its author, time
            // and avatar, and the lower region shows this commentary's author, content and time.
            targetContent.setText(commentaryInfo.getTargetContent());
            if (commentaryInfo.getTargefromCurrentTime() != null) {
                postman.setText(commentaryInfo.getTargetAuthor());
                postmanTime.setText(commentaryInfo.getTargefromCurrentTime());
            } else {
                postman.setText(commentaryInfo.getTargetAuthor());
            }
            responder.setText(commentaryInfo.getAuthor());
            responderContent.setText(commentaryInfo.getContent());
            responderTime.setText(commentaryInfo.getFromCurrentTime());
            if(commentaryInfo.getTargetAuthorUID().equals(AppConstants.STAR_AUTHOR_UID)) {
                lineHeader.setImageDrawable(getResources().getDrawable(R.drawable.xuanxuan_small));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)lineHeader.getLayoutParams();
                layoutParams.height = (int)getResources().getDimension(R.dimen.minstar_dimen_dip50);
                layoutParams.width = (int)getResources().getDimension(R.dimen.minstar_dimen_dip55);
                lineHeader.setLayoutParams(layoutParams);
            } else {
                ImageLoader.getInstance().displayImage(commentaryInfo.getTargetAuthorPic(), lineHeader,
                        ImageLoaderUtils.getCircleDisplayOptions(), loadingListener);
            }
            // The reply avatar follows this commentary's author; the star author gets the xuanxuan
            // drawable with no change to its layout params.
            if(commentaryInfo.getAuthorUID().equals(AppConstants.STAR_AUTHOR_UID)) {
                res_xx_image.setImageDrawable(getResources().getDrawable(R.drawable.xuanxuan));
            } else {
                ImageLoader.getInstance().displayImage(commentaryInfo.getAuthorPic(), res_xx_image,
                        ImageLoaderUtils.getCircleDisplayOptions(), loadingListener);
            }
        }
        LinearLayout ll = (LinearLayout) findViewById(R.id.flowerLayout);
        try {
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0, so the layout reports the
            // size its content wants. If measuring throws, getMeasuredHeight returns the last
            // measured value, or 0 if there was none.
            ll.measure(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int height = ll.getMeasuredHeight();
        TextView viewLine1 = (TextView)findViewById(com.nd.sdp.star.ministar.R.id.view_1);
        RelativeLayout.LayoutParams viewLineLP = (RelativeLayout.LayoutParams)viewLine1.getLayoutParams();
        RelativeLayout.LayoutParams lineHeaderLP = (RelativeLayout.LayoutParams)lineHeader.getLayoutParams();
        TextView viewLine = (TextView)findViewById(com.nd.sdp.star.ministar.R.id.view_2);
        RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams)viewLine.getLayoutParams();
        // The connector fills the rest of the measured height: a 300 px layout, a 20 px view_1 and
        // a 50 px header give 230 px. These are raw LayoutParams heights, so a WRAP_CONTENT (-2)
        // entry adds 2 instead of subtracting a size.
        laParams.height = height - viewLineLP.height - lineHeaderLP.height;
        viewLine.setLayoutParams(laParams);
        item.setPadding(0, 0, 0, 0);
    }
}
