/*
 * An ImageView that adds only setLoadingIcon, a wrapper over setImageResource; the two
 * constructors pass straight through so it works from code or from layout XML.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture shown beside a list's "loading" text.
 */
public class LoadingImageView extends ImageView {

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingIcon(int resId) {
        setImageResource(resId);
    }
}
