/*
 * Hosts the photo grid fragment and returns the user's selection to the caller. onCreate first
 * sets up the shared image loader and a second picker loader that reads media through this
 * package's downloader and decoder. It then reads options from the launching intent and hands them
 * to the grid adapter. Every selection change, whether from the adapter's item-check listener or
 * the fragment's change() callback, goes through setDoneButtonState. sendData builds the result in
 * two formats, sets RESULT_OK and finishes, and the static start overloads launch the activity for
 * a result.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.entity.Result;
import com.nd.android.sdp.common.photopicker.event.OnItemCheckListener;
import com.nd.android.sdp.common.photopicker.fragment.PhotoPickerFragment;
import com.nd.android.sdp.common.photopicker.utils.ChooseImageCallBack;
import com.nd.android.sdp.common.photopicker.utils.PhotoPickerIntent;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

/**
 * <br>Summary： 图片picker页面
 */
public class PhotoPickerActivity extends CommonBaseCompatActivity implements ChooseImageCallBack {
    /**
     * Keys of the launching intent's extras read in onCreate, except the two SELECTED_PHOTOS keys,
     * which name the extras of the returned result.
     */
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    @Deprecated
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_PHOTOS_V2 = "SELECTED_PHOTOS_V2";
    public static final String KEY_IS_ORIGINAL = "IS_ORIGINAL";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    /**
     * Used when the launching intent has no EXTRA_MAX_COUNT, and handed to the grid adapter as the
     * selection limit.
     */
    public static final int DEFAULT_MAX_COUNT = 9;

    private int maxCount = DEFAULT_MAX_COUNT;

    private PhotoPickerFragment mPickerFragment;
    private Button mDoneButton;

