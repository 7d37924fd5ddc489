/*
 * Tracks downloaded resource packages and their upgrades. It reads local download tasks through a
 * ResourceManager and reports them to the view as rank-list items, and it asks the server for
 * upgrade details, either for a batch of packages or for one prid. Static helpers keep a closed
 * flag in a private SharedPreferences file named after the class; they need only a Context, not an
 * instance.
 */
package com.obbefen.arleague.arshow.mvp.model.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbefen.arleague.arshow.beans.rank.DetailsInfo;
import com.obbefen.arleague.arshow.beans.rank.RankDetailParamInfo;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.mvp.bean.ResourceUpgrade;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.download.DownloadInfo;

/**
 * 自动升级的 数据加载功能 Model <br>
 */
public class ResourceModel extends BaseModel {
    private static final String UPGRADE = "upgrade";
    private static final String CLOSE = "CLOSE";
    private ResourceManager resourceManager;

    public ResourceModel(IResultView listener) {
        super(listener);
        // Each model creates its own ResourceManager, used by both task-reading methods.
        resourceManager = new ResourceManager();
    }

    // 获取正在下载中的商品
    public void getDownloadTasks() {
        List<DownloadInfo> downloadInfos = resourceManager.getAllTasks();

        // A null or empty task list reports emptyView instead of an empty success list; finishView
        // below runs in both cases.
        if (null != downloadInfos && downloadInfos.size() != 0) {
            List<RankListInfo.RankListChildInfo> rankListChildInfos = new ArrayList<>();

            // 将下载任务转换为列表数据
            for (DownloadInfo downloadInfo : downloadInfos) {
                RankListInfo.RankListChildInfo rankListChildInfo = new RankListInfo.RankListChildInfo();
                rankListChildInfo.title = downloadInfo.fileName;
                rankListChildInfo.thumbImage = downloadInfo.downloadImageUrl;
                rankListChildInfo.did = downloadInfo.did;
                rankListChildInfo.md5Path = downloadInfo.md5Path;
                rankListChildInfo.fileSavePath = downloadInfo.fileSavePath;
                rankListChildInfo.imageSavePath = downloadInfo.imageSavePath;
                rankListChildInfo.prid = downloadInfo.pid;
                rankListChildInfo.androidPath = downloadInfo.downloadUrl;
                rankListChildInfo.zipName = downloadInfo.zipName;
                rankListChildInfo.resourceUri = downloadInfo.resourceUri;
                rankListChildInfo.activated = downloadInfo.activate;
                rankListChildInfo.resPath = downloadInfo.resPath;

                rankListChildInfos.add(rankListChildInfo);
            }
            resultView.successView(rankListChildInfos);
        } else
            resultView.emptyView();
        resultView.finishView();
    }

    //获取资源包的升级信息
    public void getUpgradeInfos(List<ResourcePackageInfo.ResourcePackage> resourcePackages) {
        // The prids are copied in list order into an array; an empty list sends an empty array,
        // and a null list throws before any request.
        String[] prids = new String[resourcePackages.size()];
        for (int i = 0; i < resourcePackages.size(); i++) {
            prids[i] = resourcePackages.get(i).prid;
        }
        //封装请求参数
        Map<String, String[]> paramMap = new HashMap<>();
        // All prids go under the one key "prid", sent through postMap because the generic
        // ParamInfo post does not carry an array.
        paramMap.put("prid", prids);
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/product_findByPrids.do";
        postMap(requestUrl, paramMap, ResourceUpgrade.class);
    }

    //获取所有的任务
    public List<DownloadInfo> getDownloadInfos() {
        // Returns the manager's list directly, with no null or empty handling and no view
        // callback.
        return resourceManager.getAllTasks();
    }

    //通过id去获取升级信息
    public void getUpgradeInfoById(String prid) {
        // A single prid is wrapped in RankDetailParamInfo and sent to the same detail endpoint the
        // HAPPY_DETAIL case of VirtualProduct uses.
        RankDetailParamInfo paramInfo = new RankDetailParamInfo();
        paramInfo.prid = prid;
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/product_findById.do";
        post(requestUrl, paramInfo, DetailsInfo.class);
    }

    private static SharedPreferences getPreference(Context mContext) {
        // The file name is the class's simple name, "ResourceModel", in MODE_PRIVATE, so all three
        // helpers share one store.
        return mContext.getSharedPreferences(ResourceModel.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    //标记为已关闭
    public static void putClose(Context mContext) {
        // apply writes the flag in the background without reporting failure.
        getPreference(mContext).edit().putBoolean(CLOSE, true).apply();
    }

    //是否已关闭
    public static boolean isClosed(Context mContext) {
        // Returns false until putClose has stored true, and again after clearUpgrade.
        return getPreference(mContext).getBoolean(CLOSE, false);
    }

    //清空升级状态
    public static void clearUpgrade(Context mContext) {
        // clear removes every key in this file, the CLOSE flag included; commit writes at once on
        // the calling thread.
        getPreference(mContext).edit().clear().commit();
    }
}
