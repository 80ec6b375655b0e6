/*
 * Plays a live RTMP stream in a TextureView through the Vitamio MediaPlayer, with a chat panel
 * below the video where the user sends and reads text messages. onCreate starts Vitamio
 * initialisation in a background task and then builds the views and registers listeners. Playback
 * starts from whichever finishes second: the texture surface becoming available or Vitamio
 * becoming ready. Both routes end in playVideo, and onPrepared starts the player. Incoming chat
 * arrives as an in-app broadcast that showMessage parses and appends, while outgoing chat is
 * posted as a command through the page delegate. EventBus events for network changes and stream
 * end pause or restart the player or show a dialog, and in landscape the window goes fullscreen
 * with everything but the video hidden.
 */
package com.nd.sdp.android.module.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.android.module.R;
import com.nd.sdp.android.module.base.BaseActivity;
import com.nd.sdp.android.module.base.CmdCallback;
import com.nd.sdp.android.module.command.SendMessageInfoCmd;
import com.nd.sdp.android.module.communication.ModuleLiveStatusEvent;
import com.nd.sdp.android.module.communication.NetWorkEvent;
import com.nd.sdp.android.module.core.PlayerStatusCode;
import com.nd.sdp.android.module.dialog.LivePreLoadingDlg;
import com.nd.sdp.android.module.dialog.ModuleLiveTipDialog;
import com.nd.sdp.android.module.domain.ModuleLiveSendMessageInfo;
import com.nd.sdp.android.module.domain.SendMessageResultInfo;
import com.nd.sdp.android.module.util.LogUtils;
import com.nd.sdp.android.module.util.NetWorkReceiver;
import com.nd.sdp.android.module.util.NetworkUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.view.PageDelegate;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播界面
 * @ClassName: ModuleLiveLiveShowActivity
 */
