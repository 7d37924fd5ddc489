/*
 * Builds image addresses by appending a size suffix and loads them into ImageViews with Glide.
 * Each public scale_ or tailor_ method builds a suffix of "@", a number and a mode, usually
 * scaling the number by screen density relative to 2.75. It stores the suffix in a static field
 * and passes it to a private load helper; the helpers differ in placeholder, error image,
 * centerCrop and listener. checkNetworkUrl does the joining. The static suffix fields are
 * overwritten on each call, so they hold the last size computed.
 */
package com.obbefen.arleague.arshow.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.engine.myself.AccountEngine;

/**
 * 请不要随手修改本工具类，
 * 需求变化除外
 */
public class PictureTailorUtils {
	
    /**
     * Reference density: on a screen with density 2.75 the base sizes stay unchanged.
     */
    private static final float standardDensity = 2.75f;

	/**
	 * Scales a base size by density/2.75 and truncates the result: at density 3.0 a base of 450
	 * gives 3.0/2.75*450 = 490.9, returned as 490, and at 2.0 a base of 250 gives 181.
	 */
	private static int adaptiveSize(Context context, int standardValues) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float centity = dm.density / standardDensity;
		return (int)(centity * standardValues);
	}

	/**
	 * Width of the display in pixels, taken from the context's DisplayMetrics.
	 */
	private static int getScreenWidth(Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		return dm.widthPixels;
	}
	
	/**
	 * fragment 获取屏幕参数
	 */
	public static int adaptiveSize(Fragment fragment, int standardValues) {

		// Same calculation as the Context overload, but it reads the metrics from the fragment's
		// resources.
		DisplayMetrics dm = fragment.getResources().getDisplayMetrics();
		float centity = dm.density / standardDensity;
		return (int)(centity * standardValues);
	}

	/**
	 * Every suffix starts with this marker, followed by a number and a mode.
	 */
	private static final String PARAMETER_HEAD = "@";

    /**
	 * 比例裁剪参数
     */
	private static final String PARAMETER_SCALE_SINGLE_WIDTH= "w_1l";
	private static final String PARAMETER_SCALE_SINGLE_HEIGHT = "h_1l";
	private static final String PARAMETER_SCALE_PROPORTION = "p";

	/**
	 * 图片参数质量的区域
	 */
	private static final String ALL_QUALITY = "_100q";

	private static final int WIFI_STATE = 1;

	private static void loadPlaceholderPicture(Context context,
			ImageView loadImage ,String imageURL,String parameter){
		
		String url = checkNetworkUrl(context,imageURL,parameter);
		// The default square image shows while the request runs and also replaces the image if the
		// load fails.
		Glide.with(context).load(url).crossFade()
		.placeholder(R.drawable.img_arshow_default_square)
		.error(R.drawable.img_arshow_default_square)
		.into(loadImage);
	}
	
	private static void loadPlaceholderPicture(Context context,
			ImageView loadImage ,String imageURL,String parameter,int resId){
		
		String url = checkNetworkUrl(context.getApplicationContext(),imageURL,parameter);
		// Same as the three-argument form, but the caller picks the drawable that shows while
		// loading and on failure.
		Glide.with(context).load(url).crossFade().placeholder(resId).error(resId).into(loadImage);
	}
	
	private static void loadPlaceholderPicture(Context context,
			ImageView loadImage ,String imageURL,String parameter,String imagePath){
		
		String url = checkNetworkUrl(context,imageURL,parameter);
		DrawableTypeRequest<String> dr = Glide.with(context).load(url);
		// With a local file path, the decoded file becomes both the placeholder and the error
		// image, so the local copy shows while the network version loads or if it fails; with an
		// empty or null path no placeholder is set.
		if (!TextUtils.isEmpty(imagePath)) {
			Drawable drawable = new BitmapDrawable(BitmapFactory.decodeFile(imagePath));
			dr.placeholder(drawable).error(drawable);
		}
		dr.crossFade().into(loadImage);
	}
	
	private static void loadPlaceholderPicture(Context context,
			ImageView loadImage ,String imageURL,String parameter,String imagePath,RequestListener<String, GlideDrawable> listener){
		
		String url = checkNetworkUrl(context,imageURL,parameter);
		DrawableTypeRequest<String> dr = Glide.with(context).load(url);
		if (!TextUtils.isEmpty(imagePath)) {
			Drawable drawable = new BitmapDrawable(BitmapFactory.decodeFile(imagePath));
			dr.placeholder(drawable).error(drawable);
		}
		// The listener is attached to this request before it starts, so it is told how this load
		// ends.
		dr.listener(listener).crossFade().into(loadImage);
	}
	
	private static void loadNoPlaceholderPicture(Context context,
			ImageView loadImage ,String imageURL,String parameter){
		
		String url = checkNetworkUrl(context,imageURL,parameter);
		// centerCrop scales the image to fill the view and cuts off what overflows; the default
		// square image shows only on failure.
		Glide.with(context).load(url).crossFade().centerCrop()
		.error(R.drawable.img_arshow_default_square)
		.into(loadImage);	
	}

	private static void loadWidthNoPlaceholderPicture(Context context,
			ImageView loadImage ,String imageURL,String parameter){
		
		String url = checkNetworkUrl(context,imageURL,parameter);
		// Same as loadNoPlaceholderPicture, except that a failed load shows the wide default
		// image.
		Glide.with(context).load(url).crossFade().centerCrop()
		.error(R.drawable.img_arshow_width)
		.into(loadImage);	
	}
	
	private static void loadNoPlaceholderPicture(Context context,
			ImageView loadImage ,String imageURL,String parameter,int id){
		
		String url = checkNetworkUrl(context,imageURL,parameter);
		Glide.with(context).load(url).crossFade()
		.error(id)
		.into(loadImage);	
	}
	
	private static void loadNoPlaceholderNoErrorPicture(Context context,
			ImageView loadImage ,String imageURL,String parameter){
		
		String url = checkNetworkUrl(context,imageURL,parameter);
		Glide.with(context).load(url).crossFade().into(loadImage);	
	}
	
	private static void loadDrawablePlaceholderPicture(Context context,
			ImageView loadImage ,String imageURL,String parameter,RequestListener listener){
		
		String url = checkNetworkUrl(context,imageURL,parameter);
		// Unlike the other helpers, this one does not request crossFade.
		Glide.with(context).load(url).listener(listener)
		.placeholder(R.drawable.img_arshow_default_square)
		.error(R.drawable.img_arshow_default_square)
		.into(loadImage);
	}
	
	/**
	 * 拼接图片地址与裁剪参数
	 * @param data 图片路径地址	
	 * @param url 裁剪参数
	 * @return 拼接后的图片地址
	 */
	private static String checkNetworkUrl(final Context context, final String data, final String url) {
		// context is not used; the result is the address with the suffix appended, e.g. a base of
		// 70 with mode p puts "@70p" at the end.
		return data + url;
	}

	/**
	 * [排行榜相关的裁剪参数]
	 */
    private static int rankListValue = 70;//排行榜列表图片显示宽度
	private static String TAILOR_60P = PARAMETER_HEAD + rankListValue + PARAMETER_SCALE_PROPORTION;//排行榜列表图片显示规格  70%的原始图像大小  
	public static void tailor_280h210w(Context context ,ImageView loadImage ,String imageURL) {

		loadNoPlaceholderPicture(context.getApplicationContext(),loadImage ,imageURL,TAILOR_60P);		
	}

	/**
	 * [adv相关的裁剪参数]
	 */
	private static int advValues = 450;//广告参数
	private static String SCALE_ADV =PARAMETER_HEAD+ advValues + PARAMETER_SCALE_SINGLE_HEIGHT;//通过等比缩放和限定高度进行处理 高度450
	public static void scale_adv(Context context ,ImageView loadImage ,String imageURL) {

		// The suffix is rebuilt from the density on every call, e.g. "@490h_1l" at density 3.0,
		// which overwrites the initial "@450h_1l".
		SCALE_ADV = PARAMETER_HEAD + adaptiveSize(context.getApplicationContext(), advValues) + PARAMETER_SCALE_SINGLE_HEIGHT;
		loadWidthNoPlaceholderPicture(context, loadImage, imageURL, SCALE_ADV);	
	}

	public static void loadImage(Context context ,ImageView ivPicture ,String imageURL) {
		// Delegates with the wide default image as placeholder; the address gets no size suffix.
		loadImage(context.getApplicationContext(), ivPicture, imageURL, R.drawable.img_arshow_width);
	}

	public static void loadImage(Context context ,ImageView ivPicture ,String imageURL , int placeholder) {
		// Loads the address exactly as given, with no suffix and no error image.
		Glide.with(context.getApplicationContext())
				.load(imageURL)
				.crossFade()
				.placeholder(placeholder)
				.dontAnimate().into(ivPicture);
	}

	/**
    *疯狂Video界面相关的裁剪参数
    */
    private static int crazyVideoValue = 250;//疯狂视频显示图片高度
    private static String SCALE_CRAZY_VIDEO_PICTURE =PARAMETER_HEAD +  crazyVideoValue + PARAMETER_SCALE_SINGLE_HEIGHT;//等比剪裁，长高度为250
    public static void scale_crazyVideoPicture(Context context ,ImageView loadImage ,String imageURL) {

        // At density 2.75 this stays "@250h_1l"; at density 2.0 it becomes "@181h_1l".
        SCALE_CRAZY_VIDEO_PICTURE = PARAMETER_HEAD + adaptiveSize(context, crazyVideoValue) + PARAMETER_SCALE_SINGLE_HEIGHT;
        loadPlaceholderPicture(context.getApplicationContext(),  loadImage ,imageURL, SCALE_CRAZY_VIDEO_PICTURE);
    }
  
	/**
	* 单个榜单详情界面相关的裁剪参数
	*/
	private static int rankVideoValue = 200;//排行榜详情显示视频高度
	private static String SCALE_RANKDETIL_VIDEO_PICTURE =PARAMETER_HEAD + rankVideoValue + PARAMETER_SCALE_SINGLE_HEIGHT;//等比剪裁，高度为200
	public static void scale_rankDetailVideoPicture(Context context ,ImageView loadImage ,String imageURL ) {

		// Built like the video suffix but from a height of 200, e.g. "@145h_1l" at density 2.0.
		SCALE_RANKDETIL_VIDEO_PICTURE = PARAMETER_HEAD + adaptiveSize(context, rankVideoValue) + PARAMETER_SCALE_SINGLE_HEIGHT;
		loadPlaceholderPicture(context.getApplicationContext(),  loadImage ,imageURL, SCALE_RANKDETIL_VIDEO_PICTURE);	
	}
	
	/**
	 * 单个榜单详情界面相关的裁剪参数
	 */
	
	private static int rankDetilCenterValue = 200;//单个榜单详情界面图片显示宽度
	private static String SCALE_RANKDETIL_CENTER_PICTURE = PARAMETER_HEAD + rankDetilCenterValue + PARAMETER_SCALE_SINGLE_WIDTH;//限定宽度为200
	public static void scale_rankDetailCenterPicture(Context context ,ImageView loadImage ,String imageURL) {

		// Width-limited mode w_1l, scaled by density from 200 and loaded without a placeholder or
		// error image.
		SCALE_RANKDETIL_CENTER_PICTURE = PARAMETER_HEAD + adaptiveSize(context.getApplicationContext(), rankDetilCenterValue) + PARAMETER_SCALE_SINGLE_WIDTH;
		loadNoPlaceholderNoErrorPicture(context.getApplicationContext(), loadImage, imageURL, SCALE_RANKDETIL_CENTER_PICTURE);	
	}
	
	/**
	 * gift界面相关的裁剪参数
	 */
	
	private static int giftListValue = 250;//礼物界面图片显示参数
	private static String SCALE_GIFT_PICTURE = PARAMETER_HEAD + giftListValue + PARAMETER_SCALE_SINGLE_HEIGHT;//限定高为250
	public static void scale_giftListPicture(Context context ,ImageView loadImage ,String imageURL ) {

		// Height-limited suffix from 250 at the current density, loaded with no placeholder or
		// error image.
		SCALE_GIFT_PICTURE = PARAMETER_HEAD + adaptiveSize(context, giftListValue) + PARAMETER_SCALE_SINGLE_HEIGHT;
		loadNoPlaceholderNoErrorPicture(context, loadImage, imageURL, SCALE_GIFT_PICTURE);		
	}
	
	/**
	 * 礼物详情图片显示：以本地图片作为占位图
	 */
	
	private static int giftDetilValue = 1080;//礼物界面图片显示参数
	private static String SCALE_GIFTDETAIL_PICTURE = PARAMETER_HEAD + giftDetilValue + PARAMETER_SCALE_SINGLE_WIDTH + ALL_QUALITY;//限定宽度为1080
	public static void scale_giftDetailPicture(Context context  ,ImageView loadImage ,String imageURL, String imagePath) {

		giftDetilValue = getScreenWidth(context.getApplicationContext().getApplicationContext());
		// The suffix passed on is SCALE_GIFTDETAIL_PICTURE, and imagePath supplies the local
		// placeholder.
		loadPlaceholderPicture(context.getApplicationContext(), loadImage, imageURL ,SCALE_GIFTDETAIL_PICTURE, imagePath);		
	}
	
	/**
	 * 礼物详情图片显示：以本地图片作为占位图 (加载监听)
	 */
	public static void scale_giftDetailPicture(Context context  ,ImageView loadImage ,String imageURL, String imagePath, RequestListener<String,GlideDrawable> listener) {

		giftDetilValue = getScreenWidth(context.getApplicationContext());
		// Same load as the overload above, with listener added to the request.
		loadPlaceholderPicture(context.getApplicationContext(), loadImage, imageURL ,SCALE_GIFTDETAIL_PICTURE, imagePath, listener);		
	}

	/**-------------------------------------------**
	 * 单个榜单详情大图显示
	 *
     */
	private static int rankDetilCenterBigValue = 80;
	private static String SCALE_RANKDETAIL_CENTER_BIG_PICTURE = PARAMETER_HEAD + rankDetilCenterBigValue + PARAMETER_SCALE_PROPORTION;//通过等比缩放显示80%；
	public static String formatImageUrl(String url){
		
		String urlTailor = url + SCALE_RANKDETAIL_CENTER_BIG_PICTURE;

		return urlTailor;
	}
	
	/**-------------------------------------------**
	 * 添加需求的图片裁剪
     */
	private static int newAddNeedValues = 100;
	private static String TAILOR_NEWADDNEED = PARAMETER_HEAD + newAddNeedValues + PARAMETER_SCALE_PROPORTION;
	public static String formatNewAddNeedImageURL(String url) {
		return url + TAILOR_NEWADDNEED;
	}
	
	/**-------------------------------------------**
	 * communtiy 图片裁剪参数  
	 * w  最大宽度的像素值  l  只有大于指定大小的图片才允许处理
	 */
	
	/*----裁剪gv Item--------*/
	private static int gvCommunityValue = 300;//300*300图片显示参数	
	private static String TALLOR_GVCOMMUNITY = PARAMETER_HEAD +  gvCommunityValue + PictureTailorUtils.PARAMETER_TALLOR_H + gvCommunityValue + PictureTailorUtils.PARAMETER_TALLOR_W + PictureTailorUtils.PARAMETER_TALLOR_END;//裁剪为300*300
	public static void tailor_communtiyGvPicture(Fragment fragment ,ImageView loadImage ,String url) {

		// The same density-scaled number fills both the height slot and the width slot, e.g. 300
		// at density 2.0 gives "@218h_218w_1e_1c".
		int gvValue = adaptiveSize(fragment, gvCommunityValue);
		TALLOR_GVCOMMUNITY = PARAMETER_HEAD + gvValue + PARAMETER_TALLOR_H + gvValue + PARAMETER_TALLOR_W + PARAMETER_TALLOR_END;
		loadPlaceholderPicture(fragment.getActivity().getApplicationContext(), loadImage ,url, TALLOR_GVCOMMUNITY, R.drawable.img_arshow_default_square);	
	}
	
	/**
	 * 加载出详细图片的地址
	 */
	public static void tailor_communtiyGvPicture(Fragment fragment, ImageView loadImage, String imageURL, RequestListener<String,Drawable> listener) {
		
		// Reads the metrics through the activity's application context, not the fragment. The
		// default square image covers loading and failure, and the listener is attached.
		int gvValue = adaptiveSize(fragment.getActivity().getApplicationContext(), gvCommunityValue);
		TALLOR_GVCOMMUNITY = PARAMETER_HEAD + gvValue + PARAMETER_TALLOR_H + gvValue + PARAMETER_TALLOR_W + PARAMETER_TALLOR_END;
		loadDrawablePlaceholderPicture(fragment.getActivity().getApplicationContext(), loadImage ,imageURL, TALLOR_GVCOMMUNITY ,listener);	
	}
	
	/*----裁剪作者头像--------*/
	private static final String PARAMETER_TALLOR_W = "w_";//宽度限定参数
	private static final String PARAMETER_TALLOR_H = "h_";//高度限定参数
	private static final String PARAMETER_TALLOR_END = "1e_1c";//第一个参数表示：0 为向下缩放;第二个参数表示  0裁掉隐藏，1尽量裁剪     
	private static int headCommunityValue = 250;//头像显示
	private static String SCALE_HEAD_COMMUNITY = PARAMETER_HEAD +  headCommunityValue + PARAMETER_TALLOR_H + headCommunityValue + PARAMETER_TALLOR_W + PARAMETER_TALLOR_END;
	public static void scale_communtiyHeadPicture(Fragment fragment ,ImageView loadImage ,String imageURL) {

		int headValue = adaptiveSize(fragment.getActivity().getApplicationContext(), headCommunityValue);
		// Square suffix from 250 at the current density; a failed load shows default_headicon, and
		// no placeholder is set.
		SCALE_HEAD_COMMUNITY = PARAMETER_HEAD + headValue + PARAMETER_TALLOR_H + headValue + PARAMETER_TALLOR_W + PARAMETER_TALLOR_END;
		loadNoPlaceholderPicture(fragment.getActivity().getApplicationContext(), loadImage, imageURL, SCALE_HEAD_COMMUNITY, R.drawable.default_headicon);	
	}

	public static void showUserHeadIcon(Context context , ImageView image){
		// Passes the view to AccountEngine.showUserImage with default_headicon; no suffix is built
		// here.
		AccountEngine.showUserImage(context.getApplicationContext(), image, R.drawable.default_headicon);
	}
	
	
}
