/*
 * Clips the image view's drawing to the ellipse that fits its bounds when oval mode is on, and
 * draws like a plain ImageView otherwise. The ellipse path is rebuilt on each size change and
 * reused on every draw, so the clip always matches the current width and height.
 */
package com.obbefen.arleague.arshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * setOval(true) 时图片按控件的内切椭圆裁剪；默认不裁剪，和普通 ImageView 一样。
 */
public class SelectableRoundedImageView extends ImageView {

    private boolean isOval;
    private final Path clipPath = new Path();

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOval(boolean oval) {
        isOval = oval;
        // onDraw reads isOval, so a redraw is needed for the new mode to show at once.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.addOval(new RectF(0, 0, w, h), Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isOval) {
            super.onDraw(canvas);
            return;
        }
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring the saved state lifts the clip, so anything drawn on the same canvas after
        // onDraw is not cut to the ellipse.
        canvas.restoreToCount(saveCount);
    }
}
