/*
 * Bridges the Unity scene and a package server: given a package record, it asks the server for a
 * download URL and checksum, downloads the file into resourcePath, compares the file's MD5 with
 * the server's, and on a match posts the file path to the Unity object "ARCamera" through
 * UnitySendMessage. Every download failure goes to the listener's onCancel with the package
 * sessionId. Two more entry points ask the server for a package's version numbers and relay the
 * POST response from any URL back to Unity in the same way. Each request keeps its session id in a
 * field that its callback reads when the reply arrives, so the callback reports whatever id the
 * latest call of that kind stored. downloadBinPackage relies on binPackage and md5 having been set
 * by requestServerDownLoadBinPackage.
 */
package com.obbefen.arleague.arshow.engine.unity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.binpackage.BinPackageInfo;
import com.obbefen.arleague.arshow.beans.binpackage.BinPackageParamInfo;
import com.obbefen.arleague.arshow.beans.unity.UnityBinPackage;
import com.obbefen.arleague.arshow.beans.unity.UnityBinVersionInfo;
import com.obbefen.arleague.arshow.inter.OnDownloadBinListener;
import com.obbefen.arleague.arshow.utils.unity.JointJsonUtils;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 请求服务器，包的下载与更新
 *
 */
public class BinPackageEngine {

    /**
     * Package from the last requestServerDownLoadBinPackage call; the download callbacks report
     * its sessionId and Id to the listener.
     */
    private UnityBinPackage binPackage;

    private String id;
    /**
     * Session id from the last requestBinPackageVersion call, read when that request's reply
     * arrives.
     */
    private String sessionId;
    /**
     * Session id from the last requestServerUrlGetResult call, read by that call's sendMessage.
     */
    private String sessionIdUrl;

    /**
     * 从服务器返回的MD5码校验
     */
    private String md5 = "";

    private ExecutorService singleThreadExecutor;

    /**
     * 保存文件的位置
     */
    private String resourcePath;

    /**
     * Gets onCancel(sessionId) on each download failure path and onDone(Id) when the download
     * request finishes.
     */
    private OnDownloadBinListener listener;

    public BinPackageEngine(OnDownloadBinListener listener, String resourcePath) {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        this.listener = listener;
        this.resourcePath = resourcePath;
    }

