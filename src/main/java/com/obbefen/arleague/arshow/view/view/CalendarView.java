/*
 * Month calendar drawn as a seven-column grid of DayCard cells. addCards rebuilds the card list
 * for the month held in date: blank day-0 cards pad up to the weekday DateUtil gives for that
 * month, then one card follows per day. The adapter hands out those cards directly, so each change
 * to date must be followed by addCards and notifyDataSetChanged. setRegisterDay marks days with a
 * sign-in background, and an optional TextView shows the year and month.
 */
package com.obbefen.arleague.arshow.view.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.bean.Mdate;
import com.obbefen.arleague.arshow.utils.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends GridView {
    private final int col = 7;
    private final int row = 6;

    public Mdate date;
    private TextView tv_desc;
    /**
     * Returns the stored DayCard itself and ignores convertView, so each position always shows its
     * own card from cards.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return cards.get(position);
        }
    };
    private List<DayCard> cards;
    private int weekOfDate;

    /**
     * A null date falls back to a new Mdate, and the transparent selector hides the touch
     * highlight on cells.
     */
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, Mdate date) {
        super(context, attrs, defStyleAttr);
        this.date = date;
        this.date = this.date == null ? new Mdate() : this.date;
        setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        initView();
    }

    public CalendarView(Context context, Mdate date) {
        this(context, null, 0, date);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, null);
    }

    private void initView() {
        setNumColumns(col);
        cards = new ArrayList<>();
        initData();
    }

    private void initData() {

        addCards();
        setAdapter(adapter);
    }

    private void addCards() {
        cards.clear();
        int days = DateUtil.getMonthDays(date.year, date.month);
        weekOfDate = DateUtil.getWeekDayFromDate(date.year, date.month);
        Log.i("test", weekOfDate + "");
        int temp = 1;
        // Padding cells use day 0, which DayCard shows as blank. For example, if DateUtil returns
        // 3, cells 0 to 2 stay empty and day 1 lands at index 3.
        for (int i = 0; i < weekOfDate; i++) {
            cards.add(new DayCard(getContext(), new Mdate(date.year, date.month, 0)));
        }
        for (int i = 1; i <= days; i++) {
            cards.add(new DayCard(getContext(), new Mdate(date.year, date.month, temp++)));
        }

        System.gc();
        System.gc();
    }

    /**
     * Moves date in place, then rebuilds the cards and refreshes the grid; the label pads
     * one-digit months, so month 3 shows as 03.
     */
    public void moveToNextMonth() {
        date.moveToNextMonth();
        addCards();
        adapter.notifyDataSetChanged();
        if(tv_desc!=null){
            tv_desc.setText(date.year+"年"+(date.month<=9?"0"+date.month:""+date.month)+"月");
        }
    }

    public void moveToLastMonth() {
        date.moveToLastMonth();
        addCards();
        adapter.notifyDataSetChanged();
        if(tv_desc!=null){
            tv_desc.setText(date.year + "年" + (date.month <= 9 ? "0" + date.month : "" + date.month) + "月");
        }
    }


    public void setDescView(TextView tv_desc) {
        this.tv_desc = tv_desc;
        tv_desc.setText(date.year+"年"+date.month+"月");
    }

    /**
     * With isRegis true the calendar first jumps to the month of registDate and rebuilds. The cell
     * index is day + weekOfDate - 1: day 5 with weekOfDate 2 gives index 6, and that card is
     * marked only if its Mdate equals registDate.
     */
    public void setRegisterDay(Mdate registDate,boolean isRegis) {
        if(isRegis){
            date.year = registDate.year;
            date.day = registDate.day;
            date.month = registDate.month;
            addCards();
            if(tv_desc!=null)
                tv_desc.setText(date.year+"年"+date.month+"月");
        }
        Log.i("test", registDate.year + "--" + registDate.month+"----"+registDate.day);
        DayCard dc = null;
        if(registDate.day+weekOfDate-1<cards.size()){
            dc = cards.get(registDate.day+weekOfDate-1);
        }
        if(dc!=null){
            if(dc.equals(registDate)){
                dc.setBackground(R.drawable.sign_day_bg);
            }
        }
        adapter.notifyDataSetChanged();
        System.gc();
        System.gc();
    }
    /**
     * Marks each listed date with the current offset and leaves the shown month unchanged; a card
     * is marked only when its Mdate equals that date. A null list does nothing.
     */
    public void setRegisterDay(List<Mdate> list) {
        if(list!=null){
            for(Mdate mdate:list){
                DayCard dc = null;
                if(mdate.day+weekOfDate-1<cards.size()){
                    dc = cards.get(mdate.day+weekOfDate-1);
                }
                if(dc!=null){
                    if(dc.equals(mdate)){
                        dc.setBackground(R.drawable.sign_day_bg);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            System.gc();
            System.gc();
        }
    }
}
