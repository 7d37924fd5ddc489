/*
 * Shows FindDemand.FindDemandChlid entries as layout_myserviceneed_item rows, each backed by a
 * ServiceNeedHolder kept in the row's tag. The activity and parent view set through
 * setPPWParameters are handed to a holder only when its row is first created.
 */
package com.obbefen.arleague.arshow.adapter.addneed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.serviceneed.FindDemand;
import com.obbefen.arleague.arshow.holder.serviceneed.ServiceNeedHolder;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;

import java.util.List;

/**
 * 
 * @项目名称: Arshow
 * @包名称: com.obbefen.arleague.arshow.adapter.addneed
 * @类名称: ServiceNeedAdapter  
 * @类描述: 我的需求页面
 *
 */
public class ServiceNeedAdapter extends DefaultAdapter<FindDemand.FindDemandChlid>
{

    /**
     * Stays null until setPPWParameters is called.
     */
    private Activity activity;
    private View parents;

    public ServiceNeedAdapter(CommonFragment fragment,
                              List<FindDemand.FindDemandChlid> list)
    {
        super(fragment, list);
    }

    /**
     * Must be called before the list first renders: holders receive these values only when their
     * row is inflated, so rows made earlier keep the old values.
     */
    public void setPPWParameters(Activity activitr, View parents)
    {
        this.activity = activitr;
        this.parents = parents;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        if (convertView == null)
        {

            // Rows are inflated with the application context.
            convertView = View.inflate(ArshowApp.app, R.layout.layout_myserviceneed_item, null);
            ServiceNeedHolder holder = new ServiceNeedHolder(dataList.get(position), this,
                    convertView);
            holder.setPPWParameters(activity, parents);
            convertView.setTag(holder);
        }
        ServiceNeedHolder holder = (ServiceNeedHolder) convertView.getTag();
        // Recycled rows only get the new item and a fresh initData; their popup parameters are not
        // updated.
        holder.setData(dataList.get(position));
        holder.initData();
        return convertView;
    }

}
