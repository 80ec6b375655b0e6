package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for the library's GifDrawable (the code names it by its shrunk name c): shows the GIF's
 * first frame and keeps the play state; c() rewinds (reset).
 */
public class c extends BitmapDrawable implements Animatable {
    private boolean mPlaying;

    public c(Resources res, int id) {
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

    /** reset: back to the first frame. */
    public void c() {
        invalidateSelf();
    }
}
