// Stand-in for the bm PhotoView library (com.bm.library): an ImageView that, once enable() is
// called, zooms with a pinch or a double tap (up to 2.5 times) and pans while zoomed. A single
// tap still reaches the click listener.
package com.bm.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A Matrix drawn in onDraw carries the zoom, which the detectors made in enable() change and
 * keepInside clamps. Every change lands at once, with no animation and no fling after a drag, and
 * there is no rotation, all of which the library's PhotoView has.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 2.5f;

    private final Matrix zoom = new Matrix();
    private final float[] values = new float[9];
    private boolean enabled;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 打开缩放 */
    public void enable() {
        enabled = true;
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_SCALE, scale() * detector.getScaleFactor()));
                float factor = target / scale();
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float factor = (scale() > 1f ? 1f : MAX_SCALE) / scale();
                zoom.postScale(factor, factor, e.getX(), e.getY());
                keepInside();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                zoom.postTranslate(-distanceX, -distanceY);
                keepInside();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restore();
    }

    private float scale() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** 放大后的图不离开视图的边 */
    private void keepInside() {
        zoom.getValues(values);
        float s = values[Matrix.MSCALE_X];
        float minX = getWidth() - getWidth() * s;
        float minY = getHeight() - getHeight() * s;
        values[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
        zoom.setValues(values);
        invalidate();
    }
}
