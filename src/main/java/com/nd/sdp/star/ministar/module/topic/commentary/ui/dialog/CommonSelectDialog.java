/*
 * Shows a full-width dialog anchored to the bottom of the screen with three gift choices and a
 * close button. When a Gift is supplied, the first three entries of its gift info array fill the
 * labels and the "钻石" (diamond) prices. A tap on the blue, red or yellow frame calls the matching
 * SelectItemCallBack method and then cancels the dialog, while close only cancels. The callback is
 * attached after construction through setSelectBtnCallBack; if none is set, a choice simply closes
 * the dialog.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.Gift;

public class CommonSelectDialog extends Dialog {
    private FrameLayout mtvFirstItem;
    private FrameLayout mtvSecondItem;
    private FrameLayout mtvThirdItem;
    private TextView tv_first_item;
    private TextView tv_second_item;
    private TextView tv_third_item;
    private TextView gold_blue;
    private TextView gold_red;
    private TextView gold_yellow;
    private ImageButton close;
    /**
     * Null when the two-argument constructor is used, in which case the labels keep whatever text
     * the layout defines.
     */
    private Gift gift;
    private CommonSelectDialog.SelectItemCallBack mSelectItemCallBack;
    
    public CommonSelectDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.common_select_dialog);
        initView();
        initEvent();
    }
    
    /**
     * The gift is stored before initView runs because initView reads it to fill the labels.
     */
    public CommonSelectDialog(Gift mGift,Context context, int theme) {
        super(context, theme);
        gift=mGift;
        setContentView(R.layout.common_select_dialog);
        initView();
        initEvent();
    }
    
    /**
     * The first, second and third methods correspond to the blue, red and yellow frames
     * respectively.
     */
    public interface SelectItemCallBack {
        void onFirstItem();
        
        void onSecondItem();
        
        void onThirdItem();
    }
    
    /**
     * Each option calls the callback before cancelling; the null check lets the dialog work with
     * no callback set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.frame_blue) {
                if (mSelectItemCallBack != null) {
                    mSelectItemCallBack.onFirstItem();
                }
                cancel();
            } else if (vId == R.id.frame_red) {
                if (mSelectItemCallBack != null) {
                    mSelectItemCallBack.onSecondItem();
                }
                cancel();
            } else if (vId == R.id.frame_yellow) {
                if (mSelectItemCallBack != null) {
                    mSelectItemCallBack.onThirdItem();
                }
                cancel();
            }
            // Kept as a separate check; the close id is distinct from the three frame ids, so at
            // most one branch acts per click.
            if (vId == R.id.send_flower_close) {
                cancel();
            }
        }
    };
    
    public void setSelectBtnCallBack(CommonSelectDialog.SelectItemCallBack selectItemCallBack) {
        mSelectItemCallBack = selectItemCallBack;
    }
    
    /**
     * Must run after setContentView, since findViewById needs the inflated layout; width
     * MATCH_PARENT plus BOTTOM gravity makes the dialog span the screen along its lower edge.
     */
    private void initView() {
        Window mWindow = getWindow();
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.BOTTOM);
        mtvFirstItem = (FrameLayout) findViewById(R.id.frame_blue);
        mtvSecondItem = (FrameLayout) findViewById(R.id.frame_red);
        mtvThirdItem = (FrameLayout) findViewById(R.id.frame_yellow);
        close = (ImageButton) findViewById(R.id.send_flower_close);
        tv_first_item=(TextView)findViewById(R.id.tv_first_item);
        tv_second_item=(TextView)findViewById(R.id.tv_second_item);
        tv_third_item=(TextView)findViewById(R.id.tv_third_item);
        gold_blue=(TextView)findViewById(R.id.gold_blue);
        gold_red=(TextView)findViewById(R.id.gold_red);
        gold_yellow=(TextView)findViewById(R.id.gold_yellow);
        // The gift must carry at least three infos, otherwise indexing throws
        // ArrayIndexOutOfBoundsException; a cost of 10 is shown as "10钻石".
        if(gift!=null){
            tv_first_item.setText(gift.getGiftInfos()[0].getDiscribe());
            tv_second_item.setText(gift.getGiftInfos()[1].getDiscribe());
            tv_third_item.setText(gift.getGiftInfos()[2].getDiscribe());
            gold_blue.setText(gift.getGiftInfos()[0].getCost()+"钻石");
            gold_red.setText(gift.getGiftInfos()[1].getCost()+"钻石");
            gold_yellow.setText(gift.getGiftInfos()[2].getCost()+"钻石");
        }
    }
    
    /**
     * Relies on initView having already found the frames and close button, otherwise these fields
     * would still be null.
     */
    private void initEvent() {
        mtvFirstItem.setOnClickListener(mOnClickListener);
        mtvSecondItem.setOnClickListener(mOnClickListener);
        mtvThirdItem.setOnClickListener(mOnClickListener);
        close.setOnClickListener(mOnClickListener);
    }
}
