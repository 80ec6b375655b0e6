package com.nd.android.draggabletip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the drag-to-dismiss badge library: the view follows the finger, tied to its place
 * by a stretching tail of the given colour while within range. Released beyond the range, the view
 * is hidden and onDisappear is called; released within it, the view goes back and onReset is called
 * (with whether it had been dragged out of range meanwhile).
 */
public abstract class GooViewListener implements View.OnTouchListener {
    private static final float RANGE_DP = 80;
    private final View view;
    private final float range;
    private final Tail tail;
    private final PointF down = new PointF();
    private boolean outOfRange;

    public GooViewListener(Context context, View view, int colorRes) {
        this.view = view;
        range = RANGE_DP * context.getResources().getDisplayMetrics().density;
        tail = new Tail(context.getColor(colorRes));
    }

    public abstract void onReset(boolean outOfRange);

    public abstract void onDisappear(PointF dragEvent);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float dx = event.getRawX() - down.x;
        float dy = event.getRawY() - down.y;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down.set(event.getRawX(), event.getRawY());
                outOfRange = false;
                if (view.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    parent.requestDisallowInterceptTouchEvent(true);
                    tail.setBounds(0, 0, parent.getWidth(), parent.getHeight());
                    parent.getOverlay().add(tail);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(dx);
                view.setTranslationY(dy);
                outOfRange |= Math.hypot(dx, dy) > range;
                tail.invalidateSelf();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.hypot(dx, dy) > range) {
                    removeTail();
                    view.setVisibility(View.INVISIBLE);
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    onDisappear(new PointF(event.getRawX(), event.getRawY()));
                } else {
                    reset(outOfRange);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                reset(outOfRange);
                break;
            default:
                break;
        }
        return true;
    }

    /** Puts the view back in place and visible, then calls onReset(outOfRange). */
    public void reset(boolean outOfRange) {
        removeTail();
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setVisibility(View.VISIBLE);
        this.outOfRange = false;
        onReset(outOfRange);
    }

    private void removeTail() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).getOverlay().remove(tail);
        }
    }

    /** A circle at the view's place, shrinking with the distance, and a line to where the view is. */
    private final class Tail extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Tail(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            float distance = (float) Math.hypot(view.getTranslationX(), view.getTranslationY());
            if (distance > range) {
                return;
            }
            float x = view.getLeft() + view.getWidth() / 2f;
            float y = view.getTop() + view.getHeight() / 2f;
            float radius = Math.min(view.getWidth(), view.getHeight()) / 2f * (1 - distance / range);
            canvas.drawCircle(x, y, radius, paint);
            paint.setStrokeWidth(radius);
            canvas.drawLine(x, y, x + view.getTranslationX(), y + view.getTranslationY(), paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
