/*
 * Shows the locally stored "Hezi/" resource packages in a grid, lets the user select and delete
 * them in a management mode, and opens the rank screen to add more. initData, pull-to-refresh and
 * a 100/200 activity result all call loadBox, which runs ResourceTask on the two-thread pool: it
 * queries the database off the UI thread, then builds a fresh adapter, resets the management
 * controls and asks ResourceModel for upgrade data, which returns through successView.
 * onItemClick, setResourceStatus and backupStatus share selectedCount and checked and must keep
 * them matching the packages' isSelected flags. Deletion runs as a second AsyncTask on the same
 * pool, and onDestroy records dwell time and shuts the pool down.
 */
package com.obbefen.arleague.arshow.ui.fragment.resource;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.home.ResourceLocalAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo.ResourcePackage;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsNumberInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.ARUnityConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.engine.statistics.StatisticsUtil;
import com.obbefen.arleague.arshow.inter.ICallback;
import com.obbefen.arleague.arshow.inter.statistics.IStatisticsEvent;
import com.obbefen.arleague.arshow.mvp.bean.ResourceUpgrade;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.model.resource.ResourceModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.mvp.view.widget.SwpipeListViewOnScrollListener;
import com.obbefen.arleague.arshow.ui.activity.home.rank.RankActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.MiribexSPUtils;
import com.obbefen.arleague.arshow.utils.activationcode.CheckoutActivationCodeUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.download.DownloadInfo;
import org.xutils.ex.DbException;

/**
 * 盒子页面
 */