    private boolean mShowGif = false;//默认是false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each loader is configured only when it is not yet initialised in this process, so a
        // configuration made earlier elsewhere wins and changes here then have no effect. The
        // memory limit is 20 * 1024 * 1024 = 20,971,520 bytes here and 16,777,216 bytes for the
        // picker loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .threadPoolSize(4)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(20 * 1024 * 1024))
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.general_picture_normal)
                            .showImageOnFail(R.drawable.general_picture_error)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .build())
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }

        // The picker loader gets its own configuration with two threads and the media-specific
        // downloader and decoder.
        if (!PhotoPickerImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .threadPriority(Thread.NORM_PRIORITY - 1)
                    .threadPoolSize(2)
                    .memoryCache(new LRULimitedMemoryCache(16 * 1024 * 1024))
                    .imageDownloader(new MediaContentDownloader(getApplicationContext()))
                    .imageDecoder(new MediaContentDecoder(getApplicationContext(), false))
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .build();
            PhotoPickerImageLoader.getInstance().init(config);
        }

        ImageLoaderIniter.INSTANCE.init();
        // Passes the picker loader's memory cache to ImageLoaderIniter, after its init() and only
        // once that loader has been initialised above.
        ImageLoaderIniter.INSTANCE.addMemoryCache(PhotoPickerImageLoader.getInstance().getMemoryCache());
        super.onCreate(savedInstanceState);

        // Absent extras fall back to showing the camera, GIF off, original off and a limit of
        // DEFAULT_MAX_COUNT.
        boolean showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);

        boolean showGif = getIntent().getBooleanExtra(EXTRA_SHOW_GIF, false);
        setShowGif(showGif);

        setContentView(R.layout.picker_activity_photo_picker);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle(R.string.picker_images);
        final ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        boolean isOriginal = getIntent().getBooleanExtra(KEY_IS_ORIGINAL, false);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);

        // The fragment is found only after setContentView, and its adapter then receives the
        // limit, the camera flag and the check listener.
        mPickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.photoPickerFragment);
        mPickerFragment.setCallBack(this, isOriginal);
        mPickerFragment.getPhotoGridAdapter().setmMaxCount(maxCount);
        mPickerFragment.getPhotoGridAdapter().setShowCamera(showCamera);

        mPickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck() {
                // Re-evaluated after every item check from the adapter's own send-enable rule.
                setDoneButtonState(mPickerFragment.getPhotoGridAdapter().isSendEnable());
                return true;
            }
        });

        mDoneButton = (Button) findViewById(R.id.picker_title_done);
        // Starts disabled because nothing is selected yet, and this call also sets the button text
        // from the adapter.
        setDoneButtonState(false);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData();
            }
        });

    }

    /**
     * Single place that syncs the done button's enabled state and label, and the fragment's
     * preview button, with the current selection.
     */
    private void setDoneButtonState(boolean isEnable) {
        mDoneButton.setEnabled(isEnable);
        mDoneButton.setText(mPickerFragment.getPhotoGridAdapter().getBtnText(this));
        mPickerFragment.setPreviewBtnState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back and leaves without setResult, so the caller gets
            // RESULT_CANCELED.
            super.onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    public PhotoPickerActivity getActivity() {
        return this;
    }

    public boolean isShowGif() {
        return mShowGif;
    }

    public void setShowGif(boolean showGif) {
        mShowGif = showGif;
    }

    /**
     * Called by the fragment when the selection changes; the fragment received this activity
     * through setCallBack in onCreate.
     */
    @Override
    public void change() {
        setDoneButtonState(mPickerFragment.getPhotoGridAdapter().isSendEnable());
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();

        // The cast requires the adapter to return an ArrayList.
        ArrayList<Photo> selectedPhotos = (ArrayList<Photo>) mPickerFragment.getPhotoGridAdapter().getSelectedPhotos();

        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Result> results = new ArrayList<>();
        for (Photo photo : selectedPhotos) {//筛选不存在的图片或者无效图片路径
            File file = new File(photo.getPath());
            // Only paths of files that exist and are non-empty go into the V2 result, while the
            // legacy list gets a Result for every selected photo. With three selected and one
            // deleted, paths holds two and results three.
            if (file.exists() && file.length() > 0) {
                paths.add(photo.getPath());
            }
            Result result = new Result(photo.getPath(), mPickerFragment.getPhotoGridAdapter().isOriginal());
            results.add(result);
        }

        // Both formats take the original-image flag from the adapter at send time.
        PhotoPickerResult photoPickerResult = new PhotoPickerResult(paths, mPickerFragment.getPhotoGridAdapter().isOriginal());

        // Both keys are filled so callers reading either the legacy or the V2 extra get the
        // selection.
        intent.putExtra(KEY_SELECTED_PHOTOS, results);
        intent.putExtra(KEY_SELECTED_PHOTOS_V2, photoPickerResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * @param context            Activity上下文
     * @param AllowMultChooieMax 允许最大选择图片张数
     */
    public static void start(Context context, int AllowMultChooieMax, int requestCode) {
        // Each overload requires context to be an Activity, since it is cast to start for a
        // result. Options it leaves unset fall back to onCreate's defaults if the intent carries
        // no such extra.
        PhotoPickerIntent intent = new PhotoPickerIntent(context);
        intent.setPhotoCount(AllowMultChooieMax);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * @param context            Activity上下文
     * @param AllowMultChooieMax 允许最大选择图片张数
     */
    public static void start(Context context, int AllowMultChooieMax, int requestCode, boolean isShowCamera) {
        PhotoPickerIntent intent = new PhotoPickerIntent(context);
        intent.setPhotoCount(AllowMultChooieMax);
        intent.setShowCamera(isShowCamera);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * @param context            Activity上下文
     * @param AllowMultChooieMax 允许最大选择图片张数
     */
    public static void start(Context context, int AllowMultChooieMax, int requestCode, boolean isShowCamera, boolean isOriginal) {
        PhotoPickerIntent intent = new PhotoPickerIntent(context);
        intent.setPhotoCount(AllowMultChooieMax);
        intent.setShowCamera(isShowCamera);
        intent.setIsOriginal(isOriginal);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
