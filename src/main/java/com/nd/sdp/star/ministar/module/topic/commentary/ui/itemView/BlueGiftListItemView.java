/*
 * Builds a list row for a blue-gift commentary entry. When the entry has a non-empty target author
 * UID, the row shows the original post above and the responder's post below. Otherwise it shows
 * the entry as a single post and hides the lower section. Avatars load through ImageLoader with
 * circle display options, are replaced by bundled drawables for AppConstants.STAR_AUTHOR_UID, and
 * fall back to default_header when loading fails. Taps on the upper or lower region report the row
 * position and TYPE_ORIGIN or TYPE_REPLY to the IItemClickListener. After filling the row, setData
 * sizes the view_2 line from the measured height of flowerLayout.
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

/**
 * description:
 * <p>
 * 蓝色礼物的列表
 * 原微博主人的头像+昵称+时间+原微博内容+（分割线）+（转发人的头像+昵称+时间+转发的新内容）
 * </p>
 */

public class BlueGiftListItemView extends LinearLayout {
    
    private Context mContext;
    
    private IItemClickListener mListener;
    
    /**
     * Row position assigned by the adapter; passed back unchanged as the first argument of every
     * click report.
     */
    private int miCurPos;
    /**
     * These values (0x101, 0x102) are sent as the second argument of IItemClickListener.onClick to
     * say which region was tapped.
     */
    static int TYPE_ORIGIN = 0x101;// 原微博
    
    static int TYPE_REPLY = 0x102;//    回复
    
    RelativeLayout relativeAbove;
    RelativeLayout relativeBelow;
    
