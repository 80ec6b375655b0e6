/*
 * Plays one video full screen from a path or URL and lets the user close it with a single tap. The
 * path and resume position come from the launching intent's extras, or from the saved state when
 * the activity is recreated. onSaveInstanceState writes both values back under the same keys.
 * afterCreate reads state first, then wires views and listeners, and only then starts playback. A
 * loading panel stays up until the player reports it is prepared, and it comes back with a failure
 * message if the player reports an error.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nd.sdp.star.ministar.R;
import com.nd.smartcan.frame.view.SmartCanActivity;

public class TopicMainPlayVideoActivity extends SmartCanActivity{

    private VideoView mVideoView;
    private TextView mtvLoadTip;
    private LinearLayout	mllLoading;

    /**
     * Playback position in milliseconds to seek to once playback starts; it stays 0 unless a
     * bundle supplies "KEY_VIDEO_PROGRESS".
     */
    private int		miProgress		= 0;			// 保存视频播放状态
    private String	mstrPath;								// 媒简播放路径

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {

    }

    @Override
    public void afterCreate(Bundle savedInstanceState) {
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must contain the video view, loading panel and tip text looked up in
        // initView, or the later calls fail with a null view.
        setContentView(R.layout.topic_main_play_video_activity);

        // 恢复播放状态
        if (savedInstanceState != null) {
            // Saved state takes priority over the intent, so a recreated activity resumes at the
            // saved position and does not restart at the intent's value.
            parseBundle(savedInstanceState);
        }else{
            parseBundle(this.getIntent().getExtras());
        }

        // This order matters: mstrPath and miProgress must be filled before playVideo, and the
        // listeners must be set before start so that prepare and error events are not missed.
        initView();
        initVideoView();
        playVideo();
    }

    /********************************************************************
     * initController and initData(数据初始化、控制逻辑)
     ********************************************************************/
    private void initView(){
        mVideoView = (VideoView)findViewById(R.id.topic_main_video_view);
        mllLoading =  (LinearLayout)findViewById(R.id.topic_main_ll_loading);
        mtvLoadTip = (TextView)findViewById(R.id.topic_main_tv_load_tip);
        // Any tap anywhere on the video ends playback and closes the screen when the finger lifts.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mVideoView.stopPlayback();
                    finish();
                }
                // Returning true for every event, ACTION_DOWN included, is what makes the view
                // keep receiving the matching ACTION_UP.
                return true;
            }
        });
    }

    /********************************************************************
     * onSaveInstanceState onRestoreInstanceState
     ********************************************************************/
    private void parseBundle(Bundle bundle){
        if(bundle != null){
            if (bundle.containsKey("KEY_VIDEO_URL")) {
                mstrPath = bundle.getString("KEY_VIDEO_URL");
            }
            if (bundle.containsKey("KEY_VIDEO_PROGRESS")) {
                miProgress = bundle.getInt("KEY_VIDEO_PROGRESS");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("KEY_VIDEO_URL", mstrPath);
        // Stores the live position, not miProgress, so rotating after 12 seconds of viewing
        // resumes at about 12000 ms.
        outState.putInt("KEY_VIDEO_PROGRESS", mVideoView.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    private void playVideo(){
        // With an empty or missing path nothing plays, and the loading panel stays on screen.
        if(!TextUtils.isEmpty(mstrPath)){
            mtvLoadTip.setText(R.string.topic_main_content_loading);
            mVideoView.setVideoPath(mstrPath);
            mVideoView.requestFocus();
            mVideoView.start();
            // Seeking right after start moves to the resume point; with the default 0 playback
            // begins at the start.
            mVideoView.seekTo(miProgress);
        }
    }

    private void initVideoView(){
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Skips UI changes when the callback arrives after the user has already tapped to
                // close.
                if(!isFinishing()){
                    mllLoading.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                }
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(!isFinishing()){
                    mllLoading.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                    mtvLoadTip.setText(R.string.topic_main_load_fail);
                }
                // Returning false leaves the error unhandled by this listener, so VideoView goes
                // on with its default error handling.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
