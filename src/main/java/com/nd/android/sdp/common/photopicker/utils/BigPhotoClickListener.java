/*
 * Opens a full-screen viewer over the picker and adds its own controls to it. A tap on a grid cell
 * opens it on the current album; subclasses call showPreview with any list of photos. The viewer
 * keeps the list it was given, while the grid adapter stays the one owner of the selection. Each
 * control acts on the photo of the page on screen through the adapter, and a shared refresh step
 * redraws the controls from it. The callback, when set, hears of changes and is asked to send;
 * closing the viewer redraws the grid.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a grid photo: previews the current album from that photo, full screen over the picker,
 * where each picture can be selected or unselected, the original size asked for, and the
 * selection sent.
 */
public class BigPhotoClickListener implements View.OnClickListener {
    protected final FragmentActivity mActivity;
    protected final PhotoGridAdapter mAdapter;
    private final RecyclerView mRecyclerView;
    private final CheckBox mOriginalAll;
    private ChooseImageCallBack mCallBack;
    private boolean mShowOriginal;

    /** originalAll is the picker's own original-size check box, which the preview's one follows. */
    public BigPhotoClickListener(FragmentActivity activity, PhotoGridAdapter adapter, RecyclerView recyclerView, CheckBox originalAll) {
        mActivity = activity;
        mAdapter = adapter;
        mRecyclerView = recyclerView;
        mOriginalAll = originalAll;
    }

    /** The preview offers the original-size check box only when isJustBackIntent is true. */
    public void setCallBack(ChooseImageCallBack callBack, boolean isJustBackIntent) {
        mCallBack = callBack;
        // Read when a preview builds its controls, so a change takes effect from the next preview.
        mShowOriginal = isJustBackIntent;
    }

    @Override
    public void onClick(View v) {
        // Null when the tapped view is not inside a cell of this list; the tap is then dropped.
        View item = mRecyclerView.findContainingItemView(v);
        if (item == null) {
            return;
        }
        // the camera cell, when shown, comes before the photos
        int index = mRecyclerView.getChildAdapterPosition(item) - (mAdapter.getItemCount() - mAdapter.photoSize());
        // Item count minus photo count is 1 with the camera cell and 0 without it: with the camera
        // shown, a tap on position 4 opens photo 3, and the camera cell itself would give -1.
        if (index >= 0) {
            // The viewer and its controls keep this copy, so later changes to the adapter's list
            // don't change which photo a page stands for.
            showPreview(new ArrayList<>(mAdapter.getCurrentPhotos()), index);
        }
    }

    protected void showPreview(final List<Photo> photos, int position) {
        ArrayList<PicInfo> pictures = new ArrayList<>();
        for (Photo photo : photos) {
            // File uri of the full picture; the size passed below is the file's length in bytes,
            // which is 0 when the file can't be read.
            String file = ImageDownloader.Scheme.FILE.wrap(photo.getPath());
            // the grid's thumbnail is the preview, so the viewer can show it from memory at once
            pictures.add(new PicInfo(PhotoGridAdapter.getThumbnailUri(photo), file, file, new File(photo.getPath()).length()));
        }
        // The viewer's view is made later, so its controls are added from the created callback
        // rather than here.
        final PhotoViewPagerFragment viewer = PhotoViewPagerManager.start(mActivity, null, pictures, position, null);
        viewer.setOnViewCreatedListener(new OnViewCreatedListener() {
            @Override
            public void onViewCreated(View view) {
                addControls((RelativeLayout) view, viewer, photos);
            }
        });
        viewer.setOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                // Selections made in the preview reach the grid's check boxes only with this
                // redraw.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lays the overlay over the viewer's root: a title bar with back and send, and a bottom bar
     * with the select box at the right and, when allowed, the original-size box and the file size.
     */
    private void addControls(RelativeLayout root, final PhotoViewPagerFragment viewer, final List<Photo> photos) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View title = inflater.inflate(R.layout.picker_override_title, root, false);
        root.addView(title);
        RelativeLayout bottom = (RelativeLayout) inflater.inflate(R.layout.picker_preview_bottom_view, root, false);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bottom, bottomParams);

        final CheckBox selected = new CheckBox(mActivity);
        selected.setText(R.string.picker_select);
        selected.setTextColor(mActivity.getResources().getColor(R.color.picker_text_light));
        RelativeLayout.LayoutParams selectedParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        selectedParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bottom.addView(selected, selectedParams);

        CheckBox original = (CheckBox) bottom.findViewById(R.id.preview_bottom_original);
        final TextView size = (TextView) bottom.findViewById(R.id.preview_bottom_size_tv);
        original.setVisibility(mShowOriginal ? View.VISIBLE : View.GONE);
        size.setVisibility(mShowOriginal ? View.VISIBLE : View.GONE);
        // Starts from the picker's box each time a preview opens, and every change here is copied
        // back to it.
        original.setChecked(mOriginalAll.isChecked());
        original.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOriginalAll.setChecked(isChecked);
            }
        });

        final Button send = (Button) title.findViewById(R.id.bottom_send);
        final ViewPager pager = viewer.getViewPager();
        // Redraws the controls for the page on screen: the select box from the adapter's
        // selection, the size of that photo's file, and the send label from the adapter.
        final Runnable refresh = new Runnable() {
            @Override
            public void run() {
                Photo photo = photos.get(pager.getCurrentItem());
                selected.setChecked(mAdapter.isSelected(photo));
                size.setText(String.format("(%s)", Formatter.formatFileSize(mActivity, new File(photo.getPath()).length())));
                send.setText(mAdapter.getBtnText(mActivity));
            }
        };
        // Runs once right away for the first page, since the page listener fires only on later
        // page changes.
        refresh.run();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresh.run();
            }
        });
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's result isn't needed, because refresh reads the selection back: an
                // add refused at the limit leaves the box unchecked.
                mAdapter.toggle(photos.get(pager.getCurrentItem()));
                refresh.run();
                changed();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // with nothing selected, sending sends the picture on screen
                if (mAdapter.getChoosePhotoCount() == 0 && mAdapter.toggle(photos.get(pager.getCurrentItem()))) {
                    changed();
                }
                // Sends only when the adapter allows it, so after an add refused with an empty
                // selection nothing is sent.
                if (mCallBack != null && mAdapter.isSendEnable()) {
                    mCallBack.sendData();
                }
            }
        });
        title.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.exit();
            }
        });
    }

    /**
     * Tells the picker screen the selection changed; with no callback set, only the adapter holds
     * the change.
     */
    private void changed() {
        if (mCallBack != null) {
            mCallBack.change();
        }
    }
}
