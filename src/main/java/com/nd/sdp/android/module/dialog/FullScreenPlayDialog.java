/*
 * Plays a live stream full screen in a dialog, using the Vitamio MediaPlayer drawing onto a
 * TextureView. init(orgId) builds the stream path, loads the layout, registers this as the texture
 * listener, sizes the window and shows it. When the texture becomes available, playVideo builds
 * the player and prepares it asynchronously; onPrepared then scales the video to fit, starts it
 * and, through the handler, installs a touch listener that reveals the close button for five
 * seconds. Destroying the texture or pressing close releases the player, and buffering updates can
 * restart a stopped player once it has been prepared.
 */
package com.nd.sdp.android.module.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.sdp.android.module.R;
import com.nd.smartcan.frame.view.PageDelegate;

import io.vov.vitamio.MediaPlayer;

public class FullScreenPlayDialog extends Dialog implements TextureView.SurfaceTextureListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

    private PageDelegate mPageDelegate = new PageDelegate(this);

    public static final String BASE_URL = "rtmp://192.168.243.68/live/livestream";
    /**
     * Static, so all instances share it; onBufferingUpdate restarts playback only while it is
     * true.
     */
    public static volatile boolean isForeground = false;// 用于标记当前Activity是否处于前台
    private static final String TAG = "FullScreenPlayDialog";
    private static final int MSG_TOUCH_VIDEO = 888;
    private static final int MSG_Hide_CLOSE_BTN = 777;
    /**
     * Five seconds, in milliseconds, before a revealed close button is hidden again.
     */
    private static final int HIDE_BNT_AFTER_TIME = 1000 * 5;
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    /**
     * Set in onPrepared and cleared by doCleanUp; it gates restarts from onBufferingUpdate.
     */
    private boolean mIsVideoReadyToBePlayed = false;
    private int newViewHeight = 0;
    /**
     * Kept from onSurfaceTextureAvailable; playVideo wraps this field, not its parameter, in the
     * Surface.
     */
    private SurfaceTexture surfaceTxure;
    private Surface mSurface;
    private float widthRatio = 0;
    private float heightRatio = 0;
    /**
     * Centring offsets from adjustAspectRatio, reused by showCloseWidget to place the close button
     * inside the video area.
     */
    private int offsetX;
    private int offsetY;
    private ImageButton closeBtn;
    private Context mContext;
    private Long orgId;
    private String path;

    public FullScreenPlayDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public FullScreenPlayDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected FullScreenPlayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        closeBtn = (ImageButton) findViewById(R.id.closeLiveBtn);
        mTextureView = (TextureView) findViewById(R.id.surface);
    }

    /**
     * 初始化事件监听
     */
    private void initEvent() {
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears the ready flag and releases the player before dismissing, so the null
                // player fails the buffering check and nothing restarts.
                doCleanUp();
                releaseMediaPlayer();
                FullScreenPlayDialog.this.dismiss();
            }
        });

        mTextureView.setSurfaceTextureListener(this);

    }

    /**
     * 初始化视频播放器
     *
     * @param surfaceTexture
     */
    private void playVideo(SurfaceTexture surfaceTexture) {
        // Clears the ready flag first so a buffering update cannot start the new player before
        // onPrepared runs.
        doCleanUp();
        try {
            // Create a new media player and set the listeners
            if (path == "") {
                Toast.makeText(mContext, "播放资源路径为空!", Toast.LENGTH_LONG).show();
                return;
            }
            mMediaPlayer = new MediaPlayer(mContext, true);
            // 1024 * 500 = 512000 bytes of buffer.
            mMediaPlayer.setBufferSize(1024 * 500);
            mMediaPlayer.setVideoQuality(-16);
            mMediaPlayer.setDataSource(path);

            // Kept in mSurface so onSurfaceTextureDestroyed can release it.
            mSurface = new Surface(surfaceTxure);
            mMediaPlayer.setSurface(mSurface);
            // Returns at once and onPrepared follows when the stream is ready; any exception in
            // this block is only logged, which leaves the dialog open with no playback.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            // Makes the volume keys adjust the music stream while this dialog has focus.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Restarts a stopped player only when more than 55 percent is buffered, isForeground is
        // true, the player and texture exist and onPrepared has run; 60 percent with playback
        // stopped starts it again, 50 does not.
        if (percent > 55 && isForeground && mMediaPlayer != null && surfaceTxure != null && mIsVideoReadyToBePlayed
                && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion called");
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        // Starts playback and then asks the handler to install the touch listener, after
        // adjustAspectRatio has stored the offsets the close button uses.
        mIsVideoReadyToBePlayed = true;
        if (mIsVideoReadyToBePlayed) {
            startVideoPlayback();
            mHandler.sendEmptyMessage(MSG_TOUCH_VIDEO);
        }
    }

    /**
     * 释放播放器
     */
    private void releaseMediaPlayer() {
        // A second call finds the field null and does nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void doCleanUp() {
        mIsVideoReadyToBePlayed = false;
    }

    private void startVideoPlayback() {

        // Fits the view transform to the video's reported size before starting.
        adjustAspectRatio(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());

        mMediaPlayer.start();
    }

    private void adjustAspectRatio(int videoWidth, int videoHeight) {

        int viewWidth = mTextureView.getWidth();
        int viewHeight = mTextureView.getHeight();
        // A zero or unknown video size leaves the transform as it is, which also avoids dividing
        // by zero.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // Height over width; the branch below picks the side that limits the fit.
        double aspectRatio = (double) videoHeight / videoWidth;

        int newWidth, newHeight;
        // Example: a 1080x1920 view and a 1280x720 video give 0.5625; 1080 * 0.5625 = 607 is below
        // 1920, so the video becomes 1080x607.
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            // limited by narrow width; restrict height
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * aspectRatio);

        } else {
            // limited by short height; restrict width
            newWidth = (int) (viewHeight / aspectRatio);
            newHeight = viewHeight;
        }
        // Centres the scaled video: in the example above yoff = (1920 - 607) / 2 = 656; a
        // 1920x1080 view with a 640x480 video (0.75) instead takes the width 1080 / 0.75 = 1440
        // and gets xoff = (1920 - 1440) / 2 = 240.
        int xoff = (viewWidth - newWidth) / 2;
        int yoff = (viewHeight - newHeight) / 2;
        Matrix txform = new Matrix();

        mTextureView.getTransform(txform);
        // The ratios are taken against the full view because TextureView stretches its content to
        // the view; scaling by them restores the video's shape, as with heightRatio 607 / 1920 ≈
        // 0.316.
        widthRatio = (float) newWidth / (float) viewWidth;
        heightRatio = (float) newHeight / viewHeight;
        // setScale replaces whatever getTransform returned. postTranslate applies the offset to
        // points after the scale.
        txform.setScale(widthRatio, heightRatio);
        txform.postTranslate(xoff, yoff);
        mTextureView.setTransform(txform);
        mTextureView.requestLayout();

        offsetX = xoff;
        offsetY = yoff;

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surfaceTxure = surface;
        // The parameter and the stored field are the same texture here.
        playVideo(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        doCleanUp();
        // Releases the player before the Surface it draws to.
        releaseMediaPlayer();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d("LiveActivity1", "onSurfaceTextureSizeChanged()被调用...");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        // Returning false reports that no info event was handled.
        return false;
    }

    private void showCloseWidget() {
        closeBtn.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        // Puts the button 20 pixels inside the video's top-left corner; with the 656 offset above,
        // the top margin is 676.
        lp.topMargin = offsetY + 20;
        lp.leftMargin = offsetX + 20;
        closeBtn.setLayoutParams(lp);
        closeBtn.requestLayout();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOUCH_VIDEO:
                    // Installed only after preparation, so touches before then never reveal the
                    // close button.
                    mTextureView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            // Only a hidden button is shown and scheduled to hide, so touches
                            // during the five seconds add no extra hide runnables.
                            if (closeBtn.getVisibility() == View.GONE) {
                                showCloseWidget();
                                mHandler.postDelayed(runnable, HIDE_BNT_AFTER_TIME);
                            }
                            // Returning false leaves the touch unconsumed.
                            return false;
                        }
                    });
                    break;

                case MSG_Hide_CLOSE_BTN:
                    closeBtn.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Posted by the touch listener; hides the button five seconds after it appears.
            closeBtn.setVisibility(View.GONE);
        }
    };

    public void init(Long orgId) {
        // orgId is appended directly to BASE_URL; a null orgId appends the text null.
        path = BASE_URL + orgId;
        setContentView(R.layout.fullscreen_live);
        // Outside touches are ignored, so only the close button or a back press ends the dialog.
        setCanceledOnTouchOutside(false);
        mTextureView = (TextureView) findViewById(R.id.surface);
        closeBtn = (ImageButton) findViewById(R.id.closeLiveBtn);
        // Registered before show() so that onSurfaceTextureAvailable, and with it playback,
        // follows once the view is laid out.
        mTextureView.setSurfaceTextureListener(this);
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        // Sizes the window before show() so it opens at full size.
        setParams(lay);
        show();
    }

    private void setParams(ViewGroup.LayoutParams lay) {
        // mContext must be an Activity, since its window manager supplies the display metrics.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // Leaves out whatever lies above the visible frame: a 1920-pixel screen whose visible
        // frame starts at 72 gives 1848.
        lay.height = dm.heightPixels - rect.top;
        lay.width = dm.widthPixels;
    }

}
