/*
 * Builds one page view that holds a pull-to-refresh list, for callers that fetch it through
 * getView. The constructor inflates the layout and attaches an adapter right away, so the view is
 * ready as soon as the object exists.
 */
package com.obbefen.arleague.arshow.view.serverneed;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.addneed.ARProgrammePageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ARProgrammePage {
    private Context context;
    private View item_vp_arprogramme;
    private PullToRefreshListView ptr_arprogramme;
    private List<String> titleList;
    private String[] titleData;
    public ARProgrammePage(Context context,String[] titleData ){
        this.context = context;
        this.titleData = titleData;
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        item_vp_arprogramme = View.inflate(context, R.layout.item_vp_arprogramme,null);
        ptr_arprogramme = (PullToRefreshListView) item_vp_arprogramme.findViewById(R.id.ptr_arprogramme);
        titleList = new ArrayList<String>();

        // Copies titleData element by element into titleList, so a null titleData throws here
        // during construction.
        for (int i = 0; i < titleData.length; i++) {
            titleList.add(titleData[i]);
        }
        ARProgrammePageAdapter programmePageAdapter = new ARProgrammePageAdapter(null,null);
        programmePageAdapter.setData(null);
        ptr_arprogramme.setAdapter(programmePageAdapter);
    }

    /**
     * Returns the root inflated once in the constructor, so every call gives the same instance.
     */
    public View getView(){
        return item_vp_arprogramme;
    }


}
