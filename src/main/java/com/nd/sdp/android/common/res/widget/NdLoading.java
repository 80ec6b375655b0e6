/*
 * Shows a loading indicator: a ring bitmap that turns 10 degrees on each draw, around an inner
 * picture that fills with a scrolling sine-shaped water line as progress rises. startLoading posts
 * RefreshProgressRunnable, which invalidates every 60 ms until progress reaches mMax or
 * finishLoading sets mIsLoadingFinish. updateProgress turns a pair of sizes into a 0..100 value
 * that calculateWave uses on each draw. Every onDraw moves the animation forward, both the
 * rotation and the wave phase, so the redraw rate sets the speed. The view is always measured to
 * the ring bitmap plus padding; its bitmaps are recycled on detach and decoded again on attach.
 */
package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.nd.sdp.android.common.res.R;

/**
 * 自定义进度条控件
 * 
 */
public class NdLoading extends View {

    /**
     * 内部中心图片画布与圆形进度条图片画布之间的Y偏移距离(像素)
     */
    private static final int OFFSET_Y = 0;

    /**
     * Upper limit of mProgress used by updateProgress and the starting value of mMax; the refresh
     * loop stops once progress reaches it.
     */
    private static final int MAX_PROGRESS = 100;

    /**
     * Wave amplitude in pixels, also added to the water height so that at zero progress the lowest
     * trough lies on the bottom edge: y = height - (-3) - 3 = height.
     */
    private static final float STRETCH_FACTOR_A = 3;
    /**
     * Delay in milliseconds between the redraws posted by RefreshProgressRunnable.
     */
    private static final int INVALIDATE_OFFSET = 60;
    /**
     * Number of wave samples the phase moves on each draw, which makes the wave scroll sideways.
     */
    private static final int TRANSLATE_X_SPEED = 4;

    // 循环主进度条背景
    private Bitmap mCircleProgressBitmap;
    // 当前进度条值
    private int mProgress = 0;
    // 主进度条最大值
    private int mMax = MAX_PROGRESS;
    // ND背景图片
    private Bitmap mNdBackgroundBitmap;
    // ND内容图片
    private Bitmap mNdForegroundBitmap;
    /**
     * Size of the whole control without padding, taken from the ring bitmap.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Size of the inner area that holds the background and the wave-clipped foreground, taken from
     * the foreground bitmap.
     */
    private int mCenterCanvasWidth;
    private int mCenterCanvasHeight;
    /**
     * Offsets that center the inner area inside the ring.
     */
    private int mXCanvasTranslate = 0;
    private int mYCanvasTranslate = 0;
    // 波形位置数组
    private float[] mYPositions;
    // 重置的波形位置数组
    private float[] mResetYPositions;
    // 波形的角频率系数
    private float mCycleFactorW;

    private Paint mPaint;

    private int mProgressUpdateOffset = 5;
    private float mRotateDegrees = 0;
    private boolean mIsLoadingFinish = false;
    private AnimEndCommand mAnimEndCommand;
    /**
     * Water level in pixels above the bottom of the inner area, computed again from progress on
     * every draw.
     */
    private int mWaterHeight;
    /**
     * Current wave phase as a start index into mYPositions; calculateWave keeps it in [0,
     * mCenterCanvasWidth).
     */
    private int mWaveXOffset;
    private int mWaveXOffsetSpeed;

    private DrawFilter mDrawFilter;

    /**
     * Created on the first startLoading call and reused after that; cleared on detach.
     */
    RefreshProgressRunnable refreshProgressRunnable;

