/*
 * Shows one picture full screen in a photo pager and lets the user send it back with an
 * original-size flag. initComponent turns the IMAGE_URL extra into a file path, wraps it as a file
 * URI and starts the pager fragment with this activity as its listeners. When the pager's view is
 * created, onViewCreated overlays a title bar with send and back buttons and a bottom bar with the
 * original checkbox and the file size. Sending returns a PhotoPickerResult under
 * KEY_SELECTED_PHOTOS_V2. Back exits the pager, whose onFinish callback closes the activity.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

/**
 * <br>Summary：图片选择器图片预览界面
 */
public class PreviewActivity extends CommonBaseCompatActivity implements View.OnClickListener, Callback, OnFinishListener, OnViewCreatedListener {

    /**
     * Only URIs with this scheme are resolved through MediaStore, and any other scheme uses the
     * URI path directly.
     */
    private static final String CONTENT_SCHEME = "content";

    public static final String IMAGE_URL = "image_url";

    /**
     * 图片url
     */
    private String mImgUrl;

    /**
     * 预览图片列表fragment
     */
    private PhotoViewPagerFragment mPhotoViewPagerFragment;

    private View mTitleView;
    private View mBottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView to apply to this
        // window.
        setTheme(R.style.Transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_preview);
        initComponent();
    }

    private void initComponent() {
        String uriPath = getIntent().getStringExtra(IMAGE_URL);

        // A missing or empty extra is a caller error and aborts creation.
        if (TextUtils.isEmpty(uriPath)){
            throw new RuntimeException("image url is null");
        }
        try {
            Uri uri = Uri.parse(uriPath);
            mImgUrl = getPathFromUri(uri);
            // An empty resolved path, or an exception while resolving, falls back to the raw extra
            // string.
            if (TextUtils.isEmpty(mImgUrl)) {
                mImgUrl = uriPath;
            }
        } catch (Exception e) {
            mImgUrl = uriPath;
        }
        ArrayList<PicInfo> picInfos = new ArrayList<>();
        // The pager gets a single entry at index 0, with the same file-scheme string passed twice.
        picInfos.add(new PicInfo(ImageDownloader.Scheme.FILE.wrap(mImgUrl), ImageDownloader.Scheme.FILE.wrap(mImgUrl), "", 0L));
        mPhotoViewPagerFragment = PhotoViewPagerManager.start(this, null, picInfos, 0, this);
        mPhotoViewPagerFragment.setOnViewCreatedListener(this);
        mPhotoViewPagerFragment.setOnFinishListener(this);
        mPhotoViewPagerFragment.setOnPictureClickListener(this);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public ImageView getPreviewView(String s) {
        return null;
    }

    @Override
    public void onViewCreated(View view) {
        // The cast requires the pager's root view to be a RelativeLayout, which the bottom-bar
        // rules rely on.
        RelativeLayout mainView = (RelativeLayout) view;

        mTitleView = LayoutInflater.from(this).inflate(R.layout.picker_override_title, mainView, false);
        mainView.addView(mTitleView);

        mBottomView = LayoutInflater.from(this).inflate(R.layout.picker_preview_bottom_view, mainView, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainView.addView(mBottomView, lp);

        final CheckBox originalCheckBox = (CheckBox) mBottomView.findViewById(R.id.preview_bottom_original);

        final TextView originalFileSizeTv = (TextView)mBottomView.findViewById(R.id.preview_bottom_size_tv);

        // Shows text such as (1.2 MB), and if the file does not exist the size is empty and the
        // text is ().
        originalFileSizeTv.setText(String.format("(%s)", getOriginalImageSize(mImgUrl)));

        Button sendBtn = (Button) mTitleView.findViewById(R.id.bottom_send);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(mImgUrl);

                // The result carries only this one path and the checkbox state, and only under the
                // V2 key.
                PhotoPickerResult result = new PhotoPickerResult(pathList, originalCheckBox.isChecked());
                intent.putExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2, result);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        ImageView backBtn = (ImageView) mTitleView.findViewById(R.id.back_iv);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null once onFinish has run.
                if (mPhotoViewPagerFragment != null) {
                    mPhotoViewPagerFragment.exit();
                }
            }
        });
    }

    @Override
    public void onFinish() {
        // Cleared before finish so a later back-button click skips exit().
        mPhotoViewPagerFragment = null;
        finish();
    }

    private String getOriginalImageSize(String photo) {
        String sizeStr = "";
        File file = new File(photo);
        if (file.exists()) {
            sizeStr = Formatter.formatFileSize(this, file.length());
        }
        return sizeStr;
    }

    public static void start(Activity context, String url, int requestCode) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(IMAGE_URL, url);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The Fragment variant starts from the fragment, so the result goes to the fragment's
     * onActivityResult.
     */
    public static void start(Fragment context, String url, int requestCode) {
        Intent intent = new Intent(context.getActivity(), PreviewActivity.class);
        intent.putExtra(IMAGE_URL, url);
        context.startActivityForResult(intent, requestCode);
    }

    private String getPathFromUri(Uri uri) {
        String bmpPath = "";
        try {
            if (uri != null) {
                if (CONTENT_SCHEME.equals(uri.getScheme())) {
                    bmpPath = getAbsoluteImagePath(uri);
                } else {
                    bmpPath = uri.getPath();
                }
            }
        } catch (Exception ignored) {
        }
        return bmpPath;
    }

    protected String getAbsoluteImagePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Any exception from this query or read, such as on a null cursor, is caught by
        // getPathFromUri.
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
