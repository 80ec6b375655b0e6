package uk.co.senab.photoview.gesture;

import android.content.Context;

import uk.co.senab.photoview.gestures.EclairGestureDetector;
import uk.co.senab.photoview.gestures.OnGestureListener;

/**
 * Stand-in for PhotoView's gesture base AttacherBase (not in the served PhotoView 1.2.4): drags
 * and flings are the served library's EclairGestureDetector; a subclass such as ScaleAttacher
 * adds the pinch and tells it to the listener.
 */
public class AttacherBase extends EclairGestureDetector {

    protected OnGestureListener listener;

    public AttacherBase(Context context) {
        super(context);
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        super.setOnGestureListener(listener);
        this.listener = listener;
    }
}
