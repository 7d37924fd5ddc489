// Stand-in for the NumberProgressBar library (com.daimajia.numberprogressbar), whose AAR's R is
// not linked here: a horizontal ProgressBar (0 to 100) that draws its percentage at its right end.
package com.daimajia.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Custom XML attributes are not read, and the text stays at the right end rather than following
 * the reached part as in the library.
 */
public class NumberProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getProgress() * 100 / getMax() + "%";
        canvas.drawText(text, getWidth() - getPaddingRight(),
                (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
