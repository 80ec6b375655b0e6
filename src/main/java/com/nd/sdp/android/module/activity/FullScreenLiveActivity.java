/*
 * Plays a live stream full screen on a TextureView using the Vitamio MediaPlayer. onCreate builds
 * a wake lock, takes the play URL from the "rtmp_play_url" extra or falls back to BASE_URL, shows
 * a loading dialog, and registers the texture listener, a connectivity receiver and EventBus. Once
 * the texture is available, playVideo creates the player and prepares it asynchronously.
 * onPrepared closes the dialog, scales the video to fit the view, starts playback and turns on
 * tap-to-show for the close button. onCompletion prepares the same path again; pause/resume and
 * network events start or pause the player, and onDestroy releases everything.
 */
package com.nd.sdp.android.module.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.sdp.android.module.R;
import com.nd.sdp.android.module.base.BaseActivity;
import com.nd.sdp.android.module.communication.NetWorkEvent;
import com.nd.sdp.android.module.core.PlayerStatusCode;
import com.nd.sdp.android.module.dialog.LivePreLoadingDlg;
import com.nd.sdp.android.module.util.NetWorkReceiver;
import com.nd.smartcan.frame.view.PageDelegate;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class FullScreenLiveActivity extends BaseActivity implements
		TextureView.SurfaceTextureListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener {
	private static final String TAG = "FullScreenLiveActivity";
	private SurfaceTexture surfaceTxure;
	/**
	 * Default stream address, used when the intent carries no non-empty "rtmp_play_url".
	 */
	public static final String BASE_URL = "rtmp://203.0.113.10/100000000000/stream1";

	private String path = BASE_URL;

	private MediaPlayer mMediaPlayer;
	private Surface mSurface;
	private TextureView mTextureView;
	/**
	 * Set in onPrepared and cleared by doCleanUp; onResume restarts the player only while it is
	 * set.
	 */
	private boolean mIsVideoReadyToBePlayed = false;
	private ImageButton closeBtn;
	private int newViewHeight = 0;
	private float widthRatio = 0;
	private float heightRatio = 0;

	/**
	 * Milliseconds the close button stays visible after a touch on the video.
	 */
	private static final int HIDE_BNT_AFTER_TIME = 5000;
	private static final int MSG_Hide_CLOSE_BTN = 777;
	private static final int MSG_TOUCH_VIDEO = 888;
	private static final int CHECK_PUBLISH_EXIST = 999;

	private LivePreLoadingDlg loadingDlg;
	/**
	 * Position of the scaled video inside the view, set by adjustAspectRatio and used to place the
	 * close button.
	 */
	private int offsetX;
	private int offsetY;
	private PageDelegate mPageDelegate = new PageDelegate(this);
	/**
	 * Static and volatile; onPause and onResume update it, and the network handler reads it before
	 * restarting playback.
	 */
	public static volatile boolean isForeground = false;

	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	private NetWorkReceiver netWorkReceiver;
	private Long orgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the Vitamio library check fails, only a toast is shown: no layout, handler, wake
		// lock or listeners are set up, so nothing plays.
		if (!LibsChecker.checkVitamioLibs(this)) {
			Toast.makeText(this, "当前设备不支持vitamio！", Toast.LENGTH_SHORT).show();
		} else {
			setContentView(R.layout.fullscreen_live);
			mHandler = new ActivityHandler(this);

			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

			// A full wake lock keeps the screen and CPU on; it is acquired in onResume and
			// released in onPause.
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"My Lock");

			String playUrl = getIntent().getStringExtra("rtmp_play_url");
			if (playUrl != null && playUrl.length() > 0) {
				path = playUrl;
			}

			initView();
			initEvent();
		}
	}

	private void initView() {
		closeBtn = (ImageButton) findViewById(R.id.closeLiveBtn);
		mTextureView = (TextureView) findViewById(R.id.surface);

		loadingDlg = LivePreLoadingDlg.getInstance(this);
		loadingDlg.setDialogSizeAndPosition(1080, 607, 0, 0);
		loadingDlg.show();
	}

	private void initEvent() {

		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isFinishing()) {
					FullScreenLiveActivity.this.finish();
				}
			}
		});

		// Playback begins in onSurfaceTextureAvailable, so the player is only created once the
		// texture can supply a surface.
		mTextureView.setSurfaceTextureListener(this);

		// 注册广播接收网络状态变化的事件
		netWorkReceiver = new NetWorkReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netWorkReceiver, filter);

		// 注册EventBus的事件监听
		EventBus.getDefault().register(this);
	}

	/**
	 * Builds a new player for path and renders it into a Surface wrapped around the texture. If
	 * the player cannot be constructed, a toast is shown and the method returns; any other
	 * exception during setup is logged, closes the loading dialog and shows a toast.
	 */
	private void playVideo(SurfaceTexture surfaceTexture) {

		doCleanUp();
		try {

			if (path == "") {
				// Tell the user to provide a media file URL.
				Toast.makeText(this, "播放资源路径为空!", Toast.LENGTH_LONG).show();
			} else {
				// Create a new media player and set the listeners
				try {
					mMediaPlayer = new MediaPlayer(this, true);

				} catch (Exception e) {
					Toast.makeText(this, "当前设备不支持本播放器!", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();

				}

				if (mMediaPlayer == null) {
					Log.d(TAG, "初始化MediaPlayer失败");
					return;
				}

				// Uses a 512000-byte buffer and low video quality for the stream.
				mMediaPlayer.setBufferSize(512000);
				mMediaPlayer.setVideoQuality(MediaPlayer.VIDEOQUALITY_LOW);

				mMediaPlayer.setDataSource(path);
				mSurface = new Surface(surfaceTexture);
				mMediaPlayer.setSurface(mSurface);

				// Preparation finishes in the background; playback continues from onPrepared.
				mMediaPlayer.prepareAsync();
				mMediaPlayer.setOnPreparedListener(this);
				mMediaPlayer.setOnInfoListener(this);
				mMediaPlayer.setOnBufferingUpdateListener(this);
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setOnErrorListener(this);

				// Makes the volume keys adjust the music stream while this screen is shown.
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
			}
		} catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
			loadingDlg.close();
			Toast.makeText(this, "播放失败!", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

		Log.d("Live_Buffer", "onBufferingUpdate percent:" + percent);
	}

	/**
	 * Restarts the same stream on the same player: it stops, resets, sets the path again and
	 * prepares, so onPrepared starts playback again. If setting the path throws, the restart is
	 * dropped.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion called");
		mp.stop();
		mp.reset();
		doCleanUp();
		try {
			mMediaPlayer.setDataSource(path);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		mMediaPlayer.prepareAsync();
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {

		// Touch handling for the close button is turned on only here, after playback has started.
		loadingDlg.close();

		mIsVideoReadyToBePlayed = true;
		if (mIsVideoReadyToBePlayed) {
			startVideoPlayback();
			mHandler.sendEmptyMessage(MSG_TOUCH_VIDEO);
		}
	}

	@Override
	protected void onPause() {
		// Releases the wake lock and pauses the player if it is playing.
		super.onPause();
		isForeground = false;

		if (wakeLock != null) {
			wakeLock.release();
		}

		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		if (wakeLock != null) {
			wakeLock.acquire();
		}
		isForeground = true;

		// A player that is still preparing is left alone here; onPrepared starts it.
		if (mMediaPlayer != null && mIsVideoReadyToBePlayed && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the player and its Surface, then unregisters the receiver and EventBus and
		// clears queued handler work.
		releaseMediaPlayer();
		doCleanUp();

		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		if (netWorkReceiver != null) {
			unregisterReceiver(netWorkReceiver);
		}
		EventBus.getDefault().unregister(this);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
	}

	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
	}

	private void doCleanUp() {
		mIsVideoReadyToBePlayed = false;
	}

	private void startVideoPlayback() {

		adjustAspectRatio(mMediaPlayer.getVideoWidth(),
				mMediaPlayer.getVideoHeight());

		mMediaPlayer.start();

	}

	/**
	 * Worked case: a 1920×1080 view and a 640×480 video give a ratio of 0.75; a full-width height
	 * of 1440 does not fit, so the video becomes 1440×1080 with scale 0.75 × 1, and in landscape
	 * xoff = (1920 - 1440) / 2 = 240, yoff = 0. Zero or negative video sizes leave the transform
	 * as it is.
	 */
	private void adjustAspectRatio(int videoWidth, int videoHeight) {

		int viewWidth = mTextureView.getWidth();
		int viewHeight = mTextureView.getHeight();
		if (videoWidth <= 0 || videoHeight <= 0) {
			return;
		}
		double aspectRatio = (double) videoHeight / videoWidth;

		int newWidth, newHeight;
		// If the view is taller than the video at full width, the width fills the view with bands
		// above and below; otherwise the height fills it with bands left and right.
		if (viewHeight > (int) (viewWidth * aspectRatio)) {
			newWidth = viewWidth;
			newHeight = (int) (viewWidth * aspectRatio);
		} else {
			newWidth = (int) (viewHeight / aspectRatio);
			newHeight = viewHeight;
		}
		int xoff = 0;
		int yoff = 0;

		// Outside landscape the offsets stay 0, so the scaled video sits at the top-left corner.
		if (isScreenOnLanscope()) {
			xoff = (viewWidth - newWidth) / 2;
			yoff = (viewHeight - newHeight) / 2;
		}

		Matrix txform = new Matrix();
		mTextureView.getTransform(txform);
		widthRatio = (float) newWidth / viewWidth;
		heightRatio = (float) newHeight / viewHeight;
		txform.setScale(widthRatio, heightRatio);
		// postTranslate runs after the scale, so the on-screen shift equals the offset: 240 px.
		txform.postTranslate(xoff, yoff);
		mTextureView.setTransform(txform);
		mTextureView.requestLayout();

		offsetX = xoff;
		offsetY = yoff;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		surfaceTxure = surface;
		playVideo(surface);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		Log.d("LiveActivity1", "onSurfaceTextureSizeChanged()被调用...");
	}

	/**
	 * The texture can no longer be drawn into, so it is released along with the player and its
	 * Surface; a new player comes only from the next onSurfaceTextureAvailable.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		surfaceTxure.release();
		if (mMediaPlayer != null) {
			releaseMediaPlayer();
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		Log.d(TAG, "onSurfaceTextureUpdated被调用...");
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "-------------------MediaPlayer info: what = " + what
				+ " extra = " + extra);

		switch (what) {

		default:
			break;
		}

		return false;
	}

	/**
	 * Holds the activity through a weak reference so queued messages do not keep it alive;
	 * onDestroy clears its queue.
	 */
	private static class ActivityHandler extends Handler {

		private final WeakReference<FullScreenLiveActivity> activityRef;

		public ActivityHandler(FullScreenLiveActivity activity) {
			activityRef = new WeakReference<FullScreenLiveActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Hides the close button.
			case MSG_Hide_CLOSE_BTN:
				activityRef.get().closeBtn.setVisibility(View.GONE);
				break;
			// Installs a touch listener on the video: while the close button is hidden, a touch
			// shows it and schedules hiding it after 5000 ms. Returning false leaves the touch
			// unconsumed.
			case MSG_TOUCH_VIDEO:
				activityRef.get().mTextureView
						.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v,
									MotionEvent event) {

								if (activityRef.get().closeBtn.getVisibility() == View.GONE) {
									activityRef.get().showCloseWidget();
									postDelayed(new Runnable() {

										@Override
										public void run() {
											activityRef.get().closeBtn
													.setVisibility(View.GONE);
										}
									}, HIDE_BNT_AFTER_TIME);
								}
								return false;
							}
						});

				break;
			default:
				break;

			}
			super.handleMessage(msg);
		}
	}

	private ActivityHandler mHandler;
	/**
	 * Places the close button 20 px inside the top-left corner of the scaled video, using the
	 * offsets stored by adjustAspectRatio.
	 */
	private void showCloseWidget() {
		closeBtn.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeBtn
				.getLayoutParams();
		lp.topMargin = offsetY + 20;
		lp.leftMargin = offsetX + 20;
		closeBtn.setLayoutParams(lp);
		closeBtn.requestLayout();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "-------------------MediaPlayer error: what = " + what
				+ " extra = " + extra);

		// Four known error codes get a toast; any other code is only logged.
		switch (what) {
		case PlayerStatusCode.MEDIA_ERROR_UNSUPPORTED:
			Toast.makeText(this, "不支持该种视频格式", Toast.LENGTH_SHORT).show();
			break;
		case PlayerStatusCode.MEDIA_ERROR_MALFORMED:
			Toast.makeText(this, "视频格式不正确", Toast.LENGTH_SHORT).show();
			break;
		case PlayerStatusCode.MEDIA_ERROR_IO:
			Toast.makeText(this, "文件或者网络相关操作错误", Toast.LENGTH_SHORT).show();
			break;
		case PlayerStatusCode.MEDIA_ERROR_TIMED_OUT:
			Toast.makeText(this, "操作超时", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

		// Returns true if the method handled/consumed the error,
		// false if it didn't. Returning false, or not having an
		// OnErrorListener at all, will cause the OnCompletionListener to be
		// called.
		return false;
	}

	/**
	 * Event codes read from NetWorkEvent.getEvent().
	 */
	private static final int NET_DISCONNECTED = -1; // 网络断开
	private static final int NET_WIFI = 1;
	private static final int NET_4G = 0;

	/**
	 * A disconnect pauses the player; Wi-Fi restarts it only while the activity is in the
	 * foreground; 4G only shows a notice.
	 */
	public void onEventMainThread(NetWorkEvent event) {
		if (event == null)
			return;

		switch (event.getEvent()) {
		case NET_DISCONNECTED:
			Toast.makeText(this, "网络已断开!", Toast.LENGTH_LONG).show();
			if (mMediaPlayer != null) {
				mMediaPlayer.pause();
			}
			break;
		case NET_4G:
			Toast.makeText(this, "当前是4G网络...", Toast.LENGTH_LONG).show();
			break;
		case NET_WIFI:
			Toast.makeText(this, "正在连接wifi...", Toast.LENGTH_LONG).show();
			if (mMediaPlayer != null && isForeground) {
				mMediaPlayer.start();
			}
			break;
		}

	}
}
