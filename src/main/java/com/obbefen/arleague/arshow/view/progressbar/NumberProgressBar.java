/*
 * Draws a thin horizontal progress bar with the percentage text riding at the end of the filled
 * part. setProgress stores a checked value and asks for a redraw; onDraw splits the inner width
 * into the filled bar, the text with a gap on each side, and the unfilled bar. onMeasure makes the
 * height fit the taller of the text and the bar, plus padding.
 */
package com.obbefen.arleague.arshow.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条，进度的百分比文字跟在已完成部分的末端：左边是已完成的条，中间是文字，右边是未完成的条。
 * 进度范围 0 到 100。
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;
    private static final int COLOR_REACHED = 0xFF19A159;
    private static final int COLOR_UNREACHED = 0xFFCCCCCC;

    private int progress;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textOffset;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp and converted to pixels with the screen density.
        barHeight = 2 * density;
        textOffset = 4 * density;
        textPaint.setColor(COLOR_REACHED);
        // scaledDensity makes the text follow the user's font size setting as well as the screen
        // density.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 超出 0 到 100 的值不接受。
     */
    public void setProgress(int progress) {
        if (progress < 0 || progress > MAX) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public void incrementProgressBy(int by) {
        // A sum out of range is rejected by setProgress; e.g. 98 + 5 = 103 leaves the value at 98.
        setProgress(progress + by);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = (int) Math.max(textPaint.descent() - textPaint.ascent(), barHeight)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The text and both gaps are taken off the width first, so they still fit at 100; e.g. 300
        // px inner width, 30 px text and 8 px gaps leave 254 px, and 50% ends the filled part at
        // left + 127.
        float reachedEnd = left + (right - left - textWidth - 2 * textOffset) * progress / MAX;

        if (progress > 0) {
            barPaint.setColor(COLOR_REACHED);
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, barPaint);
        }
        // At 0 there is no filled bar, so the text starts at the left edge with no gap.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        // Moving the baseline by half of ascent + descent centres the glyphs vertically on
        // centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At 100 with the numbers above, unreachedStart = left + 254 + 8 + 30 + 8 = right, so no
        // unfilled bar is drawn.
        if (unreachedStart < right) {
            barPaint.setColor(COLOR_UNREACHED);
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, barPaint);
        }
    }
}
