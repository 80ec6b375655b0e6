/*
 * Feeds a list view of settings entries, mapping each entry's valueType to one of five row
 * layouts. init swaps in the array and notifies the list. From then on getCount reports one row
 * more than there are entries; that trailing row has a null item, falls into type 0 and shows a
 * bare image-style row. getView inflates the layout for the type, fills the value for image and
 * text rows, sets the name and the link arrow when an entry exists, and tags the row with its
 * item.
 */
package com.nd.sdp.android.module.life.setting.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.android.module.life.R;
import com.nd.sdp.android.module.life.setting.domain.SettingInfo;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingAdapter extends BaseAdapter {

    private SettingInfo.Item[] items;

    public void init(SettingInfo.Item[] settingItems) {
        this.items = settingItems;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Covers the ids 0 to 4 returned by getItemViewType; the framework expects every returned
        // type to be below this count.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The trailing row and a null valueType both give 0; the null check matters because
        // switching on a null String throws.
        SettingInfo.Item item = (SettingInfo.Item) getItem(position);

        if (item != null && item.getValueType() != null) {
            switch (item.getValueType()) {
                case SettingInfo.Item.VALUE_IMAGE:
                    return 1;
                case SettingInfo.Item.VALUE_TEXT:
                    return 2;
                case SettingInfo.Item.VALUE_MEDALS:
                    return 3;
                case SettingInfo.Item.VALUE_FLOWERS:
                    return 4;
                default:
                    return 0;
            }
        }

        return 0;
    }

    @Override
    public int getCount() {
        // One extra row beyond the entries; with no array set the list still has that single row.
        return this.items != null ? this.items.length + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Any position at or past items.length, including the trailing row, gives null.
        if (this.items != null && position < this.items.length) {
            return this.items[position];
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        SettingInfo.Item item = (SettingInfo.Item) getItem(position);

        // Each call inflates a new layout; the incoming convertView is replaced, not recycled.
        // Types 0, 3 and 4 share the image layout without filling its value, so medal and flower
        // values are not drawn here.
        int itemType = getItemViewType(position);
        switch (itemType) {
            default:
            case 0:
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_image, parent, false);
                break;
            case 1:
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_image, parent, false);
                // Type 1 only arises for a non-null entry, so item is set; getValueText supplies
                // the image URL for the value ImageView.
                ImageLoader.getInstance().displayImage(item.getValueText(), (ImageView) convertView.findViewById(R.id.starapp_life_personal_setting_item_value), ImageLoaderUtils.getOptions(48));
                break;
            case 2:
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_text, parent, false);
                ((TextView) convertView.findViewById(R.id.starapp_life_personal_setting_item_value)).setText(item.getValueText());
                break;
            case 3:
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_image, parent, false);
                break;
            case 4:
                convertView = layoutInflater.inflate(R.layout.starapp_life_setting_item_image, parent, false);
                break;
        }

        if (item != null) {
            ((TextView) convertView.findViewById(R.id.starapp_life_personal_setting_item_name)).setText(item.getName());

            // The arrow shows only when link has non-blank text; a link of only spaces hides it.
            if (item.getLink() != null && item.getLink().trim().length() > 0) {
                convertView.findViewById(R.id.starapp_life_personal_setting_item_arrow).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.starapp_life_personal_setting_item_arrow).setVisibility(View.GONE);
            }
        }

        // Tags the row with its entry, or with null for the trailing row, so the entry can be read
        // back from the view.
        convertView.setTag(item);

        return convertView;
    }
}
