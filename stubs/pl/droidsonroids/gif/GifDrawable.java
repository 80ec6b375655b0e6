package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for the library's GifDrawable: shows the GIF's first frame and keeps the play state;
 * reset() rewinds.
 */
public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean mPlaying;

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    @Override
    public void start() {
        mPlaying = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        mPlaying = false;
    }

    @Override
    public boolean isRunning() {
        return mPlaying;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Back to the first frame. */
    public void reset() {
        invalidateSelf();
    }
}
