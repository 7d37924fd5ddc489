package com.obbefen.arleague.arshow.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.utils.arshow.ArshowIOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 把资源包zip解压到输出目录, 保留包内的目录结构; 指向输出目录之外的条目跳过.
 * 解压后删除zip. 解压失败时删除已存入数据库的该资源包记录(prid + resType)并提示.
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {

    private final File input;
    private final File output;
    private final Activity activity;
    /**
     * 已存在的文件是否覆盖
     */
    private final boolean replaceAll;
    private final String pid;
    private final String resType;

    public ZipExtractorTask(String in, String out, Activity activity, boolean replaceAll, String pid, String resType) {
        this.input = new File(in);
        this.output = new File(out);
        this.activity = activity;
        this.replaceAll = replaceAll;
        this.pid = pid;
        this.resType = resType;
    }

    /**
     * @return 解压出的字节数, 失败时为-1
     */
    @Override
    protected Long doInBackground(Void... params) {
        long extracted = 0;
        ZipFile zipFile = null;
        try {
            if (!output.exists()) {
                output.mkdirs();
            }
            zipFile = new ZipFile(input);
            String outPath = output.getCanonicalPath() + File.separator;
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                if (isCancelled()) {
                    break;
                }
                File file = new File(output, entry.getName());
                if (!file.getCanonicalPath().startsWith(outPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                if (file.exists() && !replaceAll) {
                    continue;
                }
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                InputStream in = zipFile.getInputStream(entry);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    extracted += IOUtils.copyLarge(in, out);
                } finally {
                    out.close();
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            extracted = -1;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return extracted;
    }

    @Override
    protected void onPostExecute(Long extracted) {
        ArshowIOUtil.forceDelete(input);
        if (extracted <= 0) {
            try {
                ArshowDbManager.dbManager.delete(ResourcePackageInfo.ResourcePackage.class,
                        WhereBuilder.b("prid", "=", pid).and("resType", "=", resType));
            } catch (DbException e) {
                e.printStackTrace();
            }
            Toast.makeText(activity, "资源包解压失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCancelled(Long extracted) {
        ArshowIOUtil.forceDelete(input);
    }
}
