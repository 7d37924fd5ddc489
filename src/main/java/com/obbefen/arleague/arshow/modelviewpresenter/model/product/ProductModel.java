/*
 * Fetches product data from the AR show server and prepares package downloads. loadRank and
 * loadCrazy post their parameters through RequestFactory and parse the JSON reply with the
 * inherited gson. Both write their listener into the shared modelListener field, so overlapping
 * calls on one instance overwrite each other's value. downloadPackage gets a DownloadInfo from
 * generateDownloadInfo and hands it to the DownloadManager. That info is either the manager's
 * existing entry for androidPath or a new one whose paths have each passed requireInsideBase.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.model.product;

import android.text.TextUtils;

import com.obbefen.arleague.arshow.beans.crazy.CrazyParamInfo;
import com.obbefen.arleague.arshow.beans.crazy.CrazyPlayInfo;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.common.net.IHttpCallback;
import com.obbefen.arleague.arshow.modelviewpresenter.bean.DownloadInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.common.downloader.DownloadManager;
import com.obbefen.arleague.arshow.modelviewpresenter.common.net.RequestFactory;
import com.obbefen.arleague.arshow.modelviewpresenter.model.DefaultModel;
import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.constants.ResourceConstant;

import java.io.File;
import java.io.IOException;

/**
 * @Title: ProductModel
 */
public class ProductModel extends DefaultModel<ParamInfo> {

    @Override
    public void load(ParamInfo param, IBaseModel.ModelListener listener) {

    }

    /**
     * 加载排行版商品列表数据
     *
     * @param param
     * @param listener
     */
    public void loadRank(ParamInfo param, final IBaseModel.ModelListener listener) {
        // Stored on the instance; each success callback sets its own listener again before parsing.
        modelListener = listener;
        // The reply is deserialized into RankListInfo and given to the inherited parse as is.
        RequestFactory.post("http://www.arserver.example/ARShowServer1.0/product_findProduct.do", param, new IHttpCallback.CommonCallbackAdapter<String>(modelListener) {
            @Override
            public void onSuccess(String result) {
                RankListInfo rankListInfo = ProductModel.this.gson.fromJson(result, RankListInfo.class);
                // Set again because a later loadRank or loadCrazy on this instance may have
                // replaced the field before this reply arrived.
                ProductModel.this.modelListener = listener;
                ProductModel.this.parse(rankListInfo);
            }
        });
    }

    /**
     * 下载
     *
     * @param info            数据
     * @param downloadManager 下载者
     */
    public void downloadPackage(final RankListInfo.RankListChildInfo info, DownloadManager downloadManager) {
        DownloadInfo downloadInfo = generateDownloadInfo(info, downloadManager);
        downloadManager.managerDownloadInfo(downloadInfo);
    }

    public void loadCrazy(CrazyParamInfo param, final IBaseModel.ModelListener listener) {
        modelListener = listener;
        RequestFactory.post("http://www.arserver.example/ARShowServer1.0/crazy_findCrazy.do", param, new IHttpCallback.CommonCallbackAdapter<String>(modelListener) {
            @Override
            public void onSuccess(String result) {
                // An empty reply leads to no listener call here, and neither does an sts other
                // than 0 or 1; 0 passes the parsed object to onSuccess and 1 calls onEmpty.
                if (!TextUtils.isEmpty(result)) {
                    CrazyPlayInfo crazyPlayInfo = ProductModel.this.gson.fromJson(result, CrazyPlayInfo.class);
                    if (Integer.valueOf(crazyPlayInfo.sts) == 0) {
                        listener.onSuccess(crazyPlayInfo);
                    } else if (Integer.valueOf(crazyPlayInfo.sts) == 1) {
                        listener.onEmpty();
                    }
                }
            }
        });
    }

    private void loadGoods() {

    }

    public void loadGoods(ParamInfo rankParamInfo, IBaseModel.ModelListener listener) {
        String url =  "http://www.arserver.example/ARShowServer1.0/shop_getAdswalls.do";
        RequestFactory.post(url, rankParamInfo, new IHttpCallback.CommonCallbackAdapter<String>(listener) {
            @Override
            public void onSuccess(String result) {
            }
        });
    }

    public DownloadInfo generateDownloadInfo(RankListInfo.RankListChildInfo info, DownloadManager downloadManager){
        // For example, with name parts {"car", "zip"} and thumbImage "img/car_t.png", dirName is
        // base+"car", thumbPath is base+"car.png" and packagePath is base+"car.zip".
        String[] pathFilesName = ResourceUtils.getZipName(info.androidPath);
        // A thumbImage without a dot makes lastIndexOf return -1, and substring then throws.
        String imgExName = info.thumbImage.substring(info.thumbImage.lastIndexOf("."));
        String dirName = ResourceConstant.HEZI_REAL_PATH + pathFilesName[0];//下载包名
        String thumbPath = ResourceConstant.HEZI_REAL_PATH + pathFilesName[0] + imgExName;//商品图
        String packagePath = ResourceConstant.HEZI_REAL_PATH + pathFilesName[0] + "." + pathFilesName[1];//下载包路径
        DownloadInfo downloadInfo;
        // A known entry is returned as stored, and the path checks below are not run for it.
        if (downloadManager.containsDownloadEntry(info.androidPath)) {
            downloadInfo = downloadManager.queryDownloadInfo(info.androidPath);
        }else{
            String basePath = ResourceConstant.HEZI_REAL_PATH;
            requireInsideBase(basePath, dirName);
            requireInsideBase(basePath, thumbPath);
            requireInsideBase(basePath, packagePath);
            downloadInfo = info.generateDownloadInfo(thumbPath, packagePath, dirName);
        }
        return downloadInfo;
    }

    /**
     * Both paths go through getCanonicalPath, which removes ".." segments, and the target must
     * start with the base plus a separator. With base /res, /res/a.zip passes and /res/../etc
     * fails as /etc. The length test refuses a target equal to the prefix, as when both are the
     * root. An IOException is rethrown as IllegalArgumentException.
     */
    private static void requireInsideBase(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            String target = new File(path).getCanonicalPath();
            if (!target.startsWith(prefix) || target.length() == prefix.length()) {
                throw new IllegalArgumentException("Path outside resource directory: " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid path: " + path, e);
        }
    }
}
