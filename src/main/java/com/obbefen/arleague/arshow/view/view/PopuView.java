/*
 * Three-step address picker for province, city and district, with a RadioGroup switching which
 * panel of the popup is visible. Construction loads city.json from assets into a TreeMap of
 * province to city to district list, counts provinces by pinyin initial range, and builds four
 * CityClassView groups from those counts. Picking a province through click fills cheng, picking a
 * city fills xian, and picking a district completes the address. Each step reports the current
 * triple to ItemCheckedListener, with isFinish true only at the end or when a city has no
 * districts. The address_* fields carry the chosen names between steps.
 */
package com.obbefen.arleague.arshow.view.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.myself.CityInfo;
import com.obbefen.arleague.arshow.utils.utils.CnToPinyin;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;

public class PopuView implements CityClassView.ItemClickListener, RadioGroup.OnCheckedChangeListener {

    public View contentView;
    private LinearLayout ll_content;
    private RadioGroup rg_pp_buttom;
    private GridView gv_cheng;
    private GridView gv_xian;
    private ItemCheckedListener listener;
    private String address_sheng = "";
    private String address_cheng = "";
    private String address_shi = "";

    /**
     * Orders provinces only by their first pinyin initial. For equal letters it returns 1 and
     * never 0, so two provinces sharing a letter are both kept as separate keys, and inserting any
     * key again adds an entry instead of replacing one.
     */
    private Map<String, Map<String, List<String>>> citys = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            char l = CnToPinyin.getPinYinHeadChar(lhs).charAt(0);
            char r = CnToPinyin.getPinYinHeadChar(rhs).charAt(0);
            return l == r ? 1 : l - r;
        }
    });
    private List<String> cheng = new ArrayList<>();
    private List<String> xian = new ArrayList<>();
    /**
     * Adapter for the city grid, backed by cheng; each cell is a recycled TextView that ViewHolder
     * fills.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cheng.size();
        }

        @Override
        public Object getItem(int i) {
            return cheng.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            if (view == null) {
                view = new TextView(activity);
                vh = new ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            vh.initData(cheng.get(i));
            return view;
        }
    };
    /**
     * Counts of provinces whose pinyin initial falls in each letter range. getAllCities fills
     * them, and initData uses them to size and split the four groups.
     */
    private int T_Z;
    private int L_S;
    private int H_K;
    private int A_G;
    /**
     * Adapter for the district grid, backed by xian and built the same way as adapter.
     */
    private BaseAdapter adapter1 = new BaseAdapter() {
        @Override
        public int getCount() {
            return xian.size();
        }

        @Override
        public Object getItem(int i) {
            return xian.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            if (view == null) {
                view = new TextView(activity);
                vh = new ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            vh.initData(xian.get(i));
            return view;
        }
    };
    private Activity activity;

    public PopuView(Activity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * getAllCities must run before initData, because initData sizes its arrays from the counts
     * that the load fills.
     */
    private void initView() {
        contentView = View.inflate(activity, R.layout.popu_address_view, null);
        ll_content = (LinearLayout) contentView.findViewById(R.id.ll_content);
        rg_pp_buttom = (RadioGroup) contentView.findViewById(R.id.rg_pp_buttom);
        rg_pp_buttom.check(R.id.rb_pp_1);
        rg_pp_buttom.setOnCheckedChangeListener(this);
        gv_cheng = (GridView) contentView.findViewById(R.id.gv_cheng);
        gv_cheng.setAdapter(adapter);
        gv_xian = (GridView) contentView.findViewById(R.id.gv_xian);
        gv_xian.setAdapter(adapter1);
        gv_cheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting a city first clears the districts and reports province plus city as
                // unfinished, then looks the city up under address_sheng.
                xian.clear();
                String sheng = address_cheng = ((TextView) view).getText().toString();
                if (listener != null) {
                    address_shi = "";
                    listener.checked(address_sheng, address_cheng, address_shi, false);
                }
                Map<String, List<String>> citysData = getCitysData(address_sheng);
                if (citysData != null) {
                    for (String item : citysData.keySet()) {
                        if (sheng.equals(item)) {
                            List<String> areas = citysData.get(item);
                            // A city stored with a null list has no districts, so the selection is
                            // reported as finished, a toast is shown and the city grid stays.
                            if (areas == null) {
                                if (listener != null) {
                                    listener.checked(address_sheng, address_cheng, address_shi, true);
                                }
                                Toast.makeText(activity.getApplicationContext(), "该城市没有下一级单位了", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            xian.addAll(areas);
                            break;
                        }
                    }
                    // Checking the third tab fires onCheckedChanged. If the city had an empty but
                    // non-null list, xian stays empty, so that handler shows a toast and falls
                    // back to the city tab.
                    adapter1.notifyDataSetChanged();
                    rg_pp_buttom.check(R.id.rb_pp_3);
                }
            }
        });
        gv_xian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a district completes the address and reports it with isFinish true.
                address_shi = ((TextView) view).getText().toString();
                if (listener != null) {
                    listener.checked(address_sheng, address_cheng, address_shi, true);
                }
            }
        });
        getAllCities();
        initData();
    }

    private void initData() {
        Map<String, String[]> maps1 = new HashMap<>();
        Map<String, String[]> maps2 = new HashMap<>();
        Map<String, String[]> maps3 = new HashMap<>();
        Map<String, String[]> maps4 = new HashMap<>();
        // Relies on citys iterating provinces in initial-letter order, so the first A_G keys form
        // the a–g group, and so on. For example, with A_G 10, H_K 5 and L_S 12, key index 12 goes
        // to strs2 at 2 and index 20 goes to strs3 at 5.
        int temp = 0;
        String[] strs1 = new String[A_G];
        String[] strs2 = new String[H_K];
        String[] strs3 = new String[L_S];
        String[] strs4 = new String[T_Z];
        for (String str : citys.keySet()) {
            if (temp < A_G) {
                strs1[temp] = str;
            } else if (temp < H_K + A_G) {
                strs2[temp - A_G] = str;
            } else if (temp < H_K + A_G + L_S) {
                strs3[temp - (A_G + H_K)] = str;
            } else {
                strs4[temp - (H_K + A_G + L_S)] = str;
            }
            temp++;
        }
        maps1.put("A-G", strs1);
        maps2.put("H-K", strs2);
        maps3.put("L-S", strs3);
        maps4.put("T-Z", strs4);
        // Each group becomes its own CityClassView with this class as listener, stacked in
        // ll_content in range order.
        ll_content.addView(new CityClassView(maps1, activity, this).contentView);
        ll_content.addView(new CityClassView(maps2, activity, this).contentView);
        ll_content.addView(new CityClassView(maps3, activity, this).contentView);
        ll_content.addView(new CityClassView(maps4, activity, this).contentView);
    }

    private void getAllCities() {
        try {
            Gson gson = new Gson();
            // Reads the whole city.json asset into one string and closes the stream even if
            // reading fails; IOUtils.toString(InputStream) decodes with the platform default
            // charset.
            InputStream in = activity.getResources().getAssets().open("city.json");
            String json;
            try {
                json = IOUtils.toString(in);
            } finally {
                in.close();
            }
            CityInfo cityInfo = gson.fromJson(json, CityInfo.class);
            // Reset for each city, so a city whose a is null is stored with a null list.
            List<String> strs = null;
            // For each province p, maps every city name n to the list of its area names s, then
            // adds the province under its pinyin-initial bucket.
            for (CityInfo.Province item : cityInfo.citylist) {
                Map<String, List<String>> cmap = new HashMap<>();
                for (CityInfo.City city : item.c) {
                    strs = null;
                    if (city.a != null) {
                        strs = new ArrayList<>();
                        for (CityInfo.Area area : city.a) {
                            strs.add(area.s);
                        }
                    }
                    cmap.put(city.n, strs);
                }
                citys.put(item.p, cmap);
                // The bucket comes from the first pinyin initial: 'h' counts toward H_K, and any
                // character outside a–s counts toward T_Z.
                char key = CnToPinyin.getPinYinHeadChar(item.p).charAt(0);
                if (key >= 'a' && key <= 'g') {
                    A_G++;
                } else if (key >= 'h' && key <= 'k') {
                    H_K++;
                } else if (key >= 'l' && key <= 's') {
                    L_S++;
                } else {
                    T_Z++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void click(String shen) {
        address_sheng = shen;
        Map<String, List<String>> maps = getCitysData(shen);
        if (maps != null) {
            cheng.clear();
            for (String str : maps.keySet()) {
                cheng.add(str);
            }
            adapter.notifyDataSetChanged();
            rg_pp_buttom.check(R.id.rb_pp_2);
            if (listener != null) {
                address_cheng = "";
                address_shi = "";
                listener.checked(address_sheng, address_cheng, address_shi, false);
            }
        }
    }

    /**
     * Scans the entries linearly because the comparator never returns 0, so citys.get cannot match
     * a key. Returns null when no province equals shen.
     */
    private Map<String, List<String>> getCitysData(String shen) {
        Map<String, List<String>> maps = null;
        for (Map.Entry<String, Map<String, List<String>>> item : citys.entrySet()) {
            if (shen.equals(item.getKey())) {
                maps = item.getValue();
                break;
            }
        }
        return maps;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_pp_1:
                ll_content.setVisibility(View.VISIBLE);
                gv_cheng.setVisibility(View.GONE);
                gv_xian.setVisibility(View.GONE);
                break;
            case R.id.rb_pp_2:
                if (cheng.size() > 0) {
                    ll_content.setVisibility(View.GONE);
                    gv_xian.setVisibility(View.GONE);
                    gv_cheng.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, "请先选择所在的省份", Toast.LENGTH_SHORT).show();
                    radioGroup.check(R.id.rb_pp_1);
                }
                break;
            case R.id.rb_pp_3:
                if (xian.size() > 0) {
                    ll_content.setVisibility(View.GONE);
                    gv_cheng.setVisibility(View.GONE);
                    gv_xian.setVisibility(View.VISIBLE);
                } else {
                    if (cheng.size() > 0) {
                        Toast.makeText(activity, "请先选择所在的城市", Toast.LENGTH_SHORT).show();
                        radioGroup.check(R.id.rb_pp_2);
                    } else {
                        Toast.makeText(activity, "请先选择所在的省份", Toast.LENGTH_SHORT).show();
                        radioGroup.check(R.id.rb_pp_1);
                    }
                }

                break;
        }
    }

    /**
     * The listener receives every partial or complete selection; with none set, steps still switch
     * tabs but report nothing.
     */
    public void setItemCheckedListener(ItemCheckedListener itemCheckedListener) {
        this.listener = itemCheckedListener;
    }

    public interface ItemCheckedListener {
        public void checked(String sheng, String cheng, String xian, boolean isFinish);
    }

    /**
     * Holds the recycled TextView so getView can restyle and relabel it; every cell is a single
     * line with small padding.
     */
    private class ViewHolder {
        private View v;

        public ViewHolder(View view) {
            v = view;
        }

        public void initData(String str) {
            TextView tv = (TextView) v;
            tv.setLines(1);
            tv.setText(str);
            tv.setPadding(5, 2, 5, 2);
        }
    }

}
