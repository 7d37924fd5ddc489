/*
 * Model for AR solutions and service demands. Most methods post to one endpoint each and parse
 * into a chosen bean for the view. Its other parts are a payment popup and image helpers.
 * parserBitmapToBimp decodes remote images on a new thread into the static Bimp.bmp list and
 * stores local paths in Bimp.drr. It then reports the bitmap count through a Handler, not the
 * view. Those lists are shared and capped at 9 bitmaps, so clearLoadPicture must run before
 * loading a fresh set.
 */
package com.obbefen.arleague.arshow.mvp.model.arscheme;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.PopuPayInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.beans.serviceneed.ARProgramme;
import com.obbefen.arleague.arshow.beans.serviceneed.ARProgrammeParamInfo;
import com.obbefen.arleague.arshow.beans.serviceneed.ARProgrammecClassifyTitle;
import com.obbefen.arleague.arshow.beans.serviceneed.FindDemand;
import com.obbefen.arleague.arshow.constants.arprogramme.ARSchemeConstant;
import com.obbefen.arleague.arshow.inter.IPay;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.uploadNeedpictures.Bimp;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.addneed.PopuWindowUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 包含AR方案分类标题数据，分类标题获取AR列表数据，发布AR方案，AR方案详情数据请求
 * 
 *
 */
public class ARSchemeModel extends BaseModel {
	/** 标记发布ar需求与ar需求编辑 */
	public static int ADD_NEED = 0, GET_NEEDDETIL = 1;

	public ARSchemeModel(IResultView listener) {
		super(listener);
	}

	/** 获取 需求分类标题栏数据 */
	public void getARHeadType(ParamInfo paramInfo) {
		// new X().getClass() yields the same Class as X.class but builds a throwaway instance.
		post("http://www.arserver.example/ARShowServer1.0/solution_findSolutionClass.do", paramInfo,
				new ARProgrammecClassifyTitle().getClass());
	}

	/** 根据分类标题栏ID获取AR需求列表数据 */
	public void getARSchmeList(ParamInfo paramInfo) {
		post("http://www.arserver.example/ARShowServer1.0/solution_findSolution.do", paramInfo,
				new ARProgramme().getClass());

	}

	/** 发布服务需求数据 */
	public void releaseServerRequirement(ParamInfo pageParamInfo) {
		post("http://www.arserver.example/ARShowServer1.0/demand_saveOrUpdate.do", pageParamInfo,
				new ArshowBeans().getClass());
	}

	/** 服务需求编辑 */
	public void getOneServerRequirement(ParamInfo pageParamInfo) {
		// Fetching one demand and the demand list both parse into FindDemand.
		post("http://www.arserver.example/ARShowServer1.0/demand_findById.do", pageParamInfo,
				new FindDemand().getClass());
	}

	/**
	 * 获取服务需求 列表数据
	 * 
	 *            分页信息
	 */
	public void getServerRequirementList(ParamInfo paramInfo) {
		post("http://www.arserver.example/ARShowServer1.0/demand_findDemand.do", paramInfo,
				new FindDemand().getClass());
	}

	/** 删除当前 服务需求 */
	public void deleteServerRequirement(ParamInfo pageParamInfo) {
		post("http://www.arserver.example/ARShowServer1.0/demand_deleteDemand.do", pageParamInfo,
				new ArshowBeans().getClass());
	}

	/**
	 * Delegates to PopuWindowUtil and returns the window it shows.
	 */
	public PopupWindow pay(Activity context, IPay iPay, PopuPayInfo info) {
		return PopuWindowUtil.showPayPopuWindow(context, iPay, info);
	}

	/**
	 * ARProgrammeParamInfo is accepted by post, so it extends ParamInfo.
	 */
	public void commitContactWay(ARProgrammeParamInfo paramInfo) {
		post("http://www.arserver.example/ARShowServer1.0/solution_saveIntentionUser.do", paramInfo,
				new ArshowBeans().getClass());
	}

