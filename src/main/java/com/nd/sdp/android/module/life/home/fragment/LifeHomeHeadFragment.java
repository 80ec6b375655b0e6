/*
 * Shows the profile header card of a user: afterCreate binds every view, builds CardProperties
 * from the hosting activity's intent and calls setViewHidden once to hide the sections switched
 * off. Each onResume marks the fragment as in front and calls loadData, which asks CardCmd for the
 * card of properties.getOtherUserId() and passes a non-null result to setCardData to fill texts,
 * images and the level ring. isFront is shared by the lifecycle methods and loadData, so a
 * loadData call made while paused sends no request. The edit row opens PersonalSettingActivity
 * only when setViewHidden gave it a click listener.
 */
package com.nd.sdp.android.module.life.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.module.life.R;
import com.nd.sdp.android.module.life.base.widget.RoundProgressView;
import com.nd.sdp.android.module.life.command.CardCmd;
import com.nd.sdp.android.module.life.home.domain.CardInfo;
import com.nd.sdp.android.module.life.home.domain.CardProperties;
import com.nd.sdp.android.module.life.setting.PersonalSettingActivity;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.ui.StarFragment;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页
 *
 */
public class LifeHomeHeadFragment extends StarFragment implements View.OnClickListener {
    private ViewGroup starapp_life_fragment_head_title_ll; //称谓
    private ImageView starapp_life_fragment_head_title_img;
    private TextView starapp_life_fragment_head_title_tv;
    private RoundProgressView starapp_life_fragment_head_level_progress; // 等级(用户头像外环)
    private ImageView starapp_life_fragment_head_img; // 用户头像
    private TextView starapp_life_fragment_head_level_tv; // 等级(用户头像左下角png)
    private LinearLayout starapp_life_fragment_head_vip_ll; // vip ll
    private TextView starapp_life_fragment_head_nick_tv; // nick
    private LinearLayout starapp_life_fragment_head_medals_ll; // medals
    private TextView starapp_life_fragment_head_sign; // sign
    private TextView starapp_life_fragment_head_honor; // honor
    private View starapp_life_fragment_head_edit_ll; // 编辑按钮
    private ImageView starapp_life_fragment_head_edit; // 编辑按钮
    private ViewGroup starapp_life_fragment_head_bottom; // 级别 鲜花 金币大容器
    private ViewGroup starapp_life_fragment_head_rank; // 级别 容器
    private ImageView starapp_life_fragment_head_rank_img; // 级别 icon
    private TextView starapp_life_fragment_head_rank_tv; // 级别 Value
    private View starapp_life_fragment_head_bottom_line_1;
    private ViewGroup starapp_life_fragment_head_bottom_flower; // 鲜花 容器
    private ImageView starapp_life_fragment_head_bottom_flower_img; // 鲜花 icon
    private TextView starapp_life_fragment_head_bottom_flower_tv; // 鲜花 Value
    private View starapp_life_fragment_head_bottom_line_2;
    private ViewGroup starapp_life_fragment_head_bottom_gold; // 金币 容器
    private ImageView starapp_life_fragment_head_bottom_gold_img; // 金币 icon
    private TextView starapp_life_fragment_head_bottom_gold_tv; // 金币 Value

    /**
     * Display switches and credential overrides read from the activity intent; it stays null until
     * afterCreate, so setViewHidden, loadData and setCardData all rely on afterCreate having run
     * first.
     */
    private CardProperties properties;