    public NdLoading(Context context) {
        this(context, null);
    }
    public NdLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NdLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Also runs again from onAttachedToWindow after a detach has recycled the bitmaps. For
     * example, a ring 120 px wide and content 80 px wide give mXCanvasTranslate = (120 - 80) / 2 =
     * 20.
     */
    private void initView() {
        Resources resources = getResources();
        mCircleProgressBitmap = BitmapFactory.decodeResource(resources, R.drawable.general_loading_nd_circle);
        mNdBackgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.general_loading_nd_surface);
        mNdForegroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.general_loading_nd_content);
        mViewWidth = mCircleProgressBitmap.getWidth();
        mViewHeight = mCircleProgressBitmap.getHeight();
        mCenterCanvasWidth = mNdForegroundBitmap.getWidth();
        mCenterCanvasHeight = mNdForegroundBitmap.getHeight();
        mXCanvasTranslate = (mViewWidth - mCenterCanvasWidth) / 2;
        mYCanvasTranslate = (mViewHeight - mCenterCanvasHeight) / 2 - OFFSET_Y;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(Color.GREEN);
        // Adds anti-aliasing and bitmap filtering to every draw, so the rotated ring and the
        // clipped wave edge look smooth.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        initWave();
    }

    /**
     * Precomputes one full sine period across the inner width; for a width of 80, w = 2π/80, so
     * sample 20 is 3·sin(π/2) = 3 px.
     */
    private void initWave() {
        mYPositions = new float[mCenterCanvasWidth];
        mResetYPositions = new float[mCenterCanvasWidth];
        mCycleFactorW = (float) (2 * Math.PI / mCenterCanvasWidth);

        for (int i = 0; i < mCenterCanvasWidth; i++) {
            mYPositions[i] = (float) (OFFSET_Y + STRETCH_FACTOR_A * Math.sin(mCycleFactorW * i));
        }
        mWaveXOffsetSpeed = TRANSLATE_X_SPEED;
    }

    /**
     * Rotates the wave left by mWaveXOffset into mResetYPositions; with 80 samples and offset 4,
     * samples 4..79 fill slots 0..75 and samples 0..3 fill slots 76..79. The offset must stay
     * below the array length, or the first copy length would be negative.
     */
    private void calculatePositionY() {
        int yOneInterval = mYPositions.length - mWaveXOffset;
        System.arraycopy(mYPositions, mWaveXOffset, mResetYPositions, 0, yOneInterval);
        System.arraycopy(mYPositions, 0, mResetYPositions, yOneInterval, mWaveXOffset);
    }

    private Path calculateWave() {
        calculatePositionY();
        // The integer division runs before the amplitude is added: height 80 and progress 50 give
        // 80·50/100 + 3 = 43.
        mWaterHeight = (int) ((mCenterCanvasHeight * mProgress / mMax) + STRETCH_FACTOR_A);
        Path path = new Path();
        float beginY = 0;
        float y = 0;
        for (int i = 0; i < mCenterCanvasWidth; i++) {
            // Canvas y grows downward, so taking the water height away from the bottom lifts the
            // line as progress grows; where the wave sample is 0 and the height is 43, the line
            // sits at y = 80 - 43 = 37.
            y = mCenterCanvasHeight - mResetYPositions[i] - mWaterHeight;
            if (i == 0) {
                beginY = y;
                path.moveTo(i, y);
            } else {
                path.lineTo(i, y);
            }
        }

        // Closing the outline through both bottom corners makes the clip cover the whole area
        // below the wave.
        path.lineTo(mCenterCanvasWidth, mCenterCanvasHeight);
        path.lineTo(0, mCenterCanvasHeight);
        path.lineTo(0, beginY);
        // Moving the phase after the path is built makes the next draw show the wave 4 samples
        // further along; the phase wraps to 0 at the width.
        mWaveXOffset += mWaveXOffsetSpeed;
        if (mWaveXOffset >= mCenterCanvasWidth) {
            mWaveXOffset = 0;
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(mDrawFilter);

        // The padding shift applies to everything drawn afterwards; the save/restore pair keeps
        // the rotation on the ring only.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.save();
        canvas.rotate(mRotateDegrees, mViewWidth / 2, mViewHeight / 2);
        // Turns 10 degrees per frame; from 350 the step gives 360, which is past 359, so the angle
        // returns to 0.
        mRotateDegrees += 10;
        if (mRotateDegrees > 359) {
            mRotateDegrees = 0;
        }
        canvas.drawBitmap(mCircleProgressBitmap, 0, 0, mPaint);
        canvas.restore();

        // Moves into the inner area and draws the background whole; the foreground is then drawn
        // through the wave clip, so only the part below the water line shows.
        canvas.translate(mXCanvasTranslate, mYCanvasTranslate);
        canvas.drawBitmap(mNdBackgroundBitmap, 0, 0, mPaint);
        canvas.save();
        Path path = calculateWave();
        canvas.clipPath(path);
        canvas.drawBitmap(mNdForegroundBitmap, 0, 0, mPaint);
        canvas.restore();
    }


    /**
     * 开始加载
     */
    public void startLoading() {
        setVisibility(View.VISIBLE);
        mProgress = 0;
        mIsLoadingFinish = false;
        if (refreshProgressRunnable == null) {
            refreshProgressRunnable = new RefreshProgressRunnable();
        }
        // Removing before posting keeps only one refresh chain running, even if startLoading is
        // called again while loading.
        removeCallbacks(refreshProgressRunnable);
        post(refreshProgressRunnable);
    }

    /**
     * 加载完毕
     * @param needAnimDismiss 是否需要动画消失
     * @param command 动画执行完后要执行的命令
     */
    public void finishLoading(boolean needAnimDismiss, AnimEndCommand command) {
        // Setting this flag also ends the refresh loop on its next run.
        mIsLoadingFinish = true;
        mAnimEndCommand = command;
        if (needAnimDismiss) {
            startEndAnim();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Turns a size pair into 0..100: 3 of 4 gives (int)(0.75·100) = 75. A redraw is requested only
     * when the value grows, and postInvalidate can be called off the UI thread. Negative results
     * are set to 0.
     */
    public void updateProgress(long currentSize, long latestSize) {
        float ratio = ((float) currentSize) / latestSize;
        int newProgress = (int) (ratio * MAX_PROGRESS);
        if (newProgress > mProgress) {
            postInvalidate();
        }
        mProgress = newProgress;
        if (mProgress < 0) {
            mProgress = 0;
        }
    }

    /**
     * Shrinks the view to nothing around its center while fading it out, both over 500 ms; when
     * the animation ends the view is hidden and the stored command runs.
     */
    private void startEndAnim() {
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        animationSet.addAnimation(scaleAnimation);

        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animationSet.addAnimation(animation);

        startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                if (mAnimEndCommand != null) {
                    mAnimEndCommand.execute();
                }
            }

        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's limits and always asks for exactly the ring size plus padding; a
        // 120 px ring with 10 px padding on each side measures 140.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mViewWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mViewHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching sets the bitmaps to null, so a reattached view has to decode them again before
        // drawing.
        if (mCircleProgressBitmap == null) {
            initView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycles the bitmaps and removes the pending refresh, so no redraw is queued for a
        // detached view.
        if (mCircleProgressBitmap != null) {
            mCircleProgressBitmap.recycle();
            mCircleProgressBitmap = null;
        }
        if (mNdBackgroundBitmap != null) {
            mNdBackgroundBitmap.recycle();
            mNdBackgroundBitmap = null;
        }
        if (mNdForegroundBitmap != null) {
            mNdForegroundBitmap.recycle();
            mNdForegroundBitmap = null;
        }
        if (refreshProgressRunnable != null) {
            removeCallbacks(refreshProgressRunnable);
            refreshProgressRunnable = null;
        }
        super.onDetachedFromWindow();
    }


    /**
     * Redraw loop that posts itself again every 60 ms while loading is unfinished and progress is
     * below max; otherwise it marks loading finished, and only startLoading starts the loop again.
     */
    private class RefreshProgressRunnable implements Runnable {

        @Override
        public void run() {
            synchronized (NdLoading.this) {
                invalidate();
                if (!mIsLoadingFinish && mProgress < mMax) {
                    NdLoading.this.postDelayed(this, INVALIDATE_OFFSET);
                } else {
                    mIsLoadingFinish = true;
                }
            }
        }
    }

    /**
     * Callback that the end animation's listener runs after the view has been hidden.
     */
    public interface AnimEndCommand {
        /**
         * 动画执行完毕后要执行的命令
         */
        void execute();
    }

}