public class ResourceLocalFragment extends CommonFragment implements OnItemClickListener, View.OnClickListener,
        ICallback<ResourcePackage>, IStatisticsEvent<ResourcePackage>, IResultView<ArshowBeans>, OnRefreshListener {

    private GridView gv_resource;
    private List<ResourcePackage> resourcePackages;
    private TextView tv_manager;
    private TextView tv_cancelResource;
    private TextView tv_selectAll;
    private TextView tv_deleteResource;
    private LinearLayout ll_delete;
    /**
     * True when every package is selected; it decides whether the select-all button selects or
     * clears the whole list.
     */
    private boolean checked;
    private Dialog dialog;
    private ResourceLocalAdapter adapter;
    private ResourceTask resourceTask;
    /**
     * Number of selected packages in edit mode; it drives the "删除（n）" label and the enabled state
     * of the delete button.
     */
    private int selectedCount;
    /**
     * Runs both ResourceTask and the delete task; once onDestroy calls shutdown, any further
     * executeOnExecutor on it is rejected.
     */
    private ExecutorService pool = Executors.newFixedThreadPool(2);
    /**
     * Stops a second delete dialog from opening; cleared by the dialog buttons, the back key in
     * the dialog, and callback.
     */
    private boolean showDialog;
    private ImageView iv_resource_hint;
    private SwipeRefreshLayout srl_resource_local;
    private boolean isRefresh;
    private ResourceModel resourceModel;
    private ImageView img_close;
    private View linear_upgrade;
    /**
     * Created with a start time in initData and completed with an end time and duration in
     * onDestroy.
     */
    private StatisticsUIRemain statisticsUIRemain;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_resource_local;
    }

    @Override
    protected void initProperty() {
        super.initProperty();

        tv_title.setText("盒子");
        tv_more.setText("");

        srl_resource_local.setColorSchemeResources(R.color.txt_19A159, android.R.color.holo_blue_light,
                android.R.color.holo_orange_light);

        // Kept hidden until successView receives upgrade data and the user has not closed the
        // banner.
        linear_upgrade.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        gv_resource.setOnItemClickListener(this);
        ib_back.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        iv_resource_hint.setOnClickListener(this);
        srl_resource_local.setOnRefreshListener(this);
        img_close.setOnClickListener(this);
        gv_resource.setOnScrollListener(new SwpipeListViewOnScrollListener(srl_resource_local));
    }

    @Override
    public void initData() {
        statisticsUIRemain = new StatisticsUIRemain();
        // The start time is taken here so onDestroy can compute how long the page stayed open.
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.HOME_BOX_ACTIVITY;

        resourceModel = new ResourceModel(this);
        // From SDK 17 the icon is passed by resource id; below that it is first resolved through
        // resources. Either way it is set as the left drawable of tv_more.
        if (Build.VERSION.SDK_INT >= 17) {
            tv_more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.resource_download_button, 0, 0, 0);
        } else {
            tv_more.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.resource_download_button),
                    null, null, null);
        }
        loadBox();
    }

    /**
     * Each call creates a new task because an AsyncTask instance can run only once;
     * executeOnExecutor puts it on the fragment's two-thread pool instead of the default serial
     * executor.
     */
    public void loadBox() {
        // 本地查询资源包
        resourceTask = new ResourceTask();
        resourceTask.executeOnExecutor(pool);
    }

    @Override
    protected void initView() {
        super.initView();
        iv_resource_hint = (ImageView) convertView.findViewById(R.id.iv_resource_hint);
        img_close = (ImageView) convertView.findViewById(R.id.img_close);
        linear_upgrade = convertView.findViewById(R.id.linear_upgrade);
        tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        ib_back = (ImageButton) convertView.findViewById(R.id.ib_back);
        tv_manager = (TextView) convertView.findViewById(R.id.tv_manager);
        ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
        tv_selectAll = (TextView) convertView.findViewById(R.id.tv_selectAll);
        tv_deleteResource = (TextView) convertView.findViewById(R.id.tv_deleteResource);
        tv_cancelResource = (TextView) convertView.findViewById(R.id.tv_cancelResource);
        gv_resource = (GridView) convertView.findViewById(R.id.gv_resource);
        srl_resource_local = (SwipeRefreshLayout) convertView.findViewById(R.id.srl_resource_local);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_back:
            getActivity().finish();
            break;
        case R.id.tv_more:
            // The download updater is cleared before the download fragment replaces this view in
            // fl_resource_manger.
            SingleDownloadManager.getImpl().clearUpdater();
            ResourceDownloadFragment fragment = new ResourceDownloadFragment();
            switchFragment(fragment, R.id.fl_resource_manger, ResourceDownloadFragment.class.getSimpleName());
            // umeng
            MobclickAgent.onEvent(ArshowApp.app, "android_hezi_load");
            StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_ONCLICK_DOWN_BUTTON, getActivity());
            break;
        case R.id.iv_resource_hint:
            // 关闭提示框
            iv_resource_hint.setVisibility(View.GONE);
            break;
        case R.id.tv_manager:
            // adapter stays null until the first ResourceTask finishes, so a tap on manage before
            // then does nothing.
            if (adapter == null) {
                break;
            }
            // 展示管理效果
            tv_more.setVisibility(View.GONE);
            ArshowApp.badgeView.setVisibility(View.GONE);
            adapter.setEdit(true);
            tv_manager.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
            tv_cancelResource.setVisibility(View.VISIBLE);
            tv_cancelResource.setOnClickListener(this);
            tv_selectAll.setOnClickListener(this);
            tv_deleteResource.setOnClickListener(this);
            ArrayList<ResourcePackage> proInfor = new ArrayList<ResourcePackage>();
            for (ResourcePackage inf : adapter.getData()) {
                inf.isEdit = true;
                proInfor.add(inf);
            }
            adapter.setData(proInfor);
            // Delete starts disabled because nothing is selected yet; onItemClick or select-all
            // enables it.
            tv_deleteResource.setEnabled(false);
            tv_deleteResource.setTextColor(resources.getColor(R.color.txt_A3A3A3));
            StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_BOX_ONCLICK_MANAGEMENT, getActivity());
            break;
        case R.id.tv_selectAll:
            // 全选按钮
            selectedCount = 0;
            setResourceStatus(!checked);
            tv_selectAll.setText(checked ? "取消" : "全选");
            // checked has already been flipped by setResourceStatus, so these labels describe the
            // new state.
            tv_deleteResource.setText(!checked ? "删除" : "删除（" + selectedCount + "）");
            if (checked) {
                tv_deleteResource.setEnabled(true);
                tv_deleteResource.setTextColor(resources.getColor(R.color.txt_19A159));
            } else {
                tv_deleteResource.setEnabled(false);
                tv_deleteResource.setTextColor(resources.getColor(R.color.txt_A3A3A3));
            }
            break;
        case R.id.tv_deleteResource:
            // 显示删除资源的dialog
            if (!showDialog) {
                showDialog();
            }
            StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_BOX_DELETE, getActivity());
            break;
        case R.id.tv_cancelResource:
            // 撤销管理效果
            restoreStatus();
            StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_BOX_CANCER, getActivity());
            break;
        case R.id.img_close:
            linear_upgrade.setVisibility(View.GONE);
            // The close is persisted through ResourceModel, so successView keeps the banner hidden
            // on later loads.
            ResourceModel.putClose(getContext());
            break;
        }
    }

    /**
     * 撤销管理，恢复原类型
     */
    private void restoreStatus() {
        // Selections are cleared first so the counter and labels that backupStatus resets agree
        // with the packages; adapter and resourcePackages must already exist.
        setResourceStatus(false);
        backupStatus();
        resourcePackages.clear();
        for (ResourcePackage inf : adapter.getData()) {
            inf.isEdit = false;
            inf.isSelected = false;
            resourcePackages.add(inf);
        }
        adapter.setData(resourcePackages);
        adapter.setEdit(false);
    }

    /**
     * 确定删除,由线程异步删除
     */
    private void deleteResourceByThread() {
        // onPreExecute runs on the UI thread and copies the adapter data into items, so the
        // background loop iterates a snapshot. The Boolean parameter is isCheckedAll(), evaluated
        // on the UI thread when the task is submitted.
        new AsyncTask<Boolean, Void, Void>() {
            private boolean selectedAll;
            private List<ResourcePackage> items;
            private List<ResourcePackage> remaining = new ArrayList<ResourcePackage>();

            @Override
            protected Void doInBackground(Boolean... params) {
                selectedAll = params[0];
                // When everything is selected, one deleteAllResource call replaces per-package
                // deletes, but a statistics event is still sent for each package.
                if (selectedAll) {
                    // 全选中 清空所有数据库中的数据
                    ResourceManager.deleteAllResource();

                    for (ResourcePackage inf : items) {
                        numberEvent("10002", inf);
                    }

                } else {
                    // A new list is built here to hold only the unselected packages, with edit
                    // mode cleared; onPostExecute makes it the shared list and hands it to the adapter.
                    for (ResourcePackage inf : items) {
                        if (inf.isSelected) {
                            // 从数据库中删除资源
                            ResourceManager.deleteResourcePackage(inf);
                            // umeng
                            YouMengStatistic.statisticsButton(getString(R.string.ar_product),
                                    inf.prid + "_" + inf.title, YouMengStatistic.BOX_DELETE_RESOURCE, getActivity());
                            // 统计
                            numberEvent("10002", inf);
                        } else {
                            // Kept packages leave edit mode here, so the list handed to the
                            // adapter afterwards shows them normally.
                            inf.isEdit = false;
                            remaining.add(inf);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                zProgressHUD.dismiss();
                // For a full delete the adapter's own list is emptied in place; otherwise
                // remaining becomes the shared resourcePackages list.
                if (selectedAll) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    resourcePackages = remaining;
                    adapter.setData(resourcePackages);
                }
                adapter.setEdit(false);
                // With no packages left, manage is disabled, just as ResourceTask does for an
                // empty result.
                if (adapter.getData().size() == 0) {
                    tv_manager.setEnabled(false);
                }
                MiribexSPUtils.setBoolean(ArshowApp.app, ARUnityConstant.LAST_PLAY, true);
                // The badge was hidden on entering edit mode and comes back only if it still has a
                // count.
                if (ArshowApp.badgeView.getBadgeCount() > 0) {
                    ArshowApp.badgeView.setVisibility(View.VISIBLE);
                }
                backupStatus();
            }

            @Override
            protected void onPreExecute() {
                zProgressHUD.setMessage("删除中...").show();
                items = new ArrayList<ResourcePackage>(adapter.getData());
            }
        }.executeOnExecutor(pool, isCheckedAll());

    }

    /**
     * 恢复全选按钮和删除按钮到未选中的状态
     */
    private void backupStatus() {

        // Resets the management controls to their idle state and shows the badge again when
        // download records exist. It zeroes selectedCount and checked but leaves the packages'
        // isSelected flags alone, so callers clear those first when needed.
        List<DownloadInfo> dbDownloadInfoList = resourceModel.getDownloadInfos();
        if (dbDownloadInfoList != null && dbDownloadInfoList.size() > 0) {
            ArshowApp.badgeView.setVisibility(View.VISIBLE);
        }
        tv_more.setVisibility(View.VISIBLE);
        ll_delete.setVisibility(View.GONE);
        tv_manager.setVisibility(View.VISIBLE);
        tv_cancelResource.setVisibility(View.GONE);
        tv_deleteResource.setText("删除");
        tv_deleteResource.setTextColor(resources.getColor(R.color.txt_A3A3A3));
        tv_selectAll.setText("全选");
        selectedCount = 0;
        checked = false;
    }

    /**
     * 全选或取消全选,设置相反
     */
    private void setResourceStatus(boolean isSelected) {
        // This local list shadows the resourcePackages field, so the field is not changed here;
        // only the adapter gets the new list.
        ArrayList<ResourcePackage> resourcePackages = new ArrayList<ResourcePackage>();
        for (ResourcePackage inf : adapter.getData()) {
            inf.isSelected = isSelected;
            resourcePackages.add(inf);
            if (isSelected) {
                // 选中一个
                selectedCount++;
            } else {
                // 反选一个
                selectedCount--;
                // 计数不小于0
                selectedCount = selectedCount < 0 ? 0 : selectedCount;
            }
        }
        adapter.setData(resourcePackages);
        checked = isSelected;
    }

    /**
     * 判断是否全选
     *
     * @return boolean
     */
    private boolean isCheckedAll() {
        // An empty list counts as all selected, since the loop never finds an unselected package.
        boolean allChecked = true;
        for (ResourcePackage inf : adapter.getData()) {
            if (!inf.isSelected) {
                allChecked = false;
                break;
            }
        }
        return allChecked;
    }

    /**
     * 显示删除dialog
     */
    synchronized private void showDialog() {
        // Inflates the delete confirmation into a full-width dialog and sets the window's y offset
        // to the screen height in pixels (1920 on a 1080×1920 display). Touching outside does not
        // close it. The back key dismisses it and resets showDialog, returning false so the key is
        // not consumed. Button listeners are attached after show, to the view inflated here.
        showDialog = true;
        View view = View.inflate(getActivity(), R.layout.resource_dialog, null);
        dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // 获取屏幕高度
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        wl.y = metric.heightPixels;
        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 返回键使dialog消失
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    showDialog = false;
                }
                return false;
            }
        });
        dialog.show();
        Button btn_deleteResource = (Button) view.findViewById(R.id.btn_deleteResource);
        Button btn_cancelResource = (Button) view.findViewById(R.id.btn_cancelResource);
        btn_deleteResource.setOnClickListener(dialogListener);
        btn_cancelResource.setOnClickListener(dialogListener);
    }

    /**
     * Dialog按钮点击事件
     */
    private OnClickListener dialogListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the confirm button starts deletion; either button dismisses the dialog held in
            // the field and clears showDialog.
            switch (v.getId()) {
            case R.id.btn_deleteResource:
                deleteResourceByThread();
                break;
            }
            dialog.dismiss();
            showDialog = false;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到资源选择界面
        if (parent.getCount() == position + 1 && !adapter.getEdit()) {
            startActivity();
        } else {
            ResourcePackage resourcePackage = (ResourcePackage) parent.getItemAtPosition(position);
            if (adapter.getEdit()) {
                // Each tap toggles one package. For example, with 4 packages and 3 selected,
                // tapping the fourth brings selectedCount to 4, equal to the list size, so the
                // button reads "取消" and checked becomes true, and the next select-all tap clears
                // everything.
                if (resourcePackage.isSelected) {
                    resourcePackage.isSelected = false;
                    selectedCount--;
                } else {
                    resourcePackage.isSelected = true;
                    selectedCount++;
                }
                if (selectedCount > 0) {
                    tv_deleteResource.setText("删除（" + selectedCount + "）");
                    tv_deleteResource.setEnabled(true);
                    tv_deleteResource.setTextColor(resources.getColor(R.color.txt_19A159));

                    if (selectedCount == adapter.getData().size()) {
                        tv_selectAll.setText("取消");
                        checked = true;
                    } else {
                        tv_selectAll.setText("全选");
                        checked = false;
                    }
                } else {
                    tv_deleteResource.setEnabled(false);
                    tv_deleteResource.setText("删除");
                    tv_deleteResource.setTextColor(resources.getColor(R.color.txt_A3A3A3));
                    checked = false;
                    tv_selectAll.setText("全选");
                }
                adapter.notifyDataSetChanged();
                StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_BOX_MANAGEMENT_ACTIVITY_CHOOSE, getActivity());
            } else {
                // 解析本地资源
                if (resourcePackage.upgrade && adapter.visibility(view)) {
                    // 资源包需要升级,且升级标记框可见
                    adapter.startUpgrade(view);
                } else {
                    iv_resource_hint.setVisibility(View.GONE);
                    // A position equal to the data size lies past the last package and also leads
                    // to the add screen.
                    if (adapter.getData().size() == position) {
                        startActivity();
                    } else {
                        ResourcePackage childInfo = adapter.getData().get(position);
                        CheckoutActivationCodeUtils.checkoutAcitivate(getActivity(), childInfo, 2, null, 1);
                        // umeng 统计
                        YouMengStatistic.statisticsButton(getString(R.string.ar_product),
                                childInfo.prid + "_" + childInfo.title, YouMengStatistic.BOX_PLAY, getActivity());
                        // 统计
                        StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_BOX_GOODS_IMAGE, getActivity());
                    }
                }
            }
        }
    }

    /**
     * 点击事件的跳转逻辑
     */
    private void startActivity() {
        // Request code 100 is matched in onActivityResult, where a result code of 200 triggers a
        // reload.
        Intent intent = new Intent(getActivity(), RankActivity.class);
        startActivityForResult(intent, 100);
        // umeng
        MobclickAgent.onEvent(ArshowApp.app, "android_hezi_add");
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans arshowBean) {
        // Only sts 0 is handled. Each local package gets the first upgrade entry with the same
        // prid and a non-empty path. Packages with no match keep whatever resourceUpgrade they
        // already had, and each package is checked against every entry.
        if (arshowBean.sts == 0) {
            ResourceUpgrade resourceUpgrade = (ResourceUpgrade) arshowBean;
            List<ResourcePackage> resourcePackages = new ArrayList<>();
            for (ResourcePackage resourcePackage : adapter.getData()) {
                // 给本地的资源包匹配升级的内容
                for (ResourceUpgrade.ResourceUpgradeInfo resourcePackageInfo : resourceUpgrade.biz) {
                    if (resourcePackage.prid.equals(resourcePackageInfo.prid) &&
                            !TextUtils.isEmpty(resourcePackageInfo.path)) {
                        resourcePackage.resourceUpgrade = resourcePackageInfo;
                        break;
                    }
                }
                resourcePackages.add(resourcePackage);
            }
            adapter.setData(resourcePackages);

            // The banner appears only if the user has not closed it through img_close.
            linear_upgrade.setVisibility(ResourceModel.isClosed(getContext()) ? View.GONE : View.VISIBLE);
            ResourceModel.isClosed(getContext());
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String errorMessage) {

    }

    @Override
    public void finishView() {
        // Hides the progress indicator shown by the delete task and by other progress steps.
        zProgressHUD.dismiss();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // ResourceTask's onPostExecute stops the refresh spinner once the query finishes.
        isRefresh = true;
        loadBox();
    }

    /**
     * 查询下载任务,并显示未下载完成的数目
     */
    private void downloadTaskCount() {
        // The badge shows how many download records the model returns; for example, 2 records show
        // "2" attached to tv_more. With none, the count is set to 0 and the badge is hidden.
        List<DownloadInfo> dbDownloadInfoList = resourceModel.getDownloadInfos();
        if (dbDownloadInfoList != null && dbDownloadInfoList.size() > 0) {
            // 显示悬浮提示框
            ArshowApp.badgeView.setBadgeCount(dbDownloadInfoList.size());
            ArshowApp.badgeView.setTargetView(tv_more);
        } else {
            ArshowApp.badgeView.setBadgeCount(0);
            ArshowApp.badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * 新增资源包时回调的方法
     *
     * @param resourcePackage 资源包信息
     */
    @Override
    public void callback(ResourcePackage resourcePackage) {
        // If a package arrives during edit mode, the delete dialog is closed and edit mode is left
        // first, so the new item does not appear in selection mode.
        if (adapter != null && adapter.getEdit()) {
            if (dialog != null) {
                dialog.dismiss();
            }
            showDialog = false;
            restoreStatus();
        }
        // Before the first load completes, resourcePackages and adapter are null and the new
        // package is not inserted; otherwise it goes to index 0 at the top of the grid.
        if (resourcePackages != null && adapter != null) {
            // 统计当前未下载好的资源数目
            downloadTaskCount();
            adapter.addData(0, resourcePackage);
        }
    }

    @Override
    public void numberEvent(String eventID, ResourcePackage bean) {
        // Builds one statistics record with the package prid as object id, its title as remark and
        // the current time.
        StatisticsNumberInfo info = new StatisticsNumberInfo();
        info.objectID = bean.prid;
        info.eventID = eventID;
        info.uptime = ArshowDateUtil.getTime();
        info.remark = bean.title;
        StatisticsUtil.numberEvent(info);

    }

    @Override
    public void computeDurationEvent(String eventID, ResourcePackage bean) {

    }

    /**
     * 本地的资源包查询，AsyncTask
     */
    private class ResourceTask extends AsyncTask<Void, Void, List<ResourcePackage>> {
        @Override
        protected List<ResourcePackage> doInBackground(Void... params) {
            try {
                // Writes the shared field from the background thread. Results are ordered by
                // lastTime descending and then by isNew. On a DbException the field keeps its
                // previous value, and a null result is handled in onPostExecute.
                resourcePackages = ArshowDbManager.dbManager.selector(ResourcePackage.class)
                        .where("resType", "=", "Hezi/")
                        .orderBy("lastTime", true).orderBy("isNew").findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
            return resourcePackages;
        }

        @Override
        protected void onPostExecute(List<ResourcePackage> result) {
            // A null or empty result becomes an empty list so the adapter always has one; manage
            // is disabled because there is nothing to select.
            if (resourcePackages == null || resourcePackages.size() == 0) {
                // 防止空指针异常
                resourcePackages = new ArrayList<>();
                // 若没有资源包，则不可点击管理按钮
                tv_manager.setEnabled(false);
                // 首次没有盒子数据时显示提示框,之后不再显示
                if (!MiribexSPUtils.getBoolean(ArshowApp.app, "Hezi/")) {
                    iv_resource_hint.setVisibility(View.VISIBLE);
                    MiribexSPUtils.setBoolean(ArshowApp.app, "Hezi/", true);
                } else {
                    iv_resource_hint.setVisibility(View.GONE);
                }
            } else {
                tv_manager.setEnabled(true);
                iv_resource_hint.setVisibility(View.GONE);
            }

            downloadTaskCount();

            // Every load replaces the adapter and resets the controls, so a refresh during edit
            // mode also leaves edit mode.
            adapter = new ResourceLocalAdapter(ResourceLocalFragment.this, resourcePackages);
            gv_resource.setAdapter(adapter);
            backupStatus();
            // 关闭下拉刷新控件
            srl_resource_local.setRefreshing(false);

            // The upgrade request for the loaded packages answers through successView.
            resourceModel.getUpgradeInfos(resourcePackages);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        name = "盒子页面";
        eventID = "506";
        SingleDownloadManager.getImpl().clearUpdater();
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        // The interval is in milliseconds and is divided by 1000; for example, 95000 ms is stored
        // as "95".
        statisticsUIRemain.duration = "" + ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,
                statisticsUIRemain.starTime) / 1000L;
        StatisticsModel.saveNumberEvent(statisticsUIRemain, getActivity());
        // shutdown lets running tasks finish but refuses new ones.
        pool.shutdown();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view must be focusable and focused so that its key listener receives the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isOnclick = false;
                // Only ACTION_UP of back is handled and consumed; the down event returns false and
                // passes on.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // 清空下载更新器
                        SingleDownloadManager.getImpl().clearUpdater();
                        getActivity().onBackPressed();
                        isOnclick = true;
                    }
                }
                return isOnclick;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code from startActivity; on result 200 the database is queried again.
        if (requestCode == 100 && resultCode == 200) {
            // 重新查询数据库
            loadBox();
        }
    }

}
