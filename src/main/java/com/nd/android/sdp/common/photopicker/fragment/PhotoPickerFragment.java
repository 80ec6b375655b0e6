/*
 * Shows the device's photo directories in a three-column grid, with a slide-up directory chooser,
 * a preview button, an original-size toggle and a camera tile. onCreate starts the media-store
 * query, and its callback refills the shared mDirectories list. onCreateView hands that same list
 * to both adapters, so the callback only has to notify them. Picking a directory changes the
 * grid's current index, and a photo taken with the camera is put at the front of the first
 * directory. setCallBack uses listeners created in onCreateView, so it has to be called after the
 * view exists.
 */
package com.nd.android.sdp.common.photopicker.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter;
import com.nd.android.sdp.common.photopicker.adapter.PopupDirectoryListAdapter;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.utils.BigPhotoClickListener;
import com.nd.android.sdp.common.photopicker.utils.ChooseImageCallBack;
import com.nd.android.sdp.common.photopicker.utils.ImageCaptureManager;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;
import com.nd.android.sdp.common.photopicker.utils.PreviewOnClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerFragment extends Fragment {

    /**
     * Request code that onActivityResult checks to pick out the camera result.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Filled in place with clear and addAll rather than reassigned, because this same object is
     * handed to both adapters in onCreateView.
     */
    private List<PhotoDirectory> mDirectories;
    private PhotoGridAdapter mPhotoGridAdapter;
    private PopupDirectoryListAdapter mListAdapter;
    private ImageCaptureManager mImageCaptureManager;

    private RecyclerView mRecyclerView;
    private ListView mDirectoryList;
    private LinearLayout mDirectoryListClickLn;
    private PreviewOnClickListener mPreviewOnClickListener;
    private BigPhotoClickListener mBigPhotoClickListener;
    private TextView mPreviewBtn;
    private Button mBtSwitchDirectory;
    private TextView mAllSizeTv;
    private CheckBox mOriginalAll;

    /**
     * Passes the callback to both click listeners; the original-size checkbox is shown only when
     * isJustBackIntent is true.
     */
    public void setCallBack(ChooseImageCallBack callBack, boolean isJustBackIntent) {
        mBigPhotoClickListener.setCallBack(callBack, isJustBackIntent);
        mPreviewOnClickListener.setCallBack(callBack, isJustBackIntent);
        // Only the checkbox is null-checked; the two listeners are dereferenced without a check.
        if (null != mOriginalAll) {
            mOriginalAll.setVisibility(isJustBackIntent ? View.VISIBLE : View.GONE);
        }
    }

    public PhotoPickerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the query starts so the callback has a list to fill.
        mDirectories = new ArrayList<>();
        mImageCaptureManager = new ImageCaptureManager(getActivity());
        /** 准备数据 */
        Bundle mediaStoreArgs = new Bundle();
        // 是否显示GIF
        if (getActivity() instanceof PhotoPickerActivity) {
            // The SHOW_GIF flag is set only when the host is PhotoPickerActivity; otherwise the
            // bundle is passed without that key.
            boolean showGif = ((PhotoPickerActivity) getActivity()).isShowGif();
            mediaStoreArgs.putBoolean("SHOW_GIF",showGif);
        }

        // The callback replaces the list's contents, then refreshes the grid and the directory
        // list.
        MediaStoreHelper.getPhotoDirs(getActivity(), mediaStoreArgs,
                new MediaStoreHelper.PhotosResultCallback() {
                    @Override
                    public void onResultCallback(List<PhotoDirectory> directories) {
                        mDirectories.clear();
                        mDirectories.addAll(directories);
                        mPhotoGridAdapter.notifyDataSetChanged();
                        mListAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained fragment keeps mDirectories and mImageCaptureManager across configuration
        // changes and skips onCreate, so the query is not rerun. This method still rebuilds the
        // views, adapters and listeners each time.
        setRetainInstance(true);
        final View rootView = inflater.inflate(R.layout.picker_fragment_photo_picker, container, false);

        // 初始化适配器
        mPhotoGridAdapter = new PhotoGridAdapter(getActivity(), mDirectories);
        // Both adapters read the same mDirectories list, so a position in the directory list is
        // also an index into mDirectories.
        mListAdapter = new PopupDirectoryListAdapter(getActivity(), mDirectories);

        // 初始化组件
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        mPreviewBtn = (TextView) rootView.findViewById(R.id.preview);
        mOriginalAll = (CheckBox) rootView.findViewById(R.id.all_original);
        mAllSizeTv = (TextView) rootView.findViewById(R.id.all_size_tv);
        mDirectoryList = (ListView) rootView.findViewById(R.id.directory_list);
        mDirectoryListClickLn = (LinearLayout) rootView.findViewById(R.id.dismiss_click_ln);
        mDirectoryList.setAdapter(mListAdapter);

        mPreviewOnClickListener = new PreviewOnClickListener(getActivity(), mPhotoGridAdapter, mRecyclerView, mOriginalAll);
        mPreviewBtn.setOnClickListener(mPreviewOnClickListener);
        // Sets the enabled state and label for the starting selection.
        setPreviewBtnState();

        // 给组件赋值
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // SpacesItemDecoration applies this margin on all four sides of every item. With 4 px,
        // neighbouring items are 8 px apart and the outer edges get 4 px.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.picker_image_item_margin);

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mPhotoGridAdapter);
        // With no item animator, notifyDataSetChanged redraws the grid without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        mBtSwitchDirectory = (Button) rootView.findViewById(R.id.directory_button);
        mDirectoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the chooser first, then shows the picked directory's name on the button.
                directoryListVisib(false);

                PhotoDirectory directory = mDirectories.get(position);
                mBtSwitchDirectory.setText(directory.getName());

                // The grid then shows the photos of the directory at this index.
                mPhotoGridAdapter.setCurrentDirectoryIndex(position);
                mPhotoGridAdapter.notifyDataSetChanged();
            }
        });

        /** 点击事件  */
        mBigPhotoClickListener = new BigPhotoClickListener(getActivity(), mPhotoGridAdapter, mRecyclerView, mOriginalAll);
        mPhotoGridAdapter.setOnPhotoClickListener(mBigPhotoClickListener);
        //CameraClickListener
        mPhotoGridAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building the capture intent or starting the camera is printed
                // and otherwise ignored, so the tap does nothing.
                try {
                    Intent intent = mImageCaptureManager.dispatchTakePictureIntent();
                    // The result comes back to onActivityResult under REQUEST_CAMERA.
                    startActivityForResult(intent, REQUEST_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mBtSwitchDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 相册列表出现时，点击相册按钮，相册列表消失
                if (mDirectoryListClickLn.getVisibility() == View.VISIBLE) {
                    // The dimming layer's visibility is the only record of whether the chooser is
                    // open.
                    directoryListVisib(false);
                } else {
                    // Returns early if the activity is finishing, so the chooser does not open.
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDirectoryList.getLayoutParams();
                    // The list height is 70% of the root view. For example, a 1000 px root gives a
                    // 700 px list.
                    int marginTop = Math.round(rootView.getHeight() * 0.7F);
                    params.height = marginTop;
                    mDirectoryList.setLayoutParams(params);
                    directoryListVisib(true);
                }
            }
        });

        // Tapping the dimmed area outside the list closes the chooser.
        mDirectoryListClickLn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directoryListVisib(false);
            }
        });

        mOriginalAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Copies the checked state into the adapter, then shows or hides the size label.
                mPhotoGridAdapter.setIsOriginal(buttonView.isChecked());
                setOriginalSizeTv();
            }
        });

        return rootView;
    }

    /**
     * 设置预览按钮的可用状态
     */
    public void setPreviewBtnState() {
        // Does nothing until onCreateView has found the button.
        if (null != mPreviewBtn) {
            mPreviewBtn.setEnabled(mPhotoGridAdapter.isSendEnable());
            mPreviewBtn.setText(mPhotoGridAdapter.getPreviewBtnText(getActivity()));
            setOriginalSizeTv();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the camera request are handled.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            mImageCaptureManager.galleryAddPic();
            // The shot is prepended to the first directory and becomes its cover. With no
            // directories loaded, it is passed to galleryAddPic but never added to the grid.
            if (mDirectories.size() > 0) {
                String path = mImageCaptureManager.getCurrentPhotoPath();
                PhotoDirectory directory = mDirectories.get(0);
                // The photo id is the path's hashCode.
                directory.getPhotos().add(0, new Photo(path.hashCode(), path));
                directory.setCoverPath(path);
                mPhotoGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 相册列表显示或消失
     *
     * @param visib true 显示
     */
    private void directoryListVisib(boolean visib) {
        // Opening slides the list up from one full height below (Y from 1 to 0 of its own height)
        // over 300 ms, while the layer fades to full opacity.
        if (visib) {
            Drawable upDrawable = getResources().getDrawable(R.drawable.general_arrow_down_icon_normal);
            assert upDrawable != null;
            upDrawable.setBounds(0, 0, upDrawable.getIntrinsicWidth(), upDrawable.getIntrinsicHeight());
            mBtSwitchDirectory.setCompoundDrawables(null, null, upDrawable, null);
            TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(300);
            in.setInterpolator(new FastOutSlowInInterpolator());
            mDirectoryList.startAnimation(in);
            // The layer is made visible before the fade so the alpha change can be seen.
            mDirectoryListClickLn.setVisibility(View.VISIBLE);
            // This replaces the closing listener on the layer's animator, so the end of this fade
            // does not set the layer to GONE.
            mDirectoryListClickLn.animate().alpha(1.0F).setDuration(300).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }).setInterpolator(new AccelerateInterpolator()).start();
        } else {
            // Closing fades the layer to 0 and sets it GONE only when the fade ends, so until then
            // it still takes taps and closes the chooser.
            mDirectoryListClickLn.animate().alpha(0.0F).setDuration(300).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mDirectoryListClickLn.setVisibility(View.GONE);
                }
            }).setInterpolator(new AccelerateInterpolator()).start();
            // The list slides down by its own full height over the same 300 ms.
            TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F);
            out.setDuration(300);
            out.setInterpolator(new FastOutSlowInInterpolator());
            mDirectoryList.startAnimation(out);
            Drawable upDrawable = getResources().getDrawable(R.drawable.general_arrow_up_icon_normal);
            // Unlike the opening branch, the bounds here come from the drawable's minimum size.
            upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
            mBtSwitchDirectory.setCompoundDrawables(null, null, upDrawable, null);
        }
    }

    /**
     * Gives every grid item the same margin on every side.
     */
    final class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    /**
     * Returns null until onCreateView has created the adapter.
     */
    public PhotoGridAdapter getPhotoGridAdapter() {
        return mPhotoGridAdapter;
    }

    /** 设置原尺寸大小 */
    private void setOriginalSizeTv() {
        // The size label is shown only in original mode and shows the total in parentheses.
        if(mPhotoGridAdapter.isOriginal()) {
            mAllSizeTv.setVisibility(View.VISIBLE);
            mAllSizeTv.setText(String.format("(%s)", getOriginalImageSize()));
        }else{
            mAllSizeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Adds up the byte lengths of the selected photos' files and formats the total for display.
     * With nothing selected, the total is 0 and is formatted as such.
     */
    private String getOriginalImageSize(){
        List<Photo> photos = mPhotoGridAdapter.getSelectedPhotos();
        long tot = 0;
        File file;
        for(Photo p : photos) {
            file = new File(p.getPath());
            if(file.exists()) {
                // Missing files add nothing.
                tot += file.length();
            }
        }
        return Formatter.formatFileSize(getActivity(), tot);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The capture manager writes its state into the same bundle that onViewStateRestored later
        // gives back to it.
        mImageCaptureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        mImageCaptureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }
}
