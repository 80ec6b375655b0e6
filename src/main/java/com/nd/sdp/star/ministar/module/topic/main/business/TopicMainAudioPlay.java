/*
 * Holds one shared MediaPlayer for the process and streams audio URLs through it, forwarding
 * errors and completion to the callback passed last. playAudio first tells a different earlier
 * callback playOver, then resets the player, sets the URL and prepares asynchronously; the
 * prepared listener starts playback. stopPlaying halts and resets the player but leaves the
 * callback registered.
 */
package com.nd.sdp.star.ministar.module.topic.main.business;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.nd.sdp.star.ministar.module.topic.main.callBack.ITopicMainAudioPlayCallBack;

import java.io.IOException;

public class TopicMainAudioPlay {
    private static final int PLAY_STATE_STOP = 0;
    private static final int PLAY_STATE_PLAY = 1;
    private static final int PLAY_STATE_PAUSE = 2;

    /**
     * volatile lets the double-checked locking in getInstance publish a player whose MediaPlayer
     * and listeners are already set up.
     */
    private static volatile TopicMainAudioPlay instance = null;
    private MediaPlayer mPlayer;
    private ITopicMainAudioPlayCallBack mCallBack;
    private int miPlayState = PLAY_STATE_STOP;

    /**
     * The MediaPlayer is created and wired up before the instance is published.
     */
    public static TopicMainAudioPlay getInstance() {
        // The first check skips locking once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from building two players.
        if (instance == null) {
            synchronized (TopicMainAudioPlay.class) {
                if (instance == null) {
                    TopicMainAudioPlay player = new TopicMainAudioPlay();
                    player.initPlayer();
                    instance = player;
                }
            }
        }
        return instance;
    }

    private void initPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(mPrepareListener);
        mPlayer.setOnErrorListener(mErrListener);
        mPlayer.setOnBufferingUpdateListener(mBufferingListerner);
        mPlayer.setOnCompletionListener(mCompleteListener);
    }

    private MediaPlayer.OnBufferingUpdateListener mBufferingListerner = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

        }
    };

    private MediaPlayer.OnPreparedListener mPrepareListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Runs when prepareAsync finishes, so playback begins without a separate start call
            // from the caller.
            mediaPlayer.start();
        }
    };

    private MediaPlayer.OnErrorListener mErrListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Returning false tells MediaPlayer the error was not handled, so it also calls the
            // completion listener: the callback receives playErr and then playOver.
            notifyPlayErr();
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener mCompleteListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (mCallBack != null) {
                mCallBack.playOver();
            }
        }
    };

    public void playAudio(final String strUrl, ITopicMainAudioPlayCallBack callBack) {
        // A different earlier callback is told playOver before it is replaced. Passing the same
        // callback again skips that, and passing null notifies the old one and then clears it.
        if (mCallBack != null && callBack != mCallBack) {
            mCallBack.playOver();
        }
        setCallBack(callBack);
        try {
            if (miPlayState == PLAY_STATE_STOP) {
                // reset returns the player to the idle state, which makes setDataSource legal.
                // prepareAsync returns at once, and playback starts in onPrepared.
                mPlayer.reset();
                mPlayer.setDataSource(strUrl);
                mPlayer.prepareAsync();
            } else if (PLAY_STATE_PAUSE == miPlayState) {
                mPlayer.start();
            } else if (PLAY_STATE_PLAY == miPlayState) {
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.setDataSource(strUrl);
                mPlayer.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            notifyPlayErr();
        } catch (SecurityException e) {
            e.printStackTrace();
            notifyPlayErr();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            notifyPlayErr();
        } catch (IOException e) {
            e.printStackTrace();
            notifyPlayErr();
        }
    }

    /**
     * Stops current playback or a pending preparation. The reset returns the player to idle for the
     * next setDataSource.
     */
    public void stopPlaying() {
        if (mPlayer != null) {
            try {
                // Stops only active playback. The callback is not cleared, so a later playAudio
                // with another callback still sends playOver to this one.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void setCallBack(ITopicMainAudioPlayCallBack callBack) {
        mCallBack = callBack;
    }

    private void notifyPlayErr() {
        if (mCallBack != null) {
            mCallBack.playErr();
        }
    }
}
