/*
 * Shows another user's home page with only the head fragment. onBasicCreate marks the intent with
 * "IS_OTHER_USER" set to true, and afterCreate then places a LifeHomeHeadFragment in the head
 * slot.
 */
package com.nd.sdp.android.module.life.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.nd.sdp.android.module.life.R;
import com.nd.sdp.android.module.life.home.fragment.LifeHomeHeadFragment;
import com.nd.sdp.star.starmodule.ui.StarActivity;

/**
 * 移动生活圈，其他人个人主页。
 *
 */
public class LifeOtherHomeActivity extends StarActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.starapp_life_activity_other_home);
        // The flag is put on the intent in onBasicCreate, before afterCreate creates the head
        // fragment.
        getIntent().putExtra("IS_OTHER_USER", true);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_head, new LifeHomeHeadFragment()).commit();
    }

}
