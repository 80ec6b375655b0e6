/*
 * Wraps Vitamio's MediaPlayer behind IMediaPlayer, playing one path into a TextureView and
 * recording a simple lifecycle state. The caller attaches a TextureView and then calls playVideo,
 * which stores the path and installs a surface listener. When the texture becomes available, the
 * listener sets the data source, binds a Surface and registers callbacks, but does not prepare the
 * player. Preparation comes from ndPrepare, ndPrepareAsync or the completion restart, after which
 * onPrepared scales the picture and starts playback. Destroying the texture releases the player
 * and both surfaces.
 */
package com.nd.sdp.android.module.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import com.nd.sdp.android.module.base.BaseActivity;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.Map;

public class VitamioPlayer extends MediaPlayer implements IMediaPlayer {

    /**
     * Cast from the constructor's Context, so every constructor needs a BaseActivity; it is also
     * the Context for the error toasts.
     */
    private BaseActivity ctx; //实现点击全屏的功能，需要该值
    /**
     * -1 until the first nd call, then the PlayerStatusCode of the last nd call that returned
     * without throwing. start, stop, reset and prepareAsync called directly elsewhere in this
     * class do not change it.
     */
    private int curState = -1;
    /**
     * Set only by attachVideoView; setListener and adjustAspectRatio both dereference it, so it
     * must be attached before playVideo.
     */
    private TextureView textureView;
    /**
     * Kept so onSurfaceTextureDestroyed can release the texture and the Surface built around it.
     */
    private SurfaceTexture surfaceTexture;
    private Surface videoSurface;
    /**
     * Set by playVideo and read again on every completion restart.
     */
    private String path;

    public VitamioPlayer(Context context) {
        super(context);
        ctx = (BaseActivity) context;
    }


    public VitamioPlayer(Context context, boolean preferHWDecoder) {
        super(context, preferHWDecoder);
        ctx = (BaseActivity) context;
    }

    // TODO: 没有设定对应的playurl进来，如何播放视频？
    public VitamioPlayer(Context context, boolean preferHWDecoder, TextureView view) {
        // The view argument is not stored; attachVideoView is still needed before playVideo.
        super(context, preferHWDecoder);
        ctx = (BaseActivity) context;
    }

    public void attachVideoView(TextureView tv) {
        this.textureView = tv;
    }

    @Override
    public void ndPrepare() throws IOException {
        // State is recorded after the call, so if prepare throws IOException curState keeps its
        // old value.
        prepare();
        curState = PlayerStatusCode.MEDIAPLAYER_PREPARE;
    }

    @Override
    public void ndPrepareAsync() {
        // PREPARE is recorded when the request is made; readiness itself is reported later through
        // onPrepared.
        prepareAsync();
        curState = PlayerStatusCode.MEDIAPLAYER_PREPARE;
    }

    @Override
    public void ndStart() {
        start();
        curState = PlayerStatusCode.MEDIAPLAYER_START;
    }

    @Override
    public void ndPause() {
        pause();
        curState = PlayerStatusCode.MEDIAPLAYER_PAUSED;
    }


    @Override
    public void ndStop() {
        stop();
        curState = PlayerStatusCode.MEDIAPLAYER_STOP;
    }

    @Override
    public void ndReset() {
        reset();
        curState = PlayerStatusCode.MEDIAPLAYER_RESET;
    }

    @Override
    public void ndRelease() {
        release();
        curState = PlayerStatusCode.MEDIAPLAYER_RELEASE;
    }

    /**
     * 获取当前的播放状态，可以为控制面板的UI变化提供动力
     *
     * @return
     */
    @Override
    public int getPlayState() {
        return curState;
    }

    @Override
    public boolean ndIsPlaying() {
        return isPlaying();
    }

