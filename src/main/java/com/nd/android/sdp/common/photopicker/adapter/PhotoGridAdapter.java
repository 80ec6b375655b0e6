/*
 * Feeds a RecyclerView with one cell per photo of the current album. A camera cell comes first
 * when the camera is on and album 0 is current, so after it, position p shows photo p minus one.
 * Selection state is kept in the inherited SelectableAdapter members. Each photo cell loads its
 * thumbnail through one of two image loaders, chosen by where the photo comes from, and passes
 * clicks on its image and check box to the listeners the screen set.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PhotoPickerImageLoader;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.event.OnItemCheckListener;
import com.nd.android.sdp.common.photopicker.utils.BigPhotoClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * The picker grid: the photos of the current album, each with a check box, after a camera cell
 * when the camera is shown and the first album ("all images") is current.
 */
public class PhotoGridAdapter extends SelectableAdapter<PhotoGridAdapter.PhotoViewHolder> {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;

    private final Context mContext;
    private final int mCellSize;
    /**
     * Both loaders use these options, so each keeps decoded thumbnails in its own memory cache;
     * the placeholder shows while loading and for a null uri, the error picture when decoding
     * fails.
     */
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.drawable.general_picture_normal)
            .showImageForEmptyUri(R.drawable.general_picture_normal)
            .showImageOnFail(R.drawable.general_picture_error)
            .build();
    private boolean mShowCamera = true;
    private OnItemCheckListener mOnItemCheckListener;
    private BigPhotoClickListener mOnPhotoClickListener;
    private View.OnClickListener mOnCameraClickListener;

    /** The adapter shows the given list itself; refill it and notify to show new albums. */
    public PhotoGridAdapter(Context context, List<PhotoDirectory> photoDirectories) {
        mContext = context;
        mPhotoDirectories = photoDirectories;
        // Every cell is as tall as a third of the screen width, for example 360 px on a screen
        // 1080 px wide.
        mCellSize = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
        // Redraws everything, because adding or dropping the camera cell shifts every photo
        // position by one.
        notifyDataSetChanged();
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        mOnItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(BigPhotoClickListener onPhotoClickListener) {
        mOnPhotoClickListener = onPhotoClickListener;
    }

    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        mOnCameraClickListener = onCameraClickListener;
    }

    /**
     * Selects the photo, or unselects it when it is selected. Returns false, and shows why, when
     * the limit is reached.
     */
    public boolean toggle(Photo photo) {
        if (isSelected(photo)) {
            removePhoto(photo);
            return true;
        }
        // Any exception from addPhoto is taken as the limit being reached: the toast names the
        // maximum count and the photo stays unselected.
        try {
            addPhoto(photo);
            return true;
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getString(R.string.picker_over_max_count, getmMaxCount()),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * The uri the grid shows a photo by: its MediaStore row, decoded as a thumbnail by the picker
     * loader; for a camera shot the picker added itself (whose id is its path's hash, not a row
     * id) the file.
     */
    public static String getThumbnailUri(Photo photo) {
        return inMediaStore(photo)
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + photo.getId()
                : ImageDownloader.Scheme.FILE.wrap(photo.getPath());
    }

    private static boolean inMediaStore(Photo photo) {
        // A camera shot the picker added itself carries its path's hash as its id, so an id equal
        // to that hash marks a plain file rather than a MediaStore row.
        return photo.getId() != photo.getPath().hashCode();
    }

    private boolean cameraShown() {
        // The camera cell appears only in album 0, which MediaStoreHelper builds as the album of
        // all pictures.
        return mShowCamera && mCurrentDirectoryIndex == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return cameraShown() && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // Example: camera on and album 0 holding 5 photos gives 6 items; with no albums loaded
        // yet, the count is just the camera cell, or 0.
        return (mPhotoDirectories.isEmpty() ? 0 : photoSize()) + (cameraShown() ? 1 : 0);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                viewType == TYPE_CAMERA ? R.layout.picker_item_camera : R.layout.picker_item_photo, parent, false);
        view.getLayoutParams().height = mCellSize;
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(mOnCameraClickListener);
            return;
        }
        // With the camera cell shown, position 3 is photo index 2 of the current album.
        final Photo photo = getCurrentPhotos().get(cameraShown() ? position - 1 : position);
        ImageLoader loader = inMediaStore(photo) ? PhotoPickerImageLoader.getInstance() : ImageLoader.getInstance();
        ImageLoader other = inMediaStore(photo) ? ImageLoader.getInstance() : PhotoPickerImageLoader.getInstance();
        // A recycled ImageView may still have a pending load from the other loader, which could
        // finish later and paint the wrong picture; isInited keeps the cancel off a loader that
        // was never configured.
        if (other.isInited()) {
            other.cancelDisplayTask(holder.image);
        }
        loader.displayImage(getThumbnailUri(photo), holder.image, mOptions);
        holder.image.setOnClickListener(mOnPhotoClickListener);
        // Set from the selection rather than from the box, since a recycled box still shows the
        // state it had for an earlier photo.
        holder.check.setChecked(isSelected(photo));
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(photo);
                // The box flips itself on click; this puts it back to the real selection, so an
                // add refused at the limit leaves it unchecked.
                holder.check.setChecked(isSelected(photo));
                if (mOnItemCheckListener != null) {
                    mOnItemCheckListener.OnItemCheck();
                }
            }
        });
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        PhotoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.picker_item_image);
            check = (CheckBox) itemView.findViewById(R.id.picker_item_check);
        }
    }
}
