/*
 * Backs a list view straight from the given list of albums, one row per album with its cover, name
 * and photo count; a refill shows once the list is notified.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * The album list: cover, name and number of photos of each album.
 */
public class PopupDirectoryListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PhotoDirectory> mDirectories;

    /** The adapter shows the given list itself. */
    public PopupDirectoryListAdapter(Context context, List<PhotoDirectory> directories) {
        mContext = context;
        mDirectories = directories;
    }

    @Override
    public int getCount() {
        return mDirectories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return mDirectories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id holds only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is filled in place, and every field is set again below, so nothing from
        // the album it showed before stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.picker_item_directory, parent, false);
        PhotoDirectory directory = getItem(position);
        String cover = directory.getCoverPath();
        // An album without a cover passes a null uri to the shared loader, not a file uri built
        // from null.
        ImageLoader.getInstance().displayImage(cover == null ? null : ImageDownloader.Scheme.FILE.wrap(cover),
                (ImageView) view.findViewById(R.id.picker_dir_cover));
        ((TextView) view.findViewById(R.id.picker_dir_name)).setText(directory.getName());
        ((TextView) view.findViewById(R.id.picker_dir_count)).setText(String.valueOf(directory.getPhotos().size()));
        return view;
    }
}
