/*
 * Builds one labelled group of clickable entries from a map of key to string array. The key goes
 * into tv_key, and each string becomes a one-line TextView added to the grid. Clicking an entry
 * passes its text to the ItemClickListener, which is how PopuView receives the chosen province.
 * Views are built in the constructor, and callers add contentView to their own layout.
 */
package com.obbefen.arleague.arshow.view.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.utils.utils.DisplayUtil;

import java.util.Map;

public class CityClassView implements View.OnClickListener {

    private TextView tv_key;
    private GridLayout gl_values;
    public View contentView;
    private Map<String, String[]> maps;
    private Activity activity;
    private ItemClickListener listener;
    public CityClassView(Map<String, String[]> maps,Activity activity,ItemClickListener listener) {
        this.maps = maps;
        this.activity = activity;
        this.listener = listener;
        initView();
        initData();
    }

    private void initView() {
        contentView = View.inflate(activity, R.layout.layout_city,null);
        tv_key = (TextView) contentView.findViewById(R.id.tv_key);
        gl_values = (GridLayout) contentView.findViewById(R.id.gl_values);
    }
    private void initData() {
        // Each key overwrites tv_key, so with several keys only the last one iterated stays as the
        // label; PopuView passes maps with a single key.
        for (String str:maps.keySet()) {
            tv_key.setText(str);
            for(String txt:maps.get(str)){
                TextView tv = new TextView(activity);
                tv.setPadding(0,0, DisplayUtil.sp2px(activity.getApplicationContext(),10.0f),0);
                tv.setTextSize(15);
                tv.setOnClickListener(this);
                tv.setText(txt);
                tv.setLines(1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                gl_values.addView(tv,params);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(listener!=null){
            String cheng = "";
            if(view instanceof TextView){
                cheng = ((TextView) view).getText().toString();
            }
            listener.click(cheng);
        }
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }
    interface ItemClickListener{
        public void click(String button);
    }
}
