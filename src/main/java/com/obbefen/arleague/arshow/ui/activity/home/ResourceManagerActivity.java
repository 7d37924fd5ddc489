/*
 * Shows the local resource list by placing a ResourceLocalFragment in fl_resource_manger, and
 * clears the updater of the shared SingleDownloadManager instance when destroyed.
 */
package com.obbefen.arleague.arshow.ui.activity.home;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.resource.ResourceLocalFragment;

public class ResourceManagerActivity extends BaseFragmentActivity {

    private ResourceLocalFragment resourceLocalFragment;

    public ResourceManagerActivity() {
        super(R.layout.activity_resource_manager);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        resourceLocalFragment = new ResourceLocalFragment();
        switchFragment(resourceLocalFragment, R.id.fl_resource_manger);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called on every destroy, after super.onDestroy, so the singleton's updater is reset
        // whenever this screen closes, however it was left.
        SingleDownloadManager.getImpl().clearUpdater();
    }


}
