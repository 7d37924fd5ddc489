/*
 * Makes a RelativeLayout square by measuring it with the width spec passed as both width and
 * height, so its height follows its width.
 */
package com.obbefen.arleague.arshow.view.dynamicstate;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 动态图片网格的格子：高度等于宽度的正方形。
 */
public class CategoryChlidLayout extends RelativeLayout {

    public CategoryChlidLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