	/**
	 * Each call starts a new thread. The result arrives later as a message on the given handler.
	 */
	public void parserBitmapToBimp(final Handler handler, final List<String> imagePathList) {
		new Thread(new MyRunnable(handler, imagePathList)).start();

	}

	/**
	 * Resets the shared static image state: both lists are emptied and Bimp.max returns to 0.
	 */
	public static void clearLoadPicture() {
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
	}

	// ---------------------------------------------------------------------------------------------------------------
	public static class MyRunnable implements Runnable {
		private List<String> imagePathList;
		private final Handler handler;
		/**
		 * Overwritten on each loaded image; it holds the local path of the last one added.
		 */
		private String picturePath;

		public MyRunnable(Handler handler, List<String> imagePathList) {
			this.imagePathList = imagePathList;
			this.handler = handler;
		}

		public void run() {
			// A null list returns without sending any message.
			if (imagePathList != null) {
				for (int i = 0; i < imagePathList.size(); i++) {
					try {
						// The cap counts bitmaps from earlier calls too. If bmp already holds 7
						// and four paths arrive, two are added and the rest are skipped while the
						// loop continues.
						if (Bimp.bmp.size() < 9) {
							// The path is rewritten by PictureTailorUtils into a URL, then opened
							// as a byte stream.
							String newImagePath = PictureTailorUtils.formatNewAddNeedImageURL(imagePathList.get(i));
							URL url = new URL(newImagePath);
							InputStream inputStream = url.openStream();// InputStream是字节输入流
							// The finally closes the stream even when decoding throws.
							try {
								initOptions();
								Bimp.bmp.add(BitmapFactory.decodeStream(inputStream, null, null));
							} finally {
								inputStream.close();
							}
							// The drr entry is NATIVENEED_PATH plus the name after the last slash,
							// e.g. "x/y/c.jpg" gives NATIVENEED_PATH + "/c.jpg". It is added only
							// after the bitmap, so an exception in opening or decoding leaves both
							// lists untouched for that path.
							String bitmapPath = imagePathList.get(i);
							picturePath = ARSchemeConstant.NATIVENEED_PATH + File.separator + bitmapPath.substring(bitmapPath.lastIndexOf("/") + 1);
							Bimp.drr.add(picturePath);
						}
					} catch (Exception e) {
						// A failure on one path is logged and the loop moves on to the next.
						e.printStackTrace();
					}
				}
				// The count is the total size of Bimp.bmp, including bitmaps from earlier calls,
				// not just those added now.
				int NEED_BITMAP_MAX = Bimp.bmp.size();
				// The count travels in arg1 and arg2 is 0; the what code comes from
				// ARSchemeConstant.
				Message msg = handler.obtainMessage(ARSchemeConstant.SENDMESSAGE_WHATCODE, NEED_BITMAP_MAX, 0);
				msg.sendToTarget();
			}

		}

		public Options initOptions() {
			Options options = new Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			return options;
		}

	}

	/** 该方法用于判断SDCard是否存在 */
	public static boolean hasSDcard() {
		// Any state other than MEDIA_MOUNTED, including read-only, is treated as no card.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/** 获取拍照后的图片存放路径 */
	public static File getRootPictureDir() {
		StringBuffer sDir = new StringBuffer();
		// Falls back to the system root directory when external storage is not mounted.
		if (hasSDcard()) {
			sDir.append(Environment.getExternalStorageDirectory() + "/MyPicture/");
		} else {
			String dataPath = Environment.getRootDirectory().getPath();
			sDir.append(dataPath + "/MyPicture/");
		}
		File fileDir = new File(sDir.toString());
		// Missing directories, including parents, are created before the file path is built.
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// The name is the current epoch millis plus ".jpg", so two calls in the same millisecond
		// get the same path. Only a File object is returned; no file is created here.
		File file = new File(fileDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
		return file;
	}

}
