/*
 * Shows the locally stored "Hezi/" resource packages in a grid. From the grid the user can open a
 * package, open the ranking list through an extra trailing cell, or enter an edit mode to select
 * and delete packages. ResourceTask loads the list from ResourceDao off the UI thread and creates
 * the adapter only in onPostExecute, so the adapter is null until that load finishes. The edit
 * state lives in the fields editing, checked and selectedCount, which the click handlers,
 * setResourceStatus and backupStatus keep in step; the adapter reads editing to choose its cell
 * count and look. Deleting goes through a dialog whose delete button calls deleteResource.
 */
package com.obbefen.arleague.arshow.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo.ResourcePackage;
import com.obbefen.arleague.arshow.constants.ARUnityConstant;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.db.ResourceDao;
import com.obbefen.arleague.arshow.inter.OnLoadListener;
import com.obbefen.arleague.arshow.utils.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.miribex.context.MiribexContextUtils;
import me.miribex.sp.MiribexSPUtils;

import org.apache.commons.io.FileUtils;

public class ResourceActivity extends Activity implements OnItemClickListener, OnClickListener, OnLoadListener {
    
    /**
     * Null until the first ResourceTask finishes; replaced by a new adapter on every reload.
     */
    private ResourceAdapter adapter;
    private GridView gv_resource;
    private TextView tv_manager;
    private LinearLayout ll_loadingRank;
    /**
     * Holds the loaded packages. The adapter starts with a copy, but cancel and partial delete
     * refill this list and hand it back to the adapter, so after that both refer to the same list.
     */
    private ArrayList<ResourcePackage> resInfor;
    private BitmapUtils bitmapUtils;
    private LinearLayout ll_delete;
    
    
    /**
     * True from the manager tap until cancel or delete; getCount and getView read it to switch
     * between the normal and edit layouts.
     */
    private boolean editing;
    private TextView tv_selectAll;
    private TextView tv_deleteResource;
    private TextView tv_cancelResource;
    /**
     * Whether select-all currently has every package selected; it decides what a select-all tap
     * does and which label that view shows.
     */
    private boolean checked;
    private static final String COLOR_A3A3A3 = "#A3A3A3";
    private TextView tv_title;
    /**
     * Number of packages with isSelected set while editing; backupStatus and select-all reset it
     * to 0.
     */
    private int selectedCount;
    /**
     * Set by showDialog on each delete tap and dismissed by the listener below.
     */
    private Dialog dialog;
    private ImageButton ib_back;
    private ImageView iv_resource_hint;
    
