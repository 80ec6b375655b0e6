/*
 * Adds pinch-zoom detection on top of the inherited touch handling by feeding every touch event to
 * a platform ScaleGestureDetector before passing it to the base class. During a pinch, each finite
 * scale step is forwarded to the inherited listener as a factor plus focus point, and isScaling
 * reports whether a pinch is under way.
 */
package uk.co.senab.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public class ScaleAttacher extends AttacherBase {

    protected final ScaleGestureDetector scaleDetector;
    
    public ScaleAttacher(Context context) {
        super(context);
        final ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
            	// A NaN or infinite factor is not forwarded, and false is returned so the detector
            	// keeps accumulating movement rather than treating that step as handled.
            	boolean newValue = true;
            	final float scaleFactor = detector.getScaleFactor();
            	if(!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
            		listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
            	} else {
            		newValue = false;
            	}
                return newValue;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to deliver onScale calls for this
                // gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees the event first, so the base handling runs with isScaling
        // already reflecting this event.
        scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

}
