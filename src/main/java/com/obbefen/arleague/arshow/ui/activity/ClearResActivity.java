/*
 * Shows how much disk space two resource caches take up and lets the user wipe either one; the
 * caches are the "Fengwan/" and "Shiwan/" subdirectories of the resource path. initData sizes each
 * directory through getResourceSize and getSizeFromFile. Tapping a row opens a confirm dialog from
 * showWindow, and its positive button runs clearAllRes. clearAllRes deletes the directory with
 * deleteFile and removes the matching ResourcePackage rows on a background task. A
 * StatisticsUIRemain opened in onCreate and saved in onDestroy records how long the screen stayed
 * open.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.activity.base.BaseActivity;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;

import java.io.File;
import java.math.BigDecimal;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ClearResActivity extends BaseActivity {
	private RelativeLayout rl_fw;
	private RelativeLayout rl_sw;
	private TextView tv_sw_size;
	private TextView tv_fw_size;
	private TextView tv_title;
	private ImageButton ib_back;
	// 系统设置 Statistics
	private int canterSystemSettingsStatistics;
	private StatisticsUIRemain statisticsUIRemain;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_clear_res);
		statisticsUIRemain = new StatisticsUIRemain();
		// The start time is stamped before the views are built, so onDestroy can compute how long
		// the screen was shown.
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.CANTER_SYSTEM_SETTINGS_CLEAR_ACTIVITY;
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.rl_fw:// 疯玩包
			// This string must match both the subdirectory name and the resType column value,
			// because clearAllRes uses it for the path and for the database filter.
			showWindow("Fengwan/");
			break;
		case R.id.rl_sw:// 十万个为什么
			showWindow("Shiwan/");
			break;
		default:
			break;
		}
	}

	private void showWindow(final String resType) {
		ArshowDialog.Builder builder = new ArshowDialog.Builder(
				ClearResActivity.this);
		builder.setTitle("提示");
		builder.setMessage("确定要清除缓存吗？");
		builder.setPositiveButton("清除",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Deletion runs asynchronously, so the statistics event below is saved
						// right away, before the files are gone.
						clearAllRes(resType);
						if ("Fengwan/".equals(resType)) {
							canterSystemSettingsStatistics = StatisticsEventID.CANTER_SYSTEM_SETTINGS_CLEAR_CRAZY;
						} else if ("Shiwan/".equals(resType)) {
							canterSystemSettingsStatistics = StatisticsEventID.CANTER_SYSTEM_SETTINGS_CLEAR_LITTLEBIGPLANET;
						}
						StatisticsModel.saveNumberEvent(
								canterSystemSettingsStatistics,
								ClearResActivity.this);
						// Reset so the next confirmation starts from 0 instead of carrying the
						// previous event ID.
						canterSystemSettingsStatistics = 0;
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show(Gravity.CENTER);
	}

	@Override
	public void initView() {
		rl_fw = (RelativeLayout) findViewById(R.id.rl_fw);
		rl_sw = (RelativeLayout) findViewById(R.id.rl_sw);
		rl_fw.setOnClickListener(this);
		rl_sw.setOnClickListener(this);
		tv_sw_size = (TextView) findViewById(R.id.tv_sw_size);
		tv_fw_size = (TextView) findViewById(R.id.tv_fw_size);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		findViewById(R.id.tv_more).setVisibility(View.GONE);
		ib_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		tv_title.setText("缓存清理");

		File filesDir = new File(ResourceConstant.getResourcePath());
		// Sizes are measured on the UI thread when the screen opens; a missing directory counts as
		// 0 bytes and shows "0.0MB".
		tv_sw_size.setText(getResourceSize(new File(filesDir.getAbsolutePath()
				+ "/Shiwan/")));
		tv_fw_size.setText(getResourceSize(new File(filesDir.getAbsolutePath()
				+ "/Fengwan/")));
	}

	/**
	 * 删除这个类型目录下的所有文件
	 * 
	 * @param resType
	 */
	public void clearAllRes(final String resType) {
		ArshowDialog.Builder builder = new ArshowDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("正在删除缓存");
		final ArshowDialog show = builder.show();
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				File filesDir = new File(ResourceConstant.getResourcePath());
				// resType already ends in a slash, so the path becomes the resource path followed
				// by "/Fengwan/" or "/Shiwan/".
				deleteFile(new File(filesDir.getAbsolutePath() + "/" + resType));
				try {
					// Removes the ResourcePackage rows whose resType equals the same string as the
					// deleted folder; a DbException is only printed and the task still completes.
					ArshowDbManager.dbManager.delete(
							ResourcePackageInfo.ResourcePackage.class,
							WhereBuilder.b("resType", "=", resType));
				} catch (DbException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// This runs on the UI thread after the background work, so views may be touched
				// here; the label is set to the value an empty folder yields rather than
				// re-measuring.
				show.dismiss();
				if (resType.equals("Shiwan/")) {
					tv_sw_size.setText("0.0MB");
				} else if (resType.equals("Fengwan/")) {
					tv_fw_size.setText("0.0MB");
				}
			}
		}.execute("");
	}

	public void deleteFile(File oldPath) {
		if (oldPath.exists()) {// 判断文件是否存在
			if (oldPath.isDirectory()) {// 判断是否是文件夹
				File[] files = oldPath.listFiles();// 列出文件夹下的文件
				// Children go first because File.delete does not remove a non-empty directory.
				for (File file : files) {
					deleteFile(file);
				}
				oldPath.delete();
			} else {
				oldPath.delete();
			}
		}
	}

	public String getResourceSize(File files) {
		// Bytes are divided by 1024 twice as a double, so 1572864 bytes gives 1.5.
		String size = BigDecimal.valueOf(
				(double) getSizeFromFile(files, 0) / 1024 / 1024).toPlainString();
		String[] split = size.split("\\.");
		// Long fractions are cut to two digits and short ones are kept whole: 1000000 bytes gives
		// 0.95367431640625 and shows "0.95MB", while 0 bytes gives "0.0MB".
		if (split.length > 1) {
			if (split[1].length() > 5) {
				split[1] = split[1].substring(0, 2);
				size = split[0] + "." + split[1] + "MB";
				return size;
			}
		}
		size += "MB";
		return size;
	}

	/**
	 * Each recursive call takes the running total and returns it, so callers pass 0; paths that do
	 * not exist add nothing.
	 */
	public long getSizeFromFile(File files, long size) {
		if (files.exists()) {
			if (files.isDirectory()) {// 判断是否是文件夹
				File[] files2 = files.listFiles();
				for (File file : files2) {
					size = getSizeFromFile(file, size);// 递归
				}
			} else {
				size = size + files.length();
			}
		}
		return size;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		// The duration is the interval between the two stamps divided by 1000, stored as a string
		// before the record is saved.
		statisticsUIRemain.duration = ArshowDateUtil.intervalTime(
				statisticsUIRemain.overTime, statisticsUIRemain.starTime)
				/ 1000 + "";
		StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
	}

}
