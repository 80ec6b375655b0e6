package com.nd.sdp.android.common.res;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens (support action bar and toolbar); it needs an AppCompat theme.
 */
public class CommonBaseCompatActivity extends AppCompatActivity {
}