public class ModuleLiveLiveShowActivity extends BaseActivity implements
		SurfaceTextureListener,
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener{

	/**
	 * Public default RTMP address; path starts with the same value until an intent extra replaces
	 * it.
	 */
	public static final String BASE_URL = "rtmp://203.0.113.166/12345/123";

	// 日志标签
	private static final String TAG = "LiveLiveShowActivity";
	
	/**
	 * Read from the launching intent's "tag" extra, so it is null when the caller gives none; it
	 * is copied onto every outgoing chat message.
	 */
	private String tag = null;
	private TextView mSendMsgBtn = null;//发送消息按钮
	private EditText mSendText = null;//输入框
	/**
	 * Delegate bound to this activity, used only to post the send-message command.
	 */
	private PageDelegate pageDelegate = new PageDelegate(this);
	private Long orgId;//组织id
	private ScrollView mScrollView = null;
	private LinearLayout mMessageBoxLinearLayout = null;//信息容器
	private ImageButton mCloseVideoImg = null;//关闭视频button
	private Dialog exitPlayVideoDialog = null;
	private ModuleLiveTipDialog mNotifyVideoOverDialog = null;
	/**
	 * Address handed to MediaPlayer.setDataSource in playVideo and again in onCompletion when the
	 * stream is reloaded; onCreate replaces it with a non-empty "rtmp_play_url" extra.
	 */
	private String path = "rtmp://203.0.113.166/12345/123";//播放地址
	
	
	private int newViewHeight = 0;//单位px
	
	private float widthRatio = 0;
	private float heightRatio = 0;
	
	PowerManager powerManager = null;
	WakeLock wakeLock = null;
	/**
	 * Stays false until the first wifi NetWorkEvent, which only sets it; later wifi events show
	 * the "connecting to wifi" toast. onDestroy resets it.
	 */
	private boolean isInited = false;//网络状态是否已经初始化完毕标志
	
	/**
	 * uic 相关变量
	 */
	private ProgressDialog mPD;
	/**
	 * Created only when Vitamio still needs initialising; message 0 on it dismisses mPD.
	 */
	private DialogDismissHandler uiHandler;
	
	/**
	 * videoView 相关
	 */
	private TextureView mTextureView;//视频显示视图
	/**
	 * Null until playVideo constructs it and null again after releaseMediaPlayer, so every caller
	 * checks for null before use.
	 */
	private MediaPlayer mMediaPlayer;
	/**
	 * Wraps the TextureView's SurfaceTexture for the player; kept so releaseMediaPlayer can free
	 * it together with the player.
	 */
	private Surface mSurface;
	private LivePreLoadingDlg loadingDlg = null;//loading对话框
	
	/**
	 * Set only in onPrepared and cleared by doCleanUp, so onResume restarts only a player that has
	 * finished preparing.
	 */
	private boolean mIsVideoReadyToBePlayed = false;//视频是否可以播放的标志
	private NetWorkReceiver netWorkReceiver;//网络状态广播
	
	private ImageView loadingIV;//loading图片
	private RelativeLayout loadingRL;//loading容器
	private RelativeLayout msgContainer;//底部消息区域容器
	private LinearLayout sendMsgLL;//发送按钮所在容器
	private RelativeLayout topViewContainer;//上半部分视频区域容器
	private EditText msgEt;//消息输入框

	/**
	 * Static and volatile; true between onResume and onPause. Network events restart playback only
	 * while it is true.
	 */
	public static volatile boolean isForeground = false;
	private MessageReceiver mMessageReceiver = null;

	/**
	 * Order matters here: Vitamio initialisation starts first so it runs while the layout loads,
	 * the fullscreen flag must be set before setContentView, and initView must run before
	 * initEvent and hideAllExceptVideo because both use views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * 注意：该方法要在setContentView方法之前实现
		 */
		super.onCreate(savedInstanceState); 
		// Returns at once; if Vitamio was not ready, playback is started later from the task's
		// onPostExecute rather than from onSurfaceTextureAvailable.
		checkVitamioLibs(this);
		
		if (isScreenOnLanscope()) {
			// 横屏时全屏显示
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		setContentView(R.layout.module_live_live_show_activity);
		
		tag = getIntent().getStringExtra("tag");
		mHandler = new ActivityHandler(this);
		powerManager=(PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock=this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		
		//获取rtmp地址
		String playUrl = getIntent().getStringExtra("rtmp_play_url");
		// A missing or empty extra keeps the default address.
		if (playUrl != null && playUrl.length()>0) {
			path = playUrl;
		}
		
		initView();
		initEvent();
		// Landscape gets a video-only screen from the start; adjustAspectRatio applies the same
		// hiding when it runs in landscape.
		if (isScreenOnLanscope()) {
			//在横屏状态下隐藏该布局下除视频外的其他视图
			hideAllExceptVideo();
		}
		
		registerMessageReceiver();
		bindHideSoftInputOnRootClick();
	}
	
	/**
	 * Registered as RECEIVER_NOT_EXPORTED, so broadcasts from other apps do not reach it;
	 * onDestroy unregisters it.
	 */
	private void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.sdp.android.module.message_received_action");
        registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}
	
	/**
	 * Finds the views, shows the loading overlay and sizes the chat area to the lower half of the
	 * screen.
	 */
	private void initView() {
		mSendMsgBtn = (TextView) findView(R.id.module_live_show_send_msg_btn);
		mSendText = (EditText) findView(R.id.module_live_show_input_message_et);
		mScrollView = (ScrollView) findView(R.id.module_live_message_box_scroll_view);
		mMessageBoxLinearLayout = (LinearLayout) findView(R.id.module_live_show_message_box_linlayout);
		mCloseVideoImg = (ImageButton) findView(R.id.moduleLiveCloseVideoBtn);
		closeBtn =(ImageView) findViewById(R.id.closeBtn);
		
		mTextureView = (TextureView) findViewById(R.id.surface);
		
		loadingDlg = LivePreLoadingDlg.getInstance(this);
		loadingIV = (ImageView)findViewById(R.id.loadingIV);
		loadingRL = (RelativeLayout)findViewById(R.id.loadingRL);
		// The overlay stays up until onPrepared hides it or playVideo's catch block does.
		loadingRL.setVisibility(View.VISIBLE);
		msgContainer = (RelativeLayout)findViewById(R.id.msg_container);
		
		
		/**动态设置msgContainer的Margin和宽高*/
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Chat area is full width and half the screen height, pushed down by half the height; on a
		// 1080×1920 screen it is 1080×960 with a 960 px top margin, filling the bottom half.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(screenWidth, screenHeight/2);
		param.topMargin = screenHeight/2;
		msgContainer.setLayoutParams(param);
		
		sendMsgLL = (LinearLayout)findViewById(R.id.module_live_show_input_message_linearlayout);
		
		topViewContainer = (RelativeLayout)findViewById(R.id.live_show_rela1);
		msgEt = (EditText)findViewById(R.id.module_live_show_input_message_et);
		hideSoftInput();
	}
	
	/**
	 * Wires the button handlers and registers the surface listener, the connectivity receiver and
	 * EventBus; onDestroy undoes the receiver and EventBus registrations.
	 */
	private void initEvent() {
		/**
		 * 发送消息按钮
		 */
		mSendMsgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断网络状态
				if(!NetworkUtil.isNetworkConnected(ModuleLiveLiveShowActivity.this)) {
					Toast.makeText(ModuleLiveLiveShowActivity.this, getResources().getString(R.string.module_live_net_work_error), Toast.LENGTH_SHORT).show();
					return;
				}
				sendMsgToServer();
			}
		});
		
		/**
		 * 退出视频播放按钮
		 */
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against calling finish again while the activity is already finishing.
				if (!isFinishing()) {
					finish();
				}
			}
		});

		// Asks for confirmation first: the left button finishes the activity and the right button
		// just closes the dialog.
		mCloseVideoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msgContent = getResources().getString(R.string.module_live_exit_dialog_cotent);
				String leftBtnText = getResources().getString(R.string.module_live_exit_dialog_leftbtn_text);
				String rightBtnText = getResources().getString(R.string.module_say_exit_dialog_rightbtn_text);
				exitPlayVideoDialog = ModuleLiveTipDialog.getInstance(ModuleLiveLiveShowActivity.this).initView(msgContent, leftBtnText, rightBtnText, new ModuleLiveTipDialog.ModuleLiveTipDialogClickCallback() {

					@Override
					public void onBtnOneClick() {//退出当前界面，重新回到直播列表
						ModuleLiveLiveShowActivity.this.finish();
					}

					@Override
					public void onBtnTwoClick(Dialog dialog) {
						dialog.dismiss();
					}
					
				});
				exitPlayVideoDialog.show();
			}
		});
		
		//注册网络状态监听
		mTextureView.setSurfaceTextureListener(this);
		// Connectivity broadcasts go to NetWorkReceiver; the surface listener set just above lets
		// onSurfaceTextureAvailable start playback.
		netWorkReceiver = new NetWorkReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netWorkReceiver, filter);
		//注册eventbus
		EventBus.getDefault().register(this);
		
	}
	
	/**
	 * 发送消息到服务端
	 */
	private void sendMsgToServer() {
		//获取输入文本内容
		try {
			// Builds the outgoing bean with the text, tag and user id, plus a body map that
			// repeats message and uid. Empty text only shows a prompt toast, and a missing login
			// returns before the input is cleared.
			ModuleLiveSendMessageInfo infoBean = new ModuleLiveSendMessageInfo();
			//检测消息是否为空
			String msgContent = mSendText.getText().toString();
			// True exactly when the input is non-empty; text of only spaces still passes.
			final boolean isSendSuccess = msgContent == null || "".equals(msgContent)?false:true;
			if (isSendSuccess) {
				infoBean.setMessage(msgContent);
				infoBean.setTag(tag);
				//获取当前用户uid
				CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
				// Returning here leaves the typed text in the box so it can be sent after logging
				// in.
				if (currentUser == null || currentUser.getUser() == null) {
					Toast.makeText(ModuleLiveLiveShowActivity.this, "请先登录再发言", Toast.LENGTH_SHORT).show();
					return;
				}
				String uid = String.valueOf(currentUser.getUser().getUid());
				infoBean.setUid(uid);
				//添加用户消息内容
				Map<String,String> datamap = new HashMap<String,String>();
				datamap.put("message", msgContent);
				datamap.put("uid", uid);
				//设置消息内容
				infoBean.setBody(datamap);
				
				// Cleared before the network call, so the text is gone even if posting fails.
				mSendText.setText("");//发送消息后清除消息编辑框中的文本
				//通过网络发送消息
				pageDelegate.postCommand(SendMessageInfoCmd.getPushInfoResult(infoBean), new CmdCallback<SendMessageResultInfo>(){

					@Override
					public void onSuccess(SendMessageResultInfo data) {
						logSendResult(data);
					}

					private void logSendResult(SendMessageResultInfo data) {
						if (data != null) {
							LogUtils.d(TAG, "消息发送结果" + data.getStatus());
						}
					}
					
					@Override
					public void onFail(Exception e) {
						super.onFail(e);
					}
				});
			} else {
				Toast.makeText(ModuleLiveLiveShowActivity.this, R.string.module_say_something_and_try, Toast.LENGTH_SHORT).show();
			}
			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 服务器端返回消息后放到消息滚动框中
	 */
	private void showMessage(String msg) {
		// Expects an outer JSON object whose "body" field is itself a JSON string with level, name
		// and message. For example
		// {"body":"{\"level\":\"3\",\"name\":\"Sam\",\"message\":\"hi\"}"} is shown as "Lv3
		// Sam:hi". Missing keys become "" through optString, and a missing body makes new
		// JSONObject("") throw, which is caught and logged.
		try {
			if (msg == null || "".equals(msg) || msg.length() == 0) {
				return;
			}
			//得到消息体
			JSONObject json = new JSONObject(msg);
			String bodyStr = json.optString("body");
			//获取当前用户uid
			CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
			String uid = currentUser != null && currentUser.getUser() != null ? String.valueOf(currentUser.getUser().getUid()) : null;
			//得到body中的内容
			JSONObject bodyJson = new JSONObject(bodyStr);
			//解析体内内容
			String selfUid = bodyJson.optString("uid");//传递消息当前用户的uid
			String level = bodyJson.optString("level");
			String name = bodyJson.optString("name");
			String msgContent = bodyJson.optString("message");
			showMessageTextView(level, name, msgContent);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 往容器中添加内容
	 */
	private void showMessageTextView(String level, String name, String msgContent) {
		try {
			// The prefix "Lv" + level + " " + name + ":" is coloured yellow and the rest white;
			// for "Lv3 Sam:hi" span1 covers 0–8 and span2 covers 8–10.
			SpannableString ss = new SpannableString("Lv"  
			        + level + " " +  name+ ":" + msgContent); 
			//span1为颜色
			ForegroundColorSpan span1 = new ForegroundColorSpan(
					this.getResources().getColor(R.color.module_live_level_text_color_yellow));
			//span2跟内容相关
			ForegroundColorSpan span2 = new ForegroundColorSpan(Color.WHITE);
			ss.setSpan(span1, 0, ("Lv" + level + " " + name + ":").length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			ss.setSpan(span2, ("Lv" + level + " " + name + ":").length(), ss.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			/**
			 * 设置linearlayout布局属性
			 */
			//创建一个线性布局管理器
			LinearLayout lin = new LinearLayout(this);
			//设置线性布局管理器的方向为水平排列
			lin.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lin.setLayoutParams(param);
			// param is the same object already set on lin, so these margins still take effect at
			// layout; 5 dp at density 2.0 becomes 10 px.
			param.setMargins(0, dip2px(this, 5), 0, dip2px(this, 5));
			/**
			 * 设置等级text属性
			 */
			TextView levelTv = new TextView(this);
			levelTv.setText(ss);
			//设置背景图
			lin.setBackgroundResource(R.drawable.module_live_show_chat_message_bg4);
			// setTextAppearance is applied after setText; the spans on the text set their own
			// colours.
			levelTv.setTextAppearance(this, R.style.Module_Live_module_live_show_message_style);
			/**
			 * 添加控件到线性布局管理器中
			 */
			lin.addView(levelTv);
			lin.setPadding(dip2px(this, 8), 0, dip2px(this, 8), 0);
			/**
			 * 添加线性管理器到linearlayout中
			 */
			mMessageBoxLinearLayout.addView(lin);
			/**
			 * 执行自动往下滚
			 */
			mScrollView.post(new Runnable() {  
		           // Posted so it runs after the new row has been measured and laid out; scrolling
		           // straight away would stop short of the last row.
		           public void run() {  
		                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);  
		           } }
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 5 dp at
        // density 3.0 gives 15.5, which becomes 15, and at density 1.5 gives 8.
        return (int) (dpValue * scale + 0.5f);  
    }  
  
    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */  
    public int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Inverse of dip2px with the same rounding: 45 px at density 3.0 gives 15.5, which becomes
        // 15 dp.
        return (int) (pxValue / scale + 0.5f);  
    }  
	
	private void playVideo(SurfaceTexture surfaceTexture) {
		// Clears the ready flag first so onResume cannot start this new player before onPrepared.
		doCleanUp();
		try {
			if (path == "") {
				Toast.makeText(ModuleLiveLiveShowActivity.this, "当前没有直播!", Toast.LENGTH_LONG).show();
			} else {
				try {
					mMediaPlayer = new MediaPlayer(this, true);
				} catch (Exception e) {
					Toast.makeText(ModuleLiveLiveShowActivity.this, "当前设备不支持本播放器!", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				// Construction failed, for example on an unsupported device; returning here leaves
				// the loading overlay visible.
				if (mMediaPlayer == null) {
					Log.d(TAG, "MediaPlayer初始化失败!");
					return;
				}
				
				// 画质设置
				mMediaPlayer.setVideoQuality(16);
				mMediaPlayer.setDataSource(path);
				Log.d(TAG, "播放地址: " + path);
				// The Surface wraps the texture handed in by the TextureView and is stored so
				// releaseMediaPlayer can release it.
				mSurface = new Surface(surfaceTexture);
				mMediaPlayer.setSurface(mSurface);
				// Returns immediately; playback actually starts in onPrepared once the stream is
				// ready.
				mMediaPlayer.prepareAsync();
				// 播放器配置
				mMediaPlayer.setOnPreparedListener(this);
				mMediaPlayer.setOnInfoListener(this);
				mMediaPlayer.setOnBufferingUpdateListener(this);
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setOnErrorListener(this);
				// Makes the hardware volume keys adjust the music stream while this screen is
				// shown.
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
			}
		} catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
			loadingRL.setVisibility(View.GONE);
			Toast.makeText(ModuleLiveLiveShowActivity.this, "播放失败!", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 播放结束后重新加载片源
		mp.stop();
		// After stop and reset the same player object is reused: it is given the same path again
		// and re-prepared, and onPrepared restarts playback. An IOException ends the reload,
		// leaving the player idle.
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
		// Hides the overlay, marks the player ready and starts it; the message sent to mHandler
		// reaches only its default branch.
		loadingRL.setVisibility(View.GONE);
		mIsVideoReadyToBePlayed = true;
		if (mIsVideoReadyToBePlayed) {startVideoPlayback();
			mHandler.sendEmptyMessage(MSG_TOUCH_VIDEO);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onResume() {
		// Read by the NetWorkEvent handler to decide whether a network change may restart
		// playback.
		isForeground = true;
		isForeground = true;
		// Resumes only a prepared player that is not already playing; an unprepared one is started
		// later by onPrepared.
		if (mMediaPlayer != null && mIsVideoReadyToBePlayed && mMediaPlayer.isPlaying() == false) {
			mMediaPlayer.start();
		}
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		// Pauses while in the background; onResume restarts it.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismisses any open dialogs, then frees the player and surface. releaseMediaPlayer nulls
		// mMediaPlayer, so the later null checks skip a second release. Afterwards it drops the
		// connectivity receiver, EventBus and the chat receiver.
		super.onDestroy();
		isInited = false;
		if (mPD != null && mPD.isShowing()) {
			mPD.dismiss();
		}
		
		if (exitPlayVideoDialog != null && exitPlayVideoDialog.isShowing()) {
			exitPlayVideoDialog.dismiss();
		}
		if (mNotifyVideoOverDialog != null && mNotifyVideoOverDialog.isShowing()) {
			mNotifyVideoOverDialog.dismiss();
		}
		//对视频控制操作
		if (mMediaPlayer != null) {
			releaseMediaPlayer();
		}
		
		doCleanUp();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer = null;
		
		//销毁网络状态广播
		if (netWorkReceiver != null) {
			unregisterReceiver(netWorkReceiver);
		}
		//取消订阅event事件
		EventBus.getDefault().unregister(this);
		
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
		
	}
	
	/**
	 * Releases and nulls the player and its Surface; the null checks mean a second call does
	 * nothing.
	 */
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
	
	/**
	 * Only resets the ready flag; the player itself is left as is.
	 */
	private void doCleanUp() {
		mIsVideoReadyToBePlayed = false;
	}
	
	/**
	 * 开始播放视频
	 */
	private void startVideoPlayback() {
		// Called only from onPrepared, so the player has already finished preparing.
		mMediaPlayer.start();
	}
	
	/**
	 * 根据视频宽高比调整TextureView的尺寸，横屏时计算居中偏移量
	 */
	private void adjustAspectRatio(int videoWidth, int videoHeight) {

		// aspectRatio is height over width. In portrait the view spans the screen width and its
		// height follows: a 1280×720 video on a 1080 px wide screen gives 0.5625 and 607 px. In
		// landscape the height is the screen height and the width follows: 1080 / 0.5625 gives
		// 1920.
		double aspectRatio = (double) videoHeight / videoWidth;
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		int viewWidth;
		int viewHeight;
		int newWidth;
		int newHeight;
		if (!isScreenOnLanscope()) {
			// 竖屏模式
			viewWidth = screenWidth;
			viewHeight = mTextureView.getMeasuredHeight();
			newWidth = viewWidth;
			newHeight = (int) (viewWidth * aspectRatio);

		} else {
			// 横屏模式
			viewWidth = mTextureView.getMeasuredWidth();
			viewHeight = mTextureView.getMeasuredHeight();
			newHeight = screenHeight;
			newWidth = (int) (newHeight / aspectRatio);
		}
		ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
		lp.height = newHeight;
		if (isScreenOnLanscope()) {
			// In landscape the computed height is replaced by MATCH_PARENT; only the computed
			// width is kept.
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		lp.width = newWidth;
		mTextureView.setLayoutParams(lp);
		
		int xoff = 0;	// x offset to center video view
		int yoff = 0;
		if (isScreenOnLanscope()) {
			// Half the gap between the measured view size and the new size, used to centre the
			// video; for example, a 2000 px view and 1920 px video give an x offset of 40.
			xoff = (viewWidth - newWidth) / 2;
			yoff = (viewHeight - newHeight) / 2;
			hideAllExceptVideo();
		}

		Matrix transform = new Matrix();
		mTextureView.invalidate();//视图置为无效状态，会导致视图重绘
		mTextureView.requestLayout();//重新对其进行布局
		
		// Stored for showCloseWidget, which places the close button relative to the video's
		// corner.
		offsetX = xoff;
		offsetY = yoff;
	}

	/**
	 * 视频控制
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// Starts playback only if Vitamio is already ready; otherwise handleVitamioInit starts it
		// once initialisation finishes.
		surfaceTxure = surface;
		if (Vitamio.isInitialized(this)) {
			playVideo(surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		Log.d("LiveActivity1", "onSurfaceTextureSizeChanged()被调用...");
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// When the texture goes away the player and its Surface are released; a later
		// onSurfaceTextureAvailable builds a new player through playVideo.
		surfaceTxure.release();
		if (mMediaPlayer != null) {
			releaseMediaPlayer();
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// No codes are handled; every info event returns false.
		switch(what){

		default:return false;
		}
	}


	/**
	 * 以下是满屏情况下对于互动按钮的控制
	 */
	private ImageView closeBtn;
	/**
	 * Pixel offsets of the centred video, set by adjustAspectRatio.
	 */
	private int offsetX;
	private int offsetY;
	private static final int MSG_Hide_CLOSE_BTN = 777;
	private static final int HIDE_BNT_AFTER_TIME = 5000;
	/**
	 * Sent to mHandler after preparation; ActivityHandler has no case for it.
	 */
	private static final int MSG_TOUCH_VIDEO = 888;
	/**
	 * Set in onSurfaceTextureAvailable and released in onSurfaceTextureDestroyed.
	 */
	private SurfaceTexture surfaceTxure;
	
	/**
	 * 全屏情况下显示close按钮
	 */
	private void showCloseWidget() {
		//绑定视图
		closeBtn.setVisibility(View.VISIBLE);
		//动态调整位置
  		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
		// Places the button 20 px inside the video's top-left corner; with zero offsets both
		// margins are 20 px.
		lp.topMargin = offsetY+20;
		lp.leftMargin = offsetX+20;
		closeBtn.setLayoutParams(lp);
		closeBtn.requestLayout();//重新对其进行布局
		
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Only a toast per known error code; every code, known or not, returns false.
		switch(what){
        case PlayerStatusCode.MEDIA_ERROR_TIMED_OUT:
        	Toast.makeText(this, "操作超时", Toast.LENGTH_SHORT).show();
        	break;
        case PlayerStatusCode.MEDIA_ERROR_IO:
        	Toast.makeText(this, "文件或者网络相关操作错误", Toast.LENGTH_SHORT).show();
        	break;
        case PlayerStatusCode.MEDIA_ERROR_MALFORMED:
        	Toast.makeText(this, "视频格式不正确", Toast.LENGTH_SHORT).show();
        	break;
        case PlayerStatusCode.MEDIA_ERROR_UNSUPPORTED:
        	Toast.makeText(this, "不支持该种视频格式", Toast.LENGTH_SHORT).show();
        	break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * 订阅事件，获取后台的推送消息
	 * @param event
	 */
	public void onEventMainThread(ModuleLiveStatusEvent event) {
		// A status of -1 marks the end of the stream and opens a one-button dialog whose confirm
		// button frees the player and closes the screen; other statuses are ignored.
		try {
			/**
			 * 视频已结束
			 */
			if (event.getStatus() == -1) {
				String msgContent = getResources().getString(R.string.module_live_live_over_tip);
				String leftBtnText = getResources().getString(R.string.module_live_confirm);
				// Empty because mode 0, set below, shows only one button.
				String rightBtnText = "";
				mNotifyVideoOverDialog = (ModuleLiveTipDialog) ModuleLiveTipDialog.getInstance(this).initView(msgContent, leftBtnText, rightBtnText, new ModuleLiveTipDialog.ModuleLiveTipDialogClickCallback() {

					@Override
					public void onBtnOneClick() {//退出当前界面，重新回到直播列表
						releaseMediaPlayer();
						doCleanUp();
						ModuleLiveLiveShowActivity.this.finish();
					}

					@Override
					public void onBtnTwoClick(Dialog dialog) {
						dialog.dismiss();
					}
					
				});
				mNotifyVideoOverDialog.setDialogBtnMode(0);//修改按钮个数为1个
				mNotifyVideoOverDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 网络状态变化监听消息(-1:未联网;0:非wifi;1:wifi)
	 * @param event
	 */
	public void onEventMainThread(NetWorkEvent event) {
		/**
		 * 如果为非wifi环境， 需要给出相应提示
		 */
		if (event != null) {
			// Mobile data warns about traffic and restarts playback if in the foreground; -1 (no
			// network) pauses; wifi restarts playback if in the foreground. The first wifi event
			// only sets isInited, so it shows no toast.
			switch(event.getEvent()) {
			case NetWorkEvent.NETWORK_CONNECT_MOBILE://非wifi环境
				Toast.makeText(ModuleLiveLiveShowActivity.this, "当前是非wifi环境，继续观看可能会产生额外的流量费用...", Toast.LENGTH_LONG).show();
				if (mMediaPlayer != null && isForeground) {
					mMediaPlayer.start();
				}
				break;
			case -1://未联网
				Toast.makeText(ModuleLiveLiveShowActivity.this, "网络已断开!", Toast.LENGTH_LONG).show();
				if (mMediaPlayer != null) {
					mMediaPlayer.pause();
				}
				break;
			case NetWorkEvent.NETWORK_CONNECT_WIFI://wifi环境
				if (isInited) {
					Toast.makeText(ModuleLiveLiveShowActivity.this, "正在连接wifi...", Toast.LENGTH_LONG).show();
				} else {
					isInited = true;
				}
				if (mMediaPlayer != null && isForeground) {
					mMediaPlayer.start();
				}
				break;
			default:break;
			
			}
		}
	}
	
	
	/**
	 * Handler for in-activity messages; it holds the activity only weakly.
	 */
	private ActivityHandler mHandler;
	private static final int MESSAGE_NUM = 7;
	private static final int CHECK_PUBLISH_EXIST = 999;
	
	/**
	 * Static with a WeakReference so queued messages do not keep a destroyed activity alive; every
	 * message currently falls to the default branch.
	 */
	private static class ActivityHandler extends Handler {

		private final WeakReference<ModuleLiveLiveShowActivity> activityRef;
		public ActivityHandler(ModuleLiveLiveShowActivity activity) {
			activityRef = new WeakReference<ModuleLiveLiveShowActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}
	
	/**
	 * 启动Vitamio
	 * @param ctx
	 * @return
	 */
	public final boolean checkVitamioLibs(Activity ctx) {  
	    // When Vitamio is not ready, an AsyncTask shows a non-cancelable progress dialog,
	    // initialises it in the background, then dismisses the dialog through uiHandler. On
	    // success it starts playback if the surface is ready; on failure it shows a toast. When
	    // Vitamio is already ready nothing happens here.
	    try {  
	        if (!Vitamio.isInitialized(ctx)) {  
	            uiHandler = new DialogDismissHandler(this);  
	            
	            new AsyncTask<Object, Object, Boolean>() {  
	                @Override  
	                protected Boolean doInBackground(Object... params) {  
	                    return initVitamio(params);  
	                }  
	            
	                @Override  
	                protected void onPostExecute(Boolean inited) {  
	                    handleVitamioInit(inited);  
	                }  
	            
	                @Override  
	                protected void onPreExecute() {  
	                    mPD = new ProgressDialog(ModuleLiveLiveShowActivity.this);  
	                    mPD.setCancelable(false);  
	                    mPD.setMessage("正在分配房间，请稍候...");  
	                    mPD.show();  
	                }  
	            
	                protected Boolean initVitamio(Object... params) {  
	                    // Looks up the raw resource "libarm" by name; getIdentifier returns 0 when
	                    // no such resource exists.
	                    return Vitamio.initialize(ModuleLiveLiveShowActivity.this, getResources().getIdentifier("libarm", "raw", getPackageName()));
	                }  
	            
	                protected void handleVitamioInit(Boolean inited) {  
	                    if (inited) {  
	                        uiHandler.sendEmptyMessage(0);  
	                        // Covers the case where the texture became available before
	                        // initialisation finished and onSurfaceTextureAvailable skipped
	                        // playback; the null check prevents a second player.
	                        if (mMediaPlayer == null && mTextureView.isAvailable()) {
	                            playVideo(mTextureView.getSurfaceTexture());
	                        }
	                    } else {  
	                        uiHandler.sendEmptyMessage(0);
	                        Toast.makeText(ModuleLiveLiveShowActivity.this, "当前设备不支持本播放器！", Toast.LENGTH_SHORT).show();  
	                    }  
	                }  
	            }.execute();  
	        }  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    // Returns true whether or not initialisation succeeds; the outcome is reported only
	    // through the toast.
	    return true;  
	}  
	
	
	/**  
     * 关闭ProgressDialog的Handler  
     */
    private static class DialogDismissHandler extends Handler {  
        /**
         * Weak so a pending dismiss message does not keep the activity alive; the referent is cast
         * back to this activity.
         */
        private WeakReference<Context> contextRef;
        
        public DialogDismissHandler(Context context) {  
            contextRef = new WeakReference<Context>(context);  
        }  
        
        @Override  
        public void handleMessage(Message msg) {  
            ModuleLiveLiveShowActivity ctx = (ModuleLiveLiveShowActivity) contextRef.get();  
            switch (msg.what) {  
                case 0:  
                    // Dismisses only a dialog that still exists and is showing; if the activity is
                    // gone, nothing happens.
                    if (ctx != null && ctx.mPD != null && ctx.mPD.isShowing()) {
                        ctx.mPD.dismiss();
                    }
                default:  
                    break;  
            }  
        }  
    } 
    
	/**
	 * 横屏-屏蔽除视频之外的其他元素
	 */
	private void hideAllExceptVideo() {
		// Hides the input row and chat area and stretches the top container to the full height,
		// leaving only the video.
		sendMsgLL.setVisibility(View.GONE);
		msgContainer.setVisibility(View.GONE);
		ViewGroup.LayoutParams lop = topViewContainer.getLayoutParams();
		lop.height = ViewGroup.LayoutParams.MATCH_PARENT;
		topViewContainer.setLayoutParams(lop);
		topViewContainer.requestLayout();
	}
	
	
	/**
	 * Inner class so it can call showMessage on this activity; the "key_message" extra carries the
	 * JSON that showMessage parses.
	 */
	public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again because onReceive gets every intent the filter lets through.
            if ("com.nd.sdp.android.module.message_received_action".equals(intent.getAction())) {
    			String message = intent.getStringExtra("key_message");
    			LogUtils.d(TAG, "message = " + message);
    			showMessage(message);
            }
        }
    }

}