    /**
     * 向服务器请求下载路径
     */
    public void requestServerDownLoadBinPackage(UnityBinPackage binPackage) {
        this.binPackage = binPackage;
        BinPackageParamInfo paramInfo = new BinPackageParamInfo();

        paramInfo.id64 = binPackage.Id;
        paramInfo.mversion = binPackage.mainVesion;
        paramInfo.version = binPackage.version;
        // Builds the GET request from the fields of paramInfo: package id, main version and
        // version.
        RequestParams params = ParameterUtils.loadParameter("http://www.binserver.example/ARShowServer1.0/binPackage_findBinPackage.do", paramInfo);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    BinPackageInfo info = gson.fromJson(result, BinPackageInfo.class);
                    // A status of 0 marks success; a null parse or any other status shows the
                    // no-network toast and cancels.
                    if (info == null || info.sts != 0) {
                        Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
                        listener.onCancel(BinPackageEngine.this.binPackage.sessionId);
                    } else {
                        // Only the first biz entry is used; its checksum is kept in the md5 field
                        // for the check after download.
                        BinPackageInfo.BinPackage binPackage = info.biz.get(0);
                        md5 = binPackage.md5;
                        downloadBinPackage(binPackage.packageURL);
                    }
                } else {
                    // An empty body is treated the same as a failed request.
                    listener.onCancel(BinPackageEngine.this.binPackage.sessionId);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onCancel(BinPackageEngine.this.binPackage.sessionId);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                listener.onCancel(BinPackageEngine.this.binPackage.sessionId);
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * init SaveFilePath
     */
    private String initSaveFilePath(String url) {

        // Joins resourcePath and the last URL segment directly, so resourcePath must end with a
        // separator; e.g. "/data/res/" and a URL ending "/pack.bin" give "/data/res/pack.bin".
        String SaveFilePath = resourcePath + url.substring(url.lastIndexOf("/") + 1);

        File file = new File(SaveFilePath);
        // An existing file is not overwritten: the current time in milliseconds is put before the
        // extension, so pack.bin becomes pack_<millis>.bin.
        if (file.exists()) {
            SaveFilePath = SaveFilePath.substring(0, SaveFilePath.lastIndexOf(".")) +
                    "_" + System.currentTimeMillis() + SaveFilePath.substring(SaveFilePath.lastIndexOf("."));
        }

        return SaveFilePath;
    }

    /**
     * 下载资源包
     */
    protected void downloadBinPackage(String url) {
        RequestParams rp = new RequestParams(url);
        String SaveFilePath = initSaveFilePath(url);
        rp.setSaveFilePath(SaveFilePath);

        Callback.ProgressCallback<File> callback = new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File file) {
                // A null file is reported as a cancel, and the checksum step is skipped.
                if (file == null) {
                    listener.onCancel(binPackage.sessionId);
                    return;
                }
                Log.w("LOGCAT", "onSuccess");
                try {

                    // The digest is upper-cased so that the case-sensitive equals below can match
                    // it against the server value.
                    String sourceMd5 = MD5.md5(file);
                    String md5 = "";
                    if (!TextUtils.isEmpty(sourceMd5)) {
                        md5 = sourceMd5.toUpperCase();
                        Log.w("LOGCAT", "使用MD5工具解析后的Md5:" + md5);
                    }

                    Log.w("LOGCAT", "从服务器获取到的Md5:" + BinPackageEngine.this.md5);
                    // The qualified name reads the server checksum, because the local md5 shadows
                    // the field.
                    if (BinPackageEngine.this.md5.equals(md5)) {
                        //校验成功
                        Log.e("LOGCAT", "MD5校验成功");

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("sessionId", binPackage.sessionId);
                            jsonObject.put("path", file.getAbsolutePath());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Unity gets the sessionId and absolute path; the listener hears nothing
                        // extra on success beyond the onDone from onFinished.
                        UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", JointJsonUtils.jsonToString(1010011, jsonObject));
                        Log.w("LOGCAT", "发送给U3d的json" + JointJsonUtils.jsonToString(1010011, jsonObject));

                    } else {
                        //校验失败，删除文件
                        deleteFile(file);
                        // On a mismatch the file has just been deleted so the bad download does
                        // not stay in resourcePath; then the listener is cancelled.
                        listener.onCancel(binPackage.sessionId);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onCancel(binPackage.sessionId);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.w("LOGCAT", "onError:" + ex.getMessage());
                listener.onCancel(binPackage.sessionId);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.w("LOGCAT", "onCancelled");
                listener.onCancel(binPackage.sessionId);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error and cancel alike, so onDone with
                // the package Id also follows an onCancel.
                listener.onDone(binPackage.Id);
            }

            @Override
            public void onWaiting() {
                Log.w("LOGCAT", "onWaiting()");

            }

            @Override
            public void onStarted() {
                Log.w("LOGCAT", "onStarted()");

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.w("LOGCAT", "onLoading");

            }

        };

        // Starts the download; xUtils writes to the save path set on rp and passes the resulting
        // File to onSuccess.
        x.http().get(rp, callback);


    }

    private void deleteFile(File file) {
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * 请求包的版本号
     */
    public void requestBinPackageVersion(String sessionId, String id, int type) {

        // Stored in fields because the callback reads them only when the reply arrives.
        this.sessionId = sessionId;
        this.id = id;

        BinPackageParamInfo paramInfo = new BinPackageParamInfo();
        // Only the id is sent here, whereas the download request also sends both version numbers.
        paramInfo.id64 = id;
        RequestParams params = ParameterUtils.loadParameter("http://www.binserver.example/ARShowServer1.0/binPackage_findBinPackage.do", paramInfo);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    UnityBinVersionInfo info = gson.fromJson(result, UnityBinVersionInfo.class);
                    // On success Unity gets the first biz entry's mversion and version; on a bad
                    // status, an empty body or an error, "-1" is sent for both, keyed by the same
                    // sessionId.
                    if (info != null && info.sts == 0) {
                        UnityBinVersionInfo.UnityBinVersion biz = info.biz.get(0);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("sessionId", BinPackageEngine.this.sessionId);
                            jsonObject.put("mainVersion", biz.mversion);
                            jsonObject.put("version", biz.version);
                            UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", JointJsonUtils.jsonToString(1010014, jsonObject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("sessionId", BinPackageEngine.this.sessionId);
                            jsonObject.put("mainVersion", "-1");
                            jsonObject.put("version", "-1");
                            UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", JointJsonUtils.jsonToString(1010014, jsonObject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // An empty body goes through the error path to reuse its "-1" reply; ex is
                    // null there and is not read.
                    onError(null, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sessionId", BinPackageEngine.this.sessionId);
                    jsonObject.put("mainVersion", "-1");
                    jsonObject.put("version", "-1");
                    UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", JointJsonUtils.jsonToString(1010014, jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A cancelled request sends nothing to Unity.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Posts to the given url with no parameters and forwards the raw response text to Unity under
     * the given session id.
     */
    public void requestServerUrlGetResult(final String url, final String sessionId) {
        sessionIdUrl = sessionId;
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                sendMessage(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is sent to Unity as an empty result.
                sendMessage("");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            private void sendMessage(String result) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sessionId", sessionIdUrl);
                    // A null or empty result becomes "", so the result field is present in every
                    // message.
                    jsonObject.put("result", TextUtils.isEmpty(result) ? "" : result);
                    UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", JointJsonUtils.jsonToString(1010022, jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