    /**
     * Both dialog buttons share this listener; only the delete button deletes, and either button
     * closes the dialog.
     */
    private OnClickListener listener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_deleteResource:
                    deleteResource();
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);
        init();
    }
    
    /**
     * initView must run first, because initListener and initData use the views it looks up.
     */
    private void init() {
        initView();
        initListener();
        initData();
    }
    
    private void initListener() {
        gv_resource.setOnItemClickListener(this);
        ib_back.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        iv_resource_hint.setOnClickListener(this);
    }
    
    /**
     * Runs on create and again from onActivityResult; each run builds a new BitmapUtils and starts
     * a ResourceTask that replaces the adapter.
     */
    private void initData() {
        tv_title.setText("\u76D2\u5B50");
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.video_imageview_xiubao);
        new ResourceTask().execute();
    }
    
    private void initView() {
        iv_resource_hint = (ImageView) findViewById(R.id.iv_resource_hint);
        tv_title = (TextView) findViewById(R.id.tv_title);
        gv_resource = (GridView) findViewById(R.id.gv_resource);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
        tv_deleteResource = (TextView) findViewById(R.id.tv_deleteResource);
        tv_cancelResource = (TextView) findViewById(R.id.tv_cancelResource);
        ll_loadingRank = (LinearLayout) findViewById(R.id.i_loading);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1 and 2 reload from the database; any other result, such as a cancel,
        // keeps the current grid.
        if(resultCode == 1){
            initData();
        }else if(resultCode == 2){
            initData();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap toggles one package and adjusts the counter. For example, with 3
        // packages, tapping all three brings selectedCount to 3, which equals the size, so checked
        // becomes true and the select-all label switches.
        if (editing) {
            if (adapter.getChildInfos().get(position).isSelected) {
                adapter.getChildInfos().get(position).isSelected = false;
                selectedCount--;
            } else {
                adapter.getChildInfos().get(position).isSelected = true;
                selectedCount++;
            }
            
            // The delete view is enabled only while at least one package is selected, and its
            // label carries the count in full-width parentheses.
            if (selectedCount > 0) {
                tv_deleteResource.setText("\u5220\u9664" + ("\uFF08" + selectedCount + "\uFF09"));
                tv_deleteResource.setEnabled(true);
                tv_deleteResource.setTextColor(getResources().getColor(R.color.txt_19A159));
                if (selectedCount == adapter.getChildInfos().size()) {
                    tv_selectAll.setText("\u53D6\u6D88");
                    checked = true;
                } else {
                    tv_selectAll.setText("\u5168\u9009");
                    checked = false;
                }
            } else {
                tv_deleteResource.setEnabled(false);
                tv_deleteResource.setText("\u5220\u9664");
                tv_deleteResource.setTextColor(Color.parseColor(COLOR_A3A3A3));
                checked = false;
                tv_selectAll.setText("\u5168\u9009");
            }
            adapter.notifyDataSetChanged();
        } else {
            // Outside edit mode getCount adds one cell, so a position equal to the list size is
            // that extra cell. For example, with 4 packages, position 4 opens RankingListActivity
            // with request code 1.
            iv_resource_hint.setVisibility(View.GONE);
            if (adapter.getChildInfos().size() == position) {
                startActivity(1);
            } else {
                // Any other position passes its package to ResourceUtils.startActivity, together
                // with this activity and the constant arguments shown.
                ResourceUtils.startActivity(adapter.getChildInfos().get(position), ResourceActivity.this,2,null,1);
            }
        }
    }
    
    /**
     * Overloads Activity.startActivity by request code; the result comes back through
     * onActivityResult.
     */
    private void startActivity(int requestCode) {
        Intent intent = new Intent(ResourceActivity.this, RankingListActivity.class);
        startActivityForResult(intent, requestCode);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_resource_hint:
                iv_resource_hint.setVisibility(View.GONE);
                break;
            
            case R.id.tv_manager:
                // A manager tap before the load finishes is ignored, because the adapter does not
                // exist yet.
                if (adapter == null) {
                    break;
                }
                editing = true;
                tv_manager.setVisibility(View.GONE);
                ll_delete.setVisibility(View.VISIBLE);
                tv_cancelResource.setOnClickListener(this);
                tv_selectAll.setOnClickListener(this);
                tv_deleteResource.setOnClickListener(this);
                // Marks every package as being edited and gives the adapter a new list holding the
                // same objects, so the adapter no longer shares resInfor.
                ArrayList<ResourcePackage> proInfor = new ArrayList<ResourcePackage>();
                for (ResourcePackage inf : adapter.getChildInfos()) {
                    inf.isEdit = true;
                    proInfor.add(inf);
                }
                adapter.setChildInfos(proInfor);
                adapter.notifyDataSetChanged();
                // Delete stays disabled until a grid tap or select-all selects something.
                tv_deleteResource.setEnabled(false);
                tv_deleteResource.setTextColor(Color.parseColor(COLOR_A3A3A3));
                break;
            
            case R.id.tv_selectAll:
                // selectedCount must be 0 before setResourceStatus counts. When selecting 3
                // packages it counts up to 3 and checked becomes true before the labels below read
                // it; when deselecting it stays at 0.
                selectedCount = 0;
                setResourceStatus(!checked);
                tv_selectAll.setText(checked ? "\u53D6\u6D88" : "\u5168\u9009");
                tv_deleteResource.setText(!checked ? "\u5220\u9664" : "\u5220\u9664\uFF08" + selectedCount + "\uFF09");
                if (checked) {
                    tv_deleteResource.setEnabled(true);
                    tv_deleteResource.setTextColor(getResources().getColor(R.color.txt_19A159));
                } else {
                    tv_deleteResource.setEnabled(false);
                    tv_deleteResource.setTextColor(Color.parseColor(COLOR_A3A3A3));
                }
                break;
            
            // This only opens the confirmation dialog; the actual removal happens in
            // deleteResource. The LAST_PLAY preference is set on this tap, before the user
            // confirms.
            case R.id.tv_deleteResource:
                showDialog();
                MiribexSPUtils.setBoolean(ResourceActivity.this, ARUnityConstant.LAST_PLAY, true);
                
                break;
            
            case R.id.tv_cancelResource:
                // Clears every selection, leaves edit mode, then rebuilds resInfor from the
                // adapter's packages with isEdit and isSelected reset. Clearing resInfor first
                // works only because the manager tap gave the adapter a separate list; if the
                // adapter held resInfor itself, the loop would find nothing.
                selectedCount = 0;
                setResourceStatus(false);
                backupStatus();
                
                resInfor.clear();
                for (ResourcePackage inf : adapter.getChildInfos()) {
                    inf.isEdit = false;
                    inf.isSelected = false;
                    resInfor.add(inf);
                }
                adapter.setChildInfos(resInfor);
                adapter.notifyDataSetChanged();
                tv_deleteResource.setTextColor(Color.parseColor(COLOR_A3A3A3));
                break;
            
            case R.id.ib_back:
                finish();
                break;
            
            default:
                break;
        }
    }
    
    /**
     * Runs after the dialog's delete button. When every package is selected, it removes the whole
     * "Hezi/" folder and all rows. Otherwise it removes each selected package's file and row one
     * by one, and rebuilds the list from what remains.
     */
    private void deleteResource(){
        String heziPath = ResourceConstant.getResourcePath(ResourceActivity.this);
        // isCheckedAll is also true for an empty list, so that case takes the delete-all branch.
        if (!isCheckedAll()) {
            resInfor.clear();
            for (ResourcePackage inf : adapter.getChildInfos()) {
                if (inf.isSelected) {
                    try {
                        // resourceURI is relative to the resource path, so the file is resolved as
                        // heziPath + resourceURI.
                        ResourcePackage heziInfor = new ResourceDao(this, ResourceConstant.getResourcePath(ResourceActivity.this)).findResource(inf.prid, "Hezi/");
                        File heziFile = new File(heziPath+heziInfor.resourceURI);
                        if (heziFile.exists()) {
                            FileUtils.forceDelete(heziFile);
                        }
                        new ResourceDao(this,ResourceConstant.getResourcePath(ResourceActivity.this)).deleteHezi(inf.prid, "Hezi/");
                        // Skips re-adding the package, so a package whose file and row were
                        // removed drops out of the grid.
                        continue;
                    } catch (IOException e) {
                        e.printStackTrace();
                        MiribexContextUtils.showToast(ResourceActivity.this, "\u5220\u9664\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5");
                    }
                }
                // Kept when not selected or when deleting its file failed
                inf.isEdit = false;
                inf.isSelected = false;
                resInfor.add(inf);
            }
            adapter.setChildInfos(resInfor);
        } else {
            try {
                // If the folder delete fails, a toast appears, but the rows are still removed and
                // the grid is still cleared.
                FileUtils.forceDelete(new File(heziPath+"Hezi/"));
            } catch (IOException e) {
                e.printStackTrace();
                MiribexContextUtils.showToast(ResourceActivity.this, "\u5220\u9664\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5");
            }
            new ResourceDao(this, ResourceConstant.getResourcePath(ResourceActivity.this)).deleteAllResource("Hezi/");
            adapter.getChildInfos().clear();
        }
        adapter.notifyDataSetChanged();
        // Leaving edit mode makes getCount add the trailing ranking cell again.
        backupStatus();
        // Once the grid is empty the manager view is disabled; only a reload through ResourceTask
        // enables it again.
        if (adapter.getChildInfos().size() == 0) {
            tv_manager.setEnabled(false);
        }
        tv_deleteResource.setTextColor(Color.parseColor(COLOR_A3A3A3));
    }
    
    /**
     * Resets the edit-mode views and the three edit-state fields; it does not touch the packages'
     * isEdit or isSelected flags.
     */
    private void backupStatus() {
        ll_delete.setVisibility(View.GONE);
        tv_manager.setVisibility(View.VISIBLE);
        tv_deleteResource.setText("\u5220\u9664");
        tv_selectAll.setText("\u5168\u9009");
        selectedCount = 0;
        editing = false;
        checked = false;
    }
    
    /**
     * Sets isSelected on each package and counts toward the list size when selecting. The size
     * check runs before the increment, so callers must reset selectedCount to 0 first; otherwise
     * the loop can break early and leave later packages unchanged. For example, with 3 packages
     * and a start of 0, the count goes 1, 2, 3.
     */
    private void setResourceStatus(boolean isSelected) {
        // This local list shadows the field, so the field resInfor keeps its contents; the adapter
        // gets a fresh list of the same objects.
        ArrayList<ResourcePackage> resInfor = new ArrayList<ResourcePackage>();
        for (ResourcePackage inf : adapter.getChildInfos()) {
            inf.isSelected = isSelected;
            resInfor.add(inf);
            
            if (adapter.getChildInfos().size() == selectedCount) {
                break;
            }
            if (isSelected) {
                selectedCount++;
            } else {
                selectedCount--;
                // When deselecting from 0, the count would go negative, so it is clamped at 0.
                if (selectedCount < 0) {
                    selectedCount = 0;
                }
            }
            
        }
        adapter.setChildInfos(resInfor);
        adapter.notifyDataSetChanged();
        checked = isSelected;
    }
    
    /**
     * Returns true when no package is unselected, which includes an empty list.
     */
    private boolean isCheckedAll() {
        for (ResourcePackage inf : adapter.getChildInfos()) {
            if (!inf.isSelected) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * The OnLoadListener callbacks take no action in this activity.
     */
    @Override
    public void onSuccess() {
        
    }
    
    @Override
    public void onFailure() {
    }
    
    /**
     * Builds a new dialog from resource_dialog on every delete tap and stores it in the field the
     * listener dismisses; the window is full width and its y offset is the display height in
     * pixels.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.resource_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        wl.y = metric.heightPixels;
        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The buttons are looked up in the inflated view and wired to the shared listener after
        // the dialog is shown.
        Button btn_deleteResource = (Button) view.findViewById(R.id.btn_deleteResource);
        Button btn_cancelResource = (Button) view.findViewById(R.id.btn_cancelResource);
        
        btn_deleteResource.setOnClickListener(listener);
        btn_cancelResource.setOnClickListener(listener);
    }
    
    /**
     * Wraps the package list for the grid; the list reference is swapped through setChildInfos
     * rather than changed in place by the adapter.
     */
    private class ResourceAdapter extends BaseAdapter {
        
        private ArrayList<ResourcePackage> proInfor;
        
        public ResourceAdapter(ArrayList<ResourcePackage> proInfor) {
            this.proInfor = proInfor;
        }
        
        public ArrayList<ResourcePackage> getChildInfos() {
            return proInfor;
        }
        
        public void setChildInfos(ArrayList<ResourcePackage> proInfor) {
            this.proInfor = proInfor;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A holder is built only when a new cell view is inflated; recycled views reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), R.layout.resource_item, null);
                holder = new ViewHolder();
                holder.iv_resource = (ImageView) convertView.findViewById(R.id.iv_resource);
                holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                holder.tv_resourceName = (TextView) convertView.findViewById(R.id.tv_resourceName);
                holder.v_new = convertView.findViewById(R.id.v_new);
                holder.iv_resource.setScaleType(ScaleType.CENTER_CROP);
                holder.iv_check.setVisibility(View.INVISIBLE);
                holder.v_edit = convertView.findViewById(R.id.v_edit);
                holder.v_edit.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // In edit mode every cell shows its check mark from isSelected, and no extra cell
            // exists.
            if (editing) {
                holder.v_edit.setVisibility(View.VISIBLE);
                holder.iv_check.setVisibility(View.VISIBLE);
                holder.tv_resourceName.setEnabled(false);
                if (proInfor.get(position).isSelected) {
                    holder.iv_check.setImageDrawable(getResources().getDrawable(R.drawable.resource_checked));
                } else {
                    holder.iv_check.setImageDrawable(getResources().getDrawable(R.drawable.resource_unchecked));
                }
            } else {
                // Outside edit mode the check mark is hidden and reset, so a recycled view does
                // not keep an old checked image.
                holder.v_edit.setVisibility(View.GONE);
                holder.iv_check.setVisibility(View.GONE);
                holder.iv_check.setImageDrawable(getResources().getDrawable(R.drawable.resource_unchecked));
                holder.tv_resourceName.setEnabled(true);
                // The extra last cell opens the ranking list
                if (position == proInfor.size()) {
                    holder.v_new.setVisibility(View.INVISIBLE);
                    holder.iv_resource.setImageDrawable(getResources().getDrawable(R.drawable.resource_add));
                    holder.tv_resourceName.setText("");
                    // Returns early, because the extra cell has no package behind it to read from
                    // proInfor.
                    return convertView;
                }
            }
            
            // The new marker shows only when isNew is set and the grid is not in edit mode.
            if (proInfor.get(position).isNew && !editing) {
                holder.v_new.setVisibility(View.VISIBLE);
            } else {
                holder.v_new.setVisibility(View.INVISIBLE);
            }
            holder.tv_resourceName.setText(proInfor.get(position).title);
            // resourceURI must contain at least one "/"; for "Hezi/abc" the thumbnail is <resource
            // path>Hezi/abc.jpg.
            String fileName = proInfor.get(position).resourceURI.split("/")[1];
            String imagePath = ResourceConstant.getResourcePath(ResourceActivity.this)+"Hezi/"+fileName+".jpg";
            bitmapUtils.display(holder.iv_resource, imagePath);
            return convertView;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public Object getItem(int position) {
            return proInfor.get(position);
        }
        
        /**
         * Normal mode shows one extra cell for the ranking list. For example, 4 packages give 5
         * cells normally and 4 while editing.
         */
        @Override
        public int getCount() {
            int count = proInfor.size();
            if (!editing) {
                return count+1;
            } else {
                return count;
            }
        }
        
    }
    
    private static class ViewHolder {
        
        private ImageView iv_check;
        
        private TextView tv_resourceName;
        
        private ImageView iv_resource;
        
        private View v_edit;
        
        private View v_new;
        
    }
    
    /**
     * Loads all "Hezi/" packages from ResourceDao in the background and builds a new adapter on
     * the UI thread.
     */
    private class ResourceTask extends AsyncTask<Void, Void, ArrayList<ResourcePackage>> {
        @Override
        protected ArrayList<ResourcePackage> doInBackground(Void... params) {
            // The result is assigned to the field in onPostExecute, on the UI thread.
            return new ResourceDao(ResourceActivity.this, ResourceConstant.getResourcePath(ResourceActivity.this)).findHeziAll("Hezi/");
        }
        
        @Override
        protected void onPostExecute(ArrayList<ResourcePackage> result) {
            // A null or empty result is replaced with an empty list, so the later clear and add
            // calls on resInfor have a list to work on.
            resInfor = result;
            if (resInfor == null || resInfor.size() == 0) {
                resInfor = new ArrayList<ResourcePackage>();
                tv_manager.setEnabled(false);
                // The hint appears only the first time an empty grid is seen; the boolean
                // preference stored under "Hezi/" records that it was shown.
                if(!MiribexSPUtils.getBoolean(ResourceActivity.this, "Hezi/")){
                    iv_resource_hint.setVisibility(View.VISIBLE);
                    MiribexSPUtils.setBoolean(ResourceActivity.this, "Hezi/", true);
                }else{
                    iv_resource_hint.setVisibility(View.GONE);
                }
            } else {
                tv_manager.setEnabled(true);
            }
            // The adapter gets a copy, so its list stays separate from resInfor until cancel or
            // partial delete hands resInfor back.
            adapter = new ResourceAdapter(new ArrayList<ResourcePackage>(resInfor));
            gv_resource.setAdapter(adapter);
            ll_loadingRank.setVisibility(View.GONE);
        }
    }
    
}