    /**
     * 是否显示在前台
     */
    private boolean isFront;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_head;
    }

    @Override
    protected void afterCreate(View rootView, Bundle savedInstanceState) {
        // 称谓
        starapp_life_fragment_head_title_ll = (ViewGroup) findById(R.id.starapp_life_fragment_head_title_ll);
        starapp_life_fragment_head_title_img = (ImageView) findById(R.id.starapp_life_fragment_head_title_img);
        starapp_life_fragment_head_title_tv = (TextView) findById(R.id.starapp_life_fragment_head_title_tv);
        // 等级(用户头像外环)
        starapp_life_fragment_head_level_progress = (RoundProgressView) findById(R.id.starapp_life_fragment_head_level_progress);
        // 用户头像
        starapp_life_fragment_head_img = (ImageView) findById(R.id.starapp_life_fragment_head_img);
        // 等级(用户头像左下角png)
        starapp_life_fragment_head_level_tv = (TextView) findById(R.id.starapp_life_fragment_head_level_tv);
        // vip
        starapp_life_fragment_head_vip_ll = (LinearLayout) findById(R.id.starapp_life_fragment_head_vip_ll);
        // nick
        starapp_life_fragment_head_nick_tv = (TextView) findById(R.id.starapp_life_fragment_head_nick_tv);
        // medals
        starapp_life_fragment_head_medals_ll = (LinearLayout) findById(R.id.starapp_life_fragment_head_medals_ll);
        // sign
        starapp_life_fragment_head_sign = (TextView) findById(R.id.starapp_life_fragment_head_sign);
        // honor
        starapp_life_fragment_head_honor = (TextView) findById(R.id.starapp_life_fragment_head_honor);
        // 编辑ll
        starapp_life_fragment_head_edit_ll = findById(R.id.starapp_life_fragment_head_edit_ll);
        // 编辑
        starapp_life_fragment_head_edit = (ImageView) findById(R.id.starapp_life_fragment_head_edit);
        // 级别 鲜花 金币大容器
        starapp_life_fragment_head_bottom = (ViewGroup) findById(R.id.starapp_life_fragment_head_bottom);
        // rank
        starapp_life_fragment_head_rank = (ViewGroup) findById(R.id.starapp_life_fragment_head_rank);
        // 级别 icon
        starapp_life_fragment_head_rank_img = (ImageView) findById(R.id.starapp_life_fragment_head_rank_img);
        // 级别 Value
        starapp_life_fragment_head_rank_tv = (TextView) findById(R.id.starapp_life_fragment_head_rank_tv);
        // 线
        starapp_life_fragment_head_bottom_line_1 = findById(R.id.starapp_life_fragment_head_bottom_line_1);
        // 鲜花 容器
        starapp_life_fragment_head_bottom_flower = (ViewGroup) findById(R.id.starapp_life_fragment_head_bottom_flower);
        // 鲜花 icon
        starapp_life_fragment_head_bottom_flower_img = (ImageView) findById(R.id.starapp_life_fragment_head_bottom_flower_img);
        // 鲜花 Value
        starapp_life_fragment_head_bottom_flower_tv = (TextView) findById(R.id.starapp_life_fragment_head_bottom_flower_tv);
        // 线
        starapp_life_fragment_head_bottom_line_2 = findById(R.id.starapp_life_fragment_head_bottom_line_2);
        // 金币 容器
        starapp_life_fragment_head_bottom_gold = (ViewGroup) findById(R.id.starapp_life_fragment_head_bottom_gold);
        // 金币 icon
        starapp_life_fragment_head_bottom_gold_img = (ImageView) findById(R.id.starapp_life_fragment_head_bottom_gold_img);
        // 金币 Value
        starapp_life_fragment_head_bottom_gold_tv = (TextView) findById(R.id.starapp_life_fragment_head_bottom_gold_tv);

        // Read from the activity's intent rather than fragment arguments, so the switches come
        // from whatever started the hosting activity.
        properties = new CardProperties(getActivity().getIntent());

        // Runs after every view is found, because it hides views directly; setCardData may later
        // show the vip, medal and honor views again.
        setViewHidden();

    }

    /**
     * Applies the static switches once per view creation; it only ever hides or decorates views
     * and never makes one visible.
     */
    private void setViewHidden() {
        // Icon and name from the intent replace the layout defaults; a name made only of spaces
        // keeps the layout text, and setCardData may overwrite the name later with the server
        // value.
        if (properties.getCredentials_icon() != null) {
            starapp_life_fragment_head_title_img.setImageDrawable(properties.getCredentials_icon());
        }
        if (properties.getCredentials_name() != null && properties.getCredentials_name().trim().length() > 0) {
            starapp_life_fragment_head_title_tv.setText(properties.getCredentials_name());
        }

        if (!properties.isMe_head_credentials()) {
            starapp_life_fragment_head_title_ll.setVisibility(View.GONE);
        }

        if (!properties.isMe_head_exp()) {
            starapp_life_fragment_head_level_progress.setVisibility(View.GONE);
        }

        if (!properties.isMe_head_level()) {
            starapp_life_fragment_head_level_tv.setVisibility(View.GONE);
        }

        if (!properties.isMe_head_title()) {
            starapp_life_fragment_head_honor.setVisibility(View.GONE);
        }

        if (!properties.isMe_head_vip()) {
            starapp_life_fragment_head_vip_ll.setVisibility(View.GONE);
        }

        if (!properties.isMe_head_medal()) {
            starapp_life_fragment_head_medals_ll.setVisibility(View.GONE);
        }

        boolean b_rank = properties.isMe_head_rank();
        boolean b_flower = properties.isMe_head_flowers();
        boolean b_gold = properties.isMe_head_gold();
        // With all three switched off the whole container goes, so the inner checks are skipped.
        if (!b_rank && !b_flower && !b_gold) {
            starapp_life_fragment_head_bottom.setVisibility(View.GONE);
        } else {
            if (!b_rank) {
                starapp_life_fragment_head_rank.setVisibility(View.GONE);
            }
            if (!b_rank || !b_flower) {
                starapp_life_fragment_head_bottom_line_1.setVisibility(View.GONE);
            }
            if (!b_flower) {
                starapp_life_fragment_head_bottom_flower.setVisibility(View.GONE);
            }
            if ((!b_rank && !b_flower) || !b_gold) {
                starapp_life_fragment_head_bottom_line_2.setVisibility(View.GONE);
            }
            if (!b_gold) {
                starapp_life_fragment_head_bottom_gold.setVisibility(View.GONE);
            }
        }

        // For another user's card, or with the switch off, the edit icon is hidden and the row
        // gets no listener, so onClick never fires for it; otherwise the row gets the press
        // background and this fragment as listener.
        if (properties.isOtherUser() || !properties.isMe_head_second()) {
            starapp_life_fragment_head_edit.setVisibility(View.GONE);
        } else {
            starapp_life_fragment_head_edit_ll.setBackgroundResource(R.drawable.starapp_life_card_press_background);
            starapp_life_fragment_head_edit_ll.setOnClickListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before loadData because loadData does nothing while isFront is false; reloading on
        // each resume also refreshes the card after returning from the settings screen.
        isFront = true;
        loadData();
    }

    /**
     * The result of the settings screen is not read here; updated data arrives through the reload
     * in onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 加载数据
     */
    public void loadData() {
        // The request is skipped when the fragment is not in front, so callers may invoke this at
        // any time.
        if (isFront) {
            CardCmd.loadCardData(new StarCallBack<CardInfo>() {
                // Only onSuccess is overridden here, and a null result leaves the card unchanged.
                @Override
                public void onSuccess(CardInfo result) {
                    if (result != null) {
                        setCardData(result);
                    }
                }
            }, properties.getOtherUserId());
        }
    }

    /**
     * Each field changes only when its source data is present, so missing parts of a response keep
     * the values already on screen; vip, medals, sign and honor are the exceptions, being hidden
     * when their data is absent.
     */
    private void setCardData(CardInfo info) {
        if (info.getDataObj() != null && info.getDataObj().getCredentials() != null && info.getDataObj().getCredentials().getName() != null) {
            starapp_life_fragment_head_title_tv.setText(info.getDataObj().getCredentials().getName());
        }

        if (info.getUser() != null && info.getUser().getPic() != null) {
            ImageLoader.getInstance().displayImage(info.getUser().getPic(), starapp_life_fragment_head_img, ImageLoaderUtils.getOptions(304));
        }

        // The gap > 0 check keeps the division below from dividing by zero; with no user or no gap
        // the ring keeps its previous progress.
        if (info.getUser() != null && info.getUser().getGap() > 0) {
            // Multiplying by 100L does the math in long before dividing, then the percent is
            // clamped to 0..100; for example cexp 350 and gap 1000 give 35, and cexp 1200 with gap
            // 1000 gives 120, clamped to 100.
            int rate = (int) (info.getUser().getCexp() * 100L / info.getUser().getGap());
            if (rate < 0) {
                rate = 0;
            } else if (rate > 100) {
                rate = 100;
            }
            starapp_life_fragment_head_level_progress.setProgress(rate);
        }

        if (info.getUser() != null) {
            starapp_life_fragment_head_level_tv.setText(String.valueOf(info.getUser().getLevel()));
        }

        if (info.getUser() != null && info.getUser().getNickName() != null) {
            starapp_life_fragment_head_nick_tv.setText(info.getUser().getNickName());
        }

        // The row is cleared before adding icons so each reload on resume does not append
        // duplicates; each icon is 17dp square with a 4dp right margin, and an empty list or a
        // switched-off flag hides the row.
        if (properties.isMe_head_vip() && info.getVipList() != null && info.getVipList().length > 0) {
            starapp_life_fragment_head_vip_ll.removeAllViews();
            for (CardInfo.Medals medals : info.getVipList()) {
                ImageView view = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (DisplayUtil.dip2px(getActivity(), 17), DisplayUtil.dip2px(getActivity(), 17));
                params.setMargins(0, 0, DisplayUtil.dip2px(getActivity(), 4), 0);
                view.setLayoutParams(params);
                starapp_life_fragment_head_vip_ll.addView(view);
                ImageLoader.getInstance().displayImage(medals.getPic(), view, ImageLoaderUtils.getOptions(48));
            }
            starapp_life_fragment_head_vip_ll.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_vip_ll.setVisibility(View.GONE);
        }

        // Built like the vip row, but with the 4dp margin on the left of each icon.
        if (properties.isMe_head_medal() && info.getMedalsList() != null && info.getMedalsList().length > 0) {
            starapp_life_fragment_head_medals_ll.removeAllViews();
            for (CardInfo.Medals medals : info.getMedalsList()) {
                ImageView view = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (DisplayUtil.dip2px(getActivity(), 17), DisplayUtil.dip2px(getActivity(), 17));
                params.setMargins(DisplayUtil.dip2px(getActivity(), 4), 0, 0, 0);
                view.setLayoutParams(params);
                starapp_life_fragment_head_medals_ll.addView(view);
                ImageLoader.getInstance().displayImage(medals.getPic(), view, ImageLoaderUtils.getOptions(48));
            }
            starapp_life_fragment_head_medals_ll.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_medals_ll.setVisibility(View.GONE);
        }

        // The signature has no display switch; it is wrapped in curly quotes and hidden when
        // missing or blank.
        if (info.getUser() != null && info.getUser().getSignature() != null && info.getUser().getSignature().trim().length() > 0) {
            starapp_life_fragment_head_sign.setText("“" + info.getUser().getSignature() + "”");
            starapp_life_fragment_head_sign.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_sign.setVisibility(View.GONE);
        }
        // Honor needs both the title switch and a non-blank title, otherwise it is hidden even if
        // setViewHidden left it visible.
        if (properties.isMe_head_title() && info.getUser() != null && info.getUser().getTitle() != null && info.getUser().getTitle().trim().length() > 0) {
            starapp_life_fragment_head_honor.setText(info.getUser().getTitle());
            starapp_life_fragment_head_honor.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_head_honor.setVisibility(View.GONE);
        }

        // The rank icon loads only when its switch is on, while the rank value below is set
        // whenever present; with the switch off its container is already hidden.
        if (properties.isMe_head_rank() && info.getDataObj() != null
                && info.getDataObj().getRankIcon() != null && info.getDataObj().getRankIcon().getIcon() != null) {
            ImageLoader.getInstance().displayImage(info.getDataObj().getRankIcon().getIcon(), starapp_life_fragment_head_rank_img, ImageLoaderUtils.getOptions(48));
        }
        if (info.getRank() != null) {
            starapp_life_fragment_head_rank_tv.setText(String.valueOf(info.getRank().getRank()));
        }

        if (properties.isMe_head_flowers() && info.getDataObj() != null
                && info.getDataObj().getFlowerIcon() != null && info.getDataObj().getFlowerIcon().getIcon() != null) {
            ImageLoader.getInstance().displayImage(info.getDataObj().getFlowerIcon().getIcon(), starapp_life_fragment_head_bottom_flower_img, ImageLoaderUtils.getOptions(48));
        }
        // Flower and gold counts are written from the user whenever it exists, independent of
        // their switches, for the same reason as the rank value.
        if (info.getUser() != null) {
            starapp_life_fragment_head_bottom_flower_tv.setText(String.valueOf(info.getUser().getRflowers()));
        }

        if (properties.isMe_head_gold() && info.getDataObj() != null
                && info.getDataObj().getGoldIcon() != null && info.getDataObj().getGoldIcon().getIcon() != null) {
            ImageLoader.getInstance().displayImage(info.getDataObj().getGoldIcon().getIcon(), starapp_life_fragment_head_bottom_gold_img, ImageLoaderUtils.getOptions(48));
        }
        if (info.getUser() != null) {
            starapp_life_fragment_head_bottom_gold_tv.setText(String.valueOf(info.getUser().getGold()));
        }

    }

    @Override
    public void onClick(View v) {
        // Only the edit row is handled; request code 2012 is not checked anywhere in this class,
        // since onActivityResult is empty.
        if (v.getId() == R.id.starapp_life_fragment_head_edit_ll) {
            Intent intent = new Intent(getContext(), PersonalSettingActivity.class);
            startActivityForResult(intent, 2012);
        }
    }
}
