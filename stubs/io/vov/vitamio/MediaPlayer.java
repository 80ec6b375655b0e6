package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import localserver.LocalServers;

import org.json.JSONObject;

/**
 * Stand-in for the Vitamio player library's io.vov.vitamio.MediaPlayer (a native player). It decodes
 * and shows nothing, but goes through the player's states: setDataSource keeps the stream address;
 * prepare/prepareAsync ask the stream's host whether the stream is on (the host reaches a local
 * server through the hosts.properties setting, so no address of the code is called; a host no
 * setting names fails), then report onPrepared with the stream's video size, or onError; start,
 * pause and stop play, pause and stop it once prepared; reset and release end it.
 */
public class MediaPlayer {
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;
    public static final int VIDEOQUALITY_LOW = -16;
    public static final int VIDEOQUALITY_MEDIUM = 0;
    public static final int VIDEOQUALITY_HIGH = 16;
    /** The error a stream that cannot be opened gives (file or network). */
    private static final int MEDIA_ERROR_IO = -5;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, END }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile State state = State.IDLE;
    private String path;
    private int videoWidth;
    private int videoHeight;
    private OnPreparedListener onPrepared;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;

    public MediaPlayer(Context context) {
        this(context, false);
    }

    /**
     * Both arguments are ignored in this stub, whereas Vitamio's player uses the context for its
     * native setup and the flag as a preference for hardware decoding.
     */
    public MediaPlayer(Context context, boolean preferHWDecoder) {
    }

    public void setDataSource(String path) throws IOException {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        this.path = path;
        state = State.INITIALIZED;
    }

    /**
     * The surface is ignored here, so no frame is ever drawn, unlike Vitamio, which renders the
     * video onto it.
     */
    public void setSurface(Surface surface) {
    }

    /**
     * The size is ignored in this stub, while Vitamio uses it as the amount of data to buffer
     * before playing.
     */
    public void setBufferSize(long bufSize) {
    }

    /**
     * The quality is ignored here, while Vitamio uses it to trade picture quality for decoding
     * speed.
     */
    public void setVideoQuality(int quality) {
    }

    public void prepare() throws IOException {
        checkPreparable();
        open();
        state = State.PREPARED;
    }

    /** Opens the stream off the main thread; the listeners hear the outcome on the main thread. */
    public void prepareAsync() {
        checkPreparable();
        state = State.PREPARING;
        new Thread(() -> {
            try {
                open();
                mainHandler.post(() -> {
                    if (state == State.PREPARING) {
                        state = State.PREPARED;
                        if (onBufferingUpdate != null) {
                            // Buffering jumps straight to 100 percent in this stub, whereas
                            // Vitamio reports progress as data arrives.
                            onBufferingUpdate.onBufferingUpdate(this, 100);
                        }
                        if (onPrepared != null) {
                            onPrepared.onPrepared(this);
                        }
                    }
                });
            } catch (IOException e) {
                mainHandler.post(() -> {
                    if (state == State.PREPARING) {
                        state = State.IDLE;
                        if (onError != null) {
                            onError.onError(this, MEDIA_ERROR_IO, 0);
                        }
                    }
                });
            }
        }, "vitamio-prepare").start();
    }

    private void checkPreparable() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepare in state " + state);
        }
    }

    /** Asks the stream's host (its local stand-in) for the stream: its video size, or a failure. */
    private void open() throws IOException {
        Uri uri = Uri.parse(path);
        String address = uri.getHost() == null ? null : LocalServers.address(uri.getHost());
        if (address == null) {
            throw new IOException("no local server for the stream " + path);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address + "/play"
                + uri.getEncodedPath()).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("stream " + path + ": " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject stream = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                videoWidth = stream.getInt("width");
                videoHeight = stream.getInt("height");
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Only the state changes here and nothing plays, so the info and completion listeners are kept
     * but never called, unlike Vitamio, which reports buffering and the stream's end through them.
     */
    public void start() {
        if (state == State.PREPARED || state == State.PAUSED || state == State.STARTED) {
            state = State.STARTED;
        }
    }

    public void pause() {
        if (state == State.STARTED) {
            state = State.PAUSED;
        }
    }

    public void stop() {
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED) {
            state = State.STOPPED;
        }
    }

    public void reset() {
        state = State.IDLE;
        path = null;
    }

    public void release() {
        state = State.END;
    }

    public boolean isPlaying() {
        return state == State.STARTED;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }
}
