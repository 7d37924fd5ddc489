/*
 * One calendar cell: a FrameLayout holding a centred TextView that shows the day of its Mdate
 * zero-padded to two digits, or nothing for day 0 or below. Cell width comes from the screen size
 * and height from a fixed dp value, and CalendarView matches cells to dates with equals(Mdate).
 */
package com.obbefen.arleague.arshow.view.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.beans.bean.Mdate;

public class DayCard extends FrameLayout {

    private Mdate day;
    private TextView textView;
    private int cardSize;
    private Context context;

    public DayCard(Context context, Mdate day) {
        this(context, null, day);
    }

    public DayCard(Context context, AttributeSet attrs, Mdate day) {
        this(context, attrs, 0, day);
    }

    public DayCard(Context context, AttributeSet attrs, int defStyleAttr,Mdate day) {
        super(context, attrs, defStyleAttr);
        this.day = day;
        this.context = context;
        initView();
    }

    private void initView() {
        computCeardSize();
        textView = new TextView(getContext());
        textView.setText(day.day <= 0 ? "" : (day.day <= 9 ? "0" + day.day : "" + day.day));
        textView.setTextSize(14f);
        // Height is 220 dp split over six rows: at density 2.0, dip2px gives 440 px, so each cell
        // is 73 px tall.
        LayoutParams params = new LayoutParams(cardSize, dip2px(getContext(), 220) / 6);
        textView.setGravity(Gravity.CENTER);
        addView(textView, params);
    }

    private void computCeardSize() {
        // Casts context to Activity, so cards must be built with an Activity context. Width is the
        // shorter screen side minus 200 px, split over seven columns, e.g. (1080 - 200) / 7 = 125
        // px.
        int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        cardSize = (Math.min(width,height)-200)/7;
    }

    public void setText(String s) {
        textView.setText(s);
    }
    public void setBackground(int id) {
        textView.setBackgroundResource(id);
    }
    public void setTextColor(int color){
        textView.setTextColor(color);
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + cardSize;
        result = prime * result + ((context == null) ? 0 : context.hashCode());
        result = prime * result + ((day == null) ? 0 : day.hashCode());
        result = prime * result + ((textView == null) ? 0 : textView.hashCode());
        return result;
    }

    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is Mdate; it defers to Mdate.equals.
     */
    public boolean equals(Mdate day) {
        if (this.day.equals(day))
            return true;
        else
            return false;
    }


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, which is 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