    /**
     * Shared by both avatar loads; only failure does anything, swapping in default_header, and the
     * cast holds because both targets are ImageViews.
     */
    private ImageLoadingListener loadingListener = new ImageLoadingListener() {
        
        @Override
        public void onLoadingStarted(String s, View view) {
            
        }
        
        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.default_header));
        }
        
        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            
        }
        
        @Override
        public void onLoadingCancelled(String s, View view) {
            
        }
        
        public void onLoadingProgress(long l, long l1) {
            
        }
    };
    
    /**
     * Each region id is checked separately; nothing is reported when no listener was given.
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
     * The layout is inflated and attached to this view, so the findViewById calls here and in
     * setData search this row's own children.
     */
    public BlueGiftListItemView(String giftType,Context context, IItemClickListener listener, int iPos) {
        super(context);
        
        mContext = context;
        mListener = listener;
        miCurPos = iPos;
        LayoutInflater.from(mContext).inflate(R.layout.commentary_listview_item_blue, this, true);
        
        relativeAbove = (RelativeLayout) findViewById(R.id.relative_above);
        relativeBelow = (RelativeLayout) findViewById(R.id.relative_below);
        
        relativeAbove.setOnClickListener(mClickListener);
        relativeBelow.setOnClickListener(mClickListener);
    }
    
    /**
     * The branch depends on whether the target author UID is non-null and non-empty. Both branches
     * call equals on getAuthorUID, so that value must not be null, or setData throws a
     * NullPointerException.
     */
    public void setData(BlueGiftListItemView item , CommentaryInfo commentaryInfo) {
        TextView targetContent = (TextView) findViewById(R.id.target_content);
        TextView postman = (TextView) findViewById(R.id.postman);
        TextView postmanTime = (TextView) findViewById(R.id.postman_time);
        View divLine = findViewById(R.id.div_line_1);
        TextView responder = (TextView) findViewById(R.id.responder);
        ImageView res_xx_image = (ImageView) findViewById(R.id.res_xx_image);
        TextView responderContent = (TextView) findViewById(R.id.responder_content);
        TextView responderTime = (TextView) findViewById(R.id.responder_time);
        ImageView lineHeader = (ImageView) findViewById(R.id.image_header);
        if(commentaryInfo.getTargetAuthorUID()!=null&&!commentaryInfo.getTargetAuthorUID().equals("")){
            targetContent.setText(commentaryInfo.getTargetContent());
            // The time text is set only when present; otherwise postman_time keeps its layout
            // default.
            if (commentaryInfo.getTargefromCurrentTime() != null) {
                postman.setText(commentaryInfo.getTargetAuthor());
                postmanTime.setText(commentaryInfo.getTargefromCurrentTime());
            } else {
                postman.setText(commentaryInfo.getTargetAuthor());
            }
            responder.setText(commentaryInfo.getAuthor());
            responderContent.setText(commentaryInfo.getContent());
            responderTime.setText(commentaryInfo.getFromCurrentTime());
            // For AppConstants.STAR_AUTHOR_UID the bundled avatar is used instead of a network load, and the
            // image is resized to the dip55 width and dip50 height dimens.
            if(commentaryInfo.getTargetAuthorUID().equals(AppConstants.STAR_AUTHOR_UID)){
                lineHeader.setImageDrawable(getResources().getDrawable(R.drawable.xuanxuan_small));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineHeader.getLayoutParams();
                layoutParams.height = (int)getResources().getDimension(R.dimen.minstar_dimen_dip50);
                layoutParams.width = (int)getResources().getDimension(R.dimen.minstar_dimen_dip55);
                lineHeader.setLayoutParams(layoutParams);
            }else{
                ImageLoader.getInstance().displayImage(commentaryInfo.getTargetAuthorPic(), lineHeader, ImageLoaderUtils.getCircleDisplayOptions(),loadingListener);
            }
                
            // The responder's star avatar uses the full-size xuanxuan drawable and, unlike the
            // header, keeps its layout size.
            if(commentaryInfo.getAuthorUID().equals(AppConstants.STAR_AUTHOR_UID)){
                res_xx_image.setImageDrawable(getResources().getDrawable(R.drawable.xuanxuan));
            }else{
                ImageLoader.getInstance().displayImage(commentaryInfo.getAuthorPic(), res_xx_image, ImageLoaderUtils.getCircleDisplayOptions(),loadingListener);
            }
        }else{
            targetContent.setText(commentaryInfo.getContent());
            if(commentaryInfo.getFromCurrentTime()!=null){
                postman.setText(commentaryInfo.getAuthor());
                postmanTime.setText(commentaryInfo.getFromCurrentTime());
            }else{
                postman.setText(commentaryInfo.getAuthor());
            }
            if(commentaryInfo.getAuthorUID().equals(AppConstants.STAR_AUTHOR_UID)){
                lineHeader.setImageDrawable(getResources().getDrawable(R.drawable.xuanxuan_small));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineHeader.getLayoutParams();
                layoutParams.height = (int)getResources().getDimension(R.dimen.minstar_dimen_dip50);
                layoutParams.width = (int)getResources().getDimension(R.dimen.minstar_dimen_dip55);
                lineHeader.setLayoutParams(layoutParams);
            }else{
                ImageLoader.getInstance().displayImage(commentaryInfo.getAuthorPic(), lineHeader, ImageLoaderUtils.getCircleDisplayOptions(),loadingListener);
            }
            // In a plain post there is no responder, so the divider and the whole lower section
            // are hidden.
            divLine.setVisibility(View.GONE);
            responder.setVisibility(View.GONE);
            res_xx_image.setVisibility(View.GONE);
            responderContent.setVisibility(View.GONE);
            responderTime.setVisibility(View.GONE);
        }
        
        LinearLayout ll = (LinearLayout) findViewById(R.id.flowerLayout);
        // A measure spec of 0 means UNSPECIFIED with size 0, so flowerLayout reports its natural
        // height; any exception is swallowed and the height read below then comes from whatever
        // measurement existed before.
        try {
            ll.measure(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int height = ll.getMeasuredHeight();
        TextView viewLine1 = (TextView) findViewById(R.id.view_1);
        RelativeLayout.LayoutParams viewLineLP = (RelativeLayout.LayoutParams) viewLine1.getLayoutParams();
        RelativeLayout.LayoutParams lineHeaderLP = (RelativeLayout.LayoutParams) lineHeader.getLayoutParams();
        TextView viewLine = (TextView) findViewById(R.id.view_2);
        RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) viewLine.getLayoutParams();
        // The line fills the remaining height. For example, with a measured height of 300px,
        // view_1 at 20px and the header at 50px, view_2 becomes 230px. Both subtracted heights
        // must be fixed pixel sizes, because MATCH_PARENT and WRAP_CONTENT are negative constants.
        laParams.height = height - viewLineLP.height - lineHeaderLP.height;
        viewLine.setLayoutParams(laParams);
        // The row's padding is reset to zero on every bind.
        item.setPadding(0 , 0 , 0 , 0);
    }
}