    @Override
    public void playVideo(String videoPath) {
        // Errors from setListener, such as a TextureView not yet attached, are printed and
        // swallowed, so playVideo never throws.
        try {
            path = videoPath;
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setListener() {
        // Replaces any listener already on the view. All player setup runs in
        // onSurfaceTextureAvailable, so nothing is configured until the view has a texture, and
        // preparing is only meaningful after that callback has set the data source.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                try {
                    // The data source and output Surface are set before the listeners; a throw at
                    // any step skips every later step, since all are in one try block.
                    surfaceTexture = surface;
                    setBufferSize(512000);
                    setVideoQuality(-16);
                    setDataSource(path);
                    // The Surface wraps the view's texture, so decoded frames are drawn into the
                    // TextureView.
                    videoSurface = new Surface(surfaceTexture);
                    setSurface(videoSurface);
                    setOnPreparedListener(new OnPreparedListener() {
                        @Override
                        public void onPrepared(io.vov.vitamio.MediaPlayer mp) {
                            // Runs once the player is prepared; startVideoPlayback reads the video
                            // size for scaling at that point.
                            startVideoPlayback();

                        }
                    });

                    setOnInfoListener(new OnInfoListener() {
                        @Override
                        public boolean onInfo(io.vov.vitamio.MediaPlayer mp, int what, int extra) {
                            Log.d("VitamioPlayer", "-------------------MediaPlayer info: what = " + what + " extra = " + extra);
                            // Every info code is only logged: each case breaks with no action and
                            // the method returns false.
                            switch (what) {
                                case io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                    break;
                                case io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                    break;
                                case io.vov.vitamio.MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                                    break;
                                case io.vov.vitamio.MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                    break;
                                case io.vov.vitamio.MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                                    break;
                                case io.vov.vitamio.MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                                    break;
                                case io.vov.vitamio.MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                                    break;
                            }
                            return false;
                        }
                    });
                    // Buffering progress is ignored.
                    setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(io.vov.vitamio.MediaPlayer mp, int percent) {

                        }
                    });
                    // Loops the video. After stop and reset, the same path is set again, and
                    // prepareAsync leads back to onPrepared, which restarts playback. If
                    // setDataSource fails, the loop ends there.
                    setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(io.vov.vitamio.MediaPlayer mp) {
                            mp.stop();
                            mp.reset();
                            try {
                                mp.setDataSource(path);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                            mp.prepareAsync();
                        }
                    });
                    setOnErrorListener(new OnErrorListener() {
                        @Override
                        public boolean onError(io.vov.vitamio.MediaPlayer mp, int what, int extra) {
                            Log.d("VitamioPlayer", "-------------------MediaPlayer error: what = " + what + " extra = " + extra);
                            // Only these four codes show a toast; any other what value is only
                            // logged.
                            switch (what) {
                                case PlayerStatusCode.MEDIA_ERROR_IO:
                                    Toast.makeText(ctx, "文件或者网络相关操作错误", Toast.LENGTH_SHORT).show();
                                    break;
                                case PlayerStatusCode.MEDIA_ERROR_MALFORMED:
                                    Toast.makeText(ctx, "视频格式不正确", Toast.LENGTH_SHORT).show();
                                    break;
                                case PlayerStatusCode.MEDIA_ERROR_TIMED_OUT:
                                    Toast.makeText(ctx, "操作超时", Toast.LENGTH_SHORT).show();
                                    break;
                                case PlayerStatusCode.MEDIA_ERROR_UNSUPPORTED:
                                    Toast.makeText(ctx, "不支持该种视频格式", Toast.LENGTH_SHORT).show();

                                    break;
                            }
                            return false;
                        }
                    });
                } catch (Exception e) {
                    // A failure here leaves the player partly configured, with the remaining
                    // listeners unregistered.
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Releases the texture, the player and the surface, and the state becomes
                // MEDIAPLAYER_RELEASE.
                surfaceTexture.release();
                ndRelease();
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

    }

    /**
     * Fits the video inside the view keeping its aspect ratio. For a 1080x1920 view and 1280x720
     * video, the ratio is 0.5625, giving 1080x607. A video without a size leaves the view as it
     * is.
     */
    @Override
    public Map<String, Integer> adjustAspectRatio(int videoWidth, int videoHeight) {
        // Read before the size check, so textureView must be attached even for a video without a
        // size.
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        if (videoWidth <= 0 || videoHeight <= 0) {
            return null;
        }
        // Height over width; a 640x480 video gives 0.75.
        double aspectRatio = (double) videoHeight / videoWidth;

        int newWidth, newHeight;
        // Compares the view height with the height the video needs at full view width. For a
        // 1920x1080 view and 640x480 video, 1920 x 0.75 = 1440 is not below 1080, so the else
        // branch fits the height.
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            // limited by narrow width; restrict height
            newWidth = viewWidth;
            // The int cast truncates, so the scaled size rounds down.
            newHeight = (int) (viewWidth * aspectRatio);
        } else {
            // limited by short height; restrict width
            newHeight = viewHeight;
            // In the example above, 1080 / 0.75 = 1440.
            newWidth = (int) (viewHeight / aspectRatio);
        }
        // In portrait both offsets stay 0, and since setScale scales about the origin, the picture
        // sits at the view's top-left corner.
        int xoff = 0;
        int yoff = 0;

        // 当点击全屏以后xoff yoff 非0，
        if (ctx.isScreenOnLanscope()) {
            // Centres the picture: (1920 - 1440) / 2 = 240 across and (1080 - 1080) / 2 = 0 down
            // in the example.
            xoff = (viewWidth - newWidth) / 2;
            yoff = (viewHeight - newHeight) / 2;
        }
        Matrix txform = new Matrix();
        // setScale below replaces the whole matrix, so what getTransform copies in is not kept.
        textureView.getTransform(txform);
        // Ratios are relative to the view because a TextureView stretches its content to its own
        // bounds; the example gives 1440/1920 = 0.75 and 1080/1080 = 1.
        float widthRatio = (float) newWidth / viewWidth;
        float heightRatio = (float) newHeight / viewHeight;
        txform.setScale(widthRatio, heightRatio);
        // postTranslate applies the offset after scaling, so the picture moves the full 240 px.
        txform.postTranslate(xoff, yoff);
        textureView.setTransform(txform);
        textureView.requestLayout();
        // Both paths return null; no sizes are passed back.
        return null;
    }


    /**
     * Called only from onPrepared; start here bypasses ndStart, so curState is not set to
     * MEDIAPLAYER_START.
     */
    private void startVideoPlayback() {
        adjustAspectRatio(getVideoWidth(), getVideoHeight());
        start();
    }
}
