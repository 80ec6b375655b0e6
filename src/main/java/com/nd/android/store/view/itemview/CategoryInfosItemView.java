/*
 * A clickable tile showing one category's name and icon. setData stores the category and fills the
 * views. A click then opens GoodsListActivity for the stored category. Until setData receives a
 * non-null category, clicks do nothing.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.store.view.activity.GoodsListActivity;
import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.smartcan.content.CsManager;

public class CategoryInfosItemView extends LinearLayout {

    private Context mContext;

    private TextView mTv;

    private ImageView mIv;

    private CategoryInfo mInfo;

    public CategoryInfosItemView(Context context) {
        this(context, null);
    }

    public CategoryInfosItemView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.store_second_category_item, this, true);

        mTv = (TextView)findViewById(R.id.tv_store_second_category_item);
        mIv = (ImageView)findViewById(R.id.iv_store_second_category_item);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoodsList();
            }
        });
    }

    public void setData(CategoryInfo info){
        // A null category is ignored, so the tile keeps its previous category, text and icon.
        if (info == null) {
            return;
        }
        mInfo = info;
        // An empty name leaves whatever text the view already had. The icon is requested
        // regardless of the name.
        if(!TextUtils.isEmpty(info.getName())){
            mTv.setText(info.getName());
        }
        // Asks StarAppUtils to load the icon at the SIZE_80 size into the image view.
        StarAppUtils.displayImage(mContext, info.getIcon(),
                CsManager.CS_FILE_SIZE.SIZE_80, mIv);
    }

    private void startGoodsList() {
        if (mInfo != null) {
            Intent intent = new Intent(mContext, GoodsListActivity.class);
            intent.putExtra("GOODS_LIST_CATEGORY_ID", mInfo.getId());
            // The title extra is only added for a nonzero id. For example, a category with id 0
            // sends only GOODS_LIST_CATEGORY_ID=0 and no TAG_STORE_TITLE.
            if (mInfo.getId() != 0) {
                intent.putExtra("TAG_STORE_TITLE", mInfo.getName());
            }
            mContext.startActivity(intent);
        }
    }
}
