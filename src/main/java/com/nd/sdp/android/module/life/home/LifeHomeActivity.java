/*
 * Shows the signed-in user's life home page and assembles it from up to four optional fragments.
 * Intent boolean properties "me_head", "me_function", "me_zone" and "me_mascot" each enable one
 * fragment slot. All enabled replacements go into a single transaction in afterCreate. updateHead
 * and setMessage then forward refreshes to the head and message fragments when those exist.
 */
package com.nd.sdp.android.module.life.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nd.sdp.android.module.life.R;
import com.nd.sdp.android.module.life.base.LifeComponent;
import com.nd.sdp.android.module.life.base.LifeImEventInfo;
import com.nd.sdp.android.module.life.home.fragment.LifeHomeDynamicFragment;
import com.nd.sdp.android.module.life.home.fragment.LifeHomeFuncFragment;
import com.nd.sdp.android.module.life.home.fragment.LifeHomeHeadFragment;
import com.nd.sdp.android.module.life.home.fragment.LifeHomeMessageFragment;
import com.nd.sdp.star.starmodule.ui.StarActivity;

/**
 * 移动生活圈个人主页Activity。
 *
 */
public class LifeHomeActivity extends StarActivity {

    private LifeHomeHeadFragment headFragment;
    private LifeHomeFuncFragment funcFragment;
    private LifeHomeDynamicFragment dynamicFragment;
    private LifeHomeMessageFragment messageFragment;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.starapp_life_activity_home);

        // The "user_id" extra is removed from the launching intent, so any later read of this
        // intent finds no user_id.
        getIntent().removeExtra("user_id");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each property defaults to false, so a fragment is added only when the intent enables it.
        // A fragment field stays null when its slot is off, which is why updateHead and setMessage
        // check for null.
        if (LifeComponent.getPropertyBool(getIntent(), "me_head", false)) {
            headFragment = new LifeHomeHeadFragment();
            transaction = transaction.replace(R.id.fragment_head, headFragment);
        }
        if (LifeComponent.getPropertyBool(getIntent(), "me_function", false)) {
            funcFragment = new LifeHomeFuncFragment();
            transaction = transaction.replace(R.id.fragment_func, funcFragment);
        }
        if (LifeComponent.getPropertyBool(getIntent(), "me_zone", false)) {
            dynamicFragment = new LifeHomeDynamicFragment();
            transaction = transaction.replace(R.id.fragment_dynamic, dynamicFragment);
        }
        if (LifeComponent.getPropertyBool(getIntent(), "me_mascot", false)) {
            messageFragment = new LifeHomeMessageFragment();
            transaction = transaction.replace(R.id.fragment_message, messageFragment);

            // The empty_for_message view is made visible only when the message fragment is
            // enabled.
            findViewById(R.id.empty_for_message).setVisibility(View.VISIBLE);
        }

        // All replacements are committed together. If no property is true, an empty transaction is
        // committed and the page shows only the layout.
        transaction.commit();
    }

    /**
     * 更新头部布局数据
     */
    public void updateHead() {
        // headFragment is null until afterCreate runs with "me_head" enabled, so an earlier call,
        // or a call on a page without the head, does nothing.
        if (headFragment != null) {
            headFragment.loadData();
        }
    }

    /**
     * 更新消息数据。
     *
     * @param info
     *            数据。
     */
    public void setMessage(LifeImEventInfo info) {
        if (messageFragment != null) {
            messageFragment.setMessage(info);
        }
    }

}
