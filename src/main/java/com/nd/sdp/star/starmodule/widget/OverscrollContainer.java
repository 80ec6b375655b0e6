/*
 * The wrapped view, built by the subclass's createOverscrollView, fills the container. Horizontal
 * drags are intercepted only when that view cannot scroll further in the drag's direction. After
 * that, onTouchEvent shifts the view and, on release, animates it back and reports the pulled
 * edge. mDownX and mDragging carry the gesture from interception into onTouchEvent.
 */
package com.nd.sdp.star.starmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one scrolling view. Dragged past its first (left) or last (right) position, the view
 * follows the finger at half speed; released after a drag of at least the threshold, it springs
 * back and the callback is told which edge was pulled.
 */
public abstract class OverscrollContainer<T extends View> extends FrameLayout {
    public enum OverScrollResetPos {
        ResetLeft, ResetRight
    }

    public interface IScrollRestCallBack {
        void reset(OverScrollResetPos pos);
    }

    private final T mOverscrollView;
    private final int mTouchSlop;
    private IScrollRestCallBack mCallBack;
    /**
     * Stays 0 until setCallBackData runs, and while 0 every intercepted pull reaches the callback.
     */
    private int mThreshold;
    private float mDownX;
    private boolean mDragging;

    public OverscrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Moves shorter than the touch slop are not taken as drags, so taps and jitter still reach
        // the inner view.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mOverscrollView = createOverscrollView();
        addView(mOverscrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createOverscrollView();

    public T getOverscrollView() {
        return mOverscrollView;
    }

    /** thresholdPx: how far a pull must go to count. */
    public void setCallBackData(IScrollRestCallBack callBack, int thresholdPx) {
        mCallBack = callBack;
        mThreshold = thresholdPx;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - mDownX;
            // A rightward drag is taken only if the view cannot scroll left (the first page), and
            // a leftward drag only if it cannot scroll right (the last page). Once this returns
            // true, the framework sends the rest of the gesture to onTouchEvent, so later moves
            // are not checked here.
            mDragging = (dx > mTouchSlop && !mOverscrollView.canScrollHorizontally(-1))
                    || (dx < -mTouchSlop && !mOverscrollView.canScrollHorizontally(1));
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // dx is measured from the ACTION_DOWN position recorded in onInterceptTouchEvent.
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // The view moves half the finger's travel: a 200 px pull shifts it 100 px.
                mOverscrollView.setTranslationX(dx / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The spring-back runs on every release or cancel, whatever the distance.
                mOverscrollView.animate().translationX(0).start();
                // Example: with a threshold of 100, a release at dx = -150 reports ResetRight and
                // one at dx = +150 reports ResetLeft. mDragging rules out gestures that never
                // passed interception.
                if (mDragging && mCallBack != null && Math.abs(dx) >= mThreshold) {
                    mCallBack.reset(dx > 0 ? OverScrollResetPos.ResetLeft : OverScrollResetPos.ResetRight);
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
