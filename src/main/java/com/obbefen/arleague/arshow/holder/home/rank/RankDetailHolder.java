/*
 * Drives a product detail page opened from the rank list. It shows cached product JSON first when
 * that JSON exists and the network check returns 0, then always requests fresh data and redraws
 * from it. A successful parse fills in the prices, text, video cover and a horizontal image strip.
 * The holder handles its own clicks, and it also receives address results from AddressEngine,
 * which lead to the payment screen, and finished downloads from ResourceDownload, which start the
 * trial resource. The field data is replaced by each parsed product, so later clicks read the
 * server copy rather than the list item.
 */
package com.obbefen.arleague.arshow.holder.home.rank;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.detail.DetailsInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.order.OrderPayInfo;
import com.obbefen.arleague.arshow.beans.rank.RankDetailParamInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.engine.ResourceDownload;
import com.obbefen.arleague.arshow.engine.address.AddressEngine;
import com.obbefen.arleague.arshow.holder.PageViewHolder;
import com.obbefen.arleague.arshow.inter.ICallback;
import com.obbefen.arleague.arshow.ui.activity.GalleryActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.activity.order.PayActivity;
import com.obbefen.arleague.arshow.ui.activity.video.ArshowMediaPlayer;
import com.obbefen.arleague.arshow.ui.activity.video.FullScreenActivity;
import com.obbefen.arleague.arshow.utils.CacheUtils;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.database.ArshowDbUtil;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import me.renlevio.network.MiribexHttpUtils;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.download.DownloadInfo;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 排行详情页(点击排行列表请求)
 */
public class RankDetailHolder extends
		PageViewHolder<DetailsInfo.DetailsChild> implements
		ResourceDownload.DownloadListener<String[]>, ICallback<AddressInfo.AddressChild>,
		ArshowMediaPlayer.SurfaceListener {

	private ImageButton ib_play, ib_back;
	private ImageView iv_video_default, img_video_fullscreen;
	private LinearLayout ll_gallery;
	private TextView tv_title, tv_detail_freight, tv_detail_originalPrice,
			tv_detail_sellPrice, tv_detail_guide, tv_detail_proname;
	private Button btn_pay, btn_tryPlay;
	/**
	 * Image URLs split from showImage on ';', in display order; rebuilt on every successful parse
	 * and passed whole to the gallery.
	 */
	private String[] detailPager;
	/**
	 * Product id used in the cache key, in the request parameters and in the database lookups for
	 * the trial package.
	 */
	private String prid;
	private ArshowMediaPlayer ampPlayer;
	private ScrollView srl_rank_detail;
	private RelativeLayout rl__detail_guide;
	private LinearLayout ll_resource_detail, ll_play;
	private View v_line2, v_line3;
	private FrameLayout fl_joinHezi;
	private ZProgressHUD zProgressHUD;

	public RankDetailHolder(DetailsInfo.DetailsChild data,
			DefaultAdapter<DetailsInfo.DetailsChild> adapter, View convertView,
			DownloadInfo downloadInfo,
			ICallback<ResourcePackageInfo.ResourcePackage> iCallback) {
		super(data, adapter, convertView, downloadInfo,
				iCallback);
		// Keeps the list item's data as holderInfo until loadData hands the parsed product to
		// setHolderInfo.
		holderInfo = data;
	}

	public void setId(String prid) {
		isDetail = true;
		this.prid = prid;
	}

	/**
	 * 点击立即支付按钮
	 */
	@Override
	public void callback(AddressInfo.AddressChild addressChild) {
		// A null address skips the payment screen, but the pay button is re-enabled either way,
		// undoing the disable done in onClick.
		if (addressChild != null) {
			OrderPayInfo.OrderPay orderPay = new OrderPayInfo.OrderPay();
			orderPay.sellingID = data.sid;
			orderPay.freight = data.freight;
			// stock and sellingType are parsed from strings here; a non-numeric or null value
			// makes Integer.valueOf throw NumberFormatException before the intent is built.
			orderPay.stock = Integer.valueOf(data.stock);
			orderPay.originalPrice = data.originalPrice;
			orderPay.sellPrice = data.sellPrice;
			orderPay.proName = data.proName;
			orderPay.proIcon = data.proIcon;
			orderPay.addressChild = addressChild;
			if (addressChild != null)
				orderPay.sid = addressChild.sid;
			orderPay.type = Integer.valueOf(data.sellingType);

			Intent intent = new Intent(adapter.fragment.getActivity(), PayActivity.class);
			intent.putExtra("orderPay", orderPay);
			// Started through the activity with request code 1, so the result goes to the
			// activity's onActivityResult rather than the fragment's.
			adapter.fragment.getActivity().startActivityForResult(intent, 1);
		}
		btn_pay.setEnabled(true);
	}

	@Override
	public void initView() {
		img_video_fullscreen = (ImageView) convertView.findViewById(R.id.img_video_fullscreen);
		ampPlayer = (ArshowMediaPlayer) convertView
				.findViewById(R.id.amp_player);
		ampPlayer.hideBackMenu();
		ampPlayer.setSurfaceListener(this);
		srl_rank_detail = (ScrollView) convertView.findViewById(R.id.srl_rank_detail);
		ib_back = (ImageButton) convertView.findViewById(R.id.ib_back);
		ib_play = (ImageButton) convertView.findViewById(R.id.ib_play);
		iv_video_default = (ImageView) convertView.findViewById(R.id.iv_video_default);
		ll_gallery = (LinearLayout) convertView.findViewById(R.id.ll_gallery);
		tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		btn_tryPlay = (Button) convertView.findViewById(R.id.btn_tryPlay);
		ll_play = (LinearLayout) convertView.findViewById(R.id.ll_play);
		fl_joinHezi = (FrameLayout) convertView.findViewById(R.id.fl_joinHezi);
		v_line2 = convertView.findViewById(R.id.v_line2);
		v_line3 = convertView.findViewById(R.id.v_line3);
		btn_downloadResource = (Button) convertView.findViewById(R.id.btn_downloadResource);
		// The detail layout binds the base class's progress bar field to its own id, which differs
		// from the one in the list row.
		pb_downloadProgress =  (ProgressBar) convertView.findViewById(R.id.pb_downloadProgressHezi);
		btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
		tv_detail_guide = (TextView) convertView.findViewById(R.id.tv_detail_guide);
		tv_detail_sellPrice = (TextView) convertView.findViewById(R.id.tv_detail_sellPrice);
		tv_detail_originalPrice = (TextView) convertView.findViewById(R.id.tv_detail_originalPrice);
		tv_detail_freight = (TextView) convertView.findViewById(R.id.tv_detail_freight);
		tv_detail_proname = (TextView) convertView.findViewById(R.id.tv_detail_proname);
		rl__detail_guide = (RelativeLayout) convertView.findViewById(R.id.rl__detail_guide);
		ll_resource_detail = (LinearLayout) convertView.findViewById(R.id.ll_resource_detail);
	}

	@Override
	public void initData() {
		// The shared dialog stays up until the network callback dismisses it, whether or not
		// cached data was shown in between.
		adapter.fragment.dialog().show();
		String more_detailsJsonDate = CacheUtils.getCache("http://server.example/ARShowServer1.0/product_findById.do"
				+ prid, ArshowApp.app);
		tv_title.setText("详情页");
		// Cached JSON is drawn only when it is non-empty and the network check returns 0; the
		// fresh request below still runs and redraws over it.
		if (!TextUtils.isEmpty(more_detailsJsonDate) && MiribexHttpUtils.isNetworkAvailable(ArshowApp.app) == 0) {
			moreDetailsData(more_detailsJsonDate);
		}
		getDataFromServer();
	}

	@Override
	public void initListener() {
		super.initListener();
		ib_play.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		btn_tryPlay.setOnClickListener(this);
		img_video_fullscreen.setOnClickListener(this);
	}

	/**
	 * 网络请求数据
	 */
	private void getDataFromServer() {

		RankDetailParamInfo limitInfo = new RankDetailParamInfo();
		limitInfo.prid = prid;

		org.xutils.http.RequestParams params = ParameterUtils.loadParameter(
				"http://server.example/ARShowServer1.0/product_findById.do", limitInfo);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				adapter.fragment.dialog().dismissWithFailure();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String arg0) {
				// The parse runs before the dismiss, so the dialog covers the redraw; a response
				// whose sts is not 0 still dismisses it normally.
				moreDetailsData(arg0);
				adapter.fragment.dialog().dismiss();
			}

		});
	}

	/**
	 * 显示数据
	 */
	protected void moreDetailsData(String json) {

		try {
			// sts 0 takes the first biz entry as the product; sts 1 shows the server's rmk text;
			// any other sts leaves the page unchanged.
			DetailsInfo mMoreDetailsInfo = new Gson().fromJson(json,
					DetailsInfo.class);
			if (mMoreDetailsInfo.sts == 0) {
				data = mMoreDetailsInfo.biz.get(0);
				String showImage = data.showImage;
				// For example, "a.jpg;b.jpg" gives two entries; String.split drops trailing empty
				// strings, so "a.jpg;" gives one.
				String[] split = showImage.split(";");
				detailPager = new String[split.length];
				for (int i = 0; i < split.length; i++) {
					detailPager[i] = split[i];
				}
				// 视频活动介绍显示
				loadData();
				// Only JSON that parsed with sts 0 is cached, under the URL plus prid, which is
				// the key initData reads on the next visit.
				CacheUtils.setCache("http://server.example/ARShowServer1.0/product_findById.do" + prid, json,
						ArshowApp.app);
			} else if (mMoreDetailsInfo.sts == 1) {
				Toast.makeText(ArshowApp.app, mMoreDetailsInfo.rmk,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JsonSyntaxException e) {
			Toast.makeText(ArshowApp.app, "数据解析异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 数据填充
	 */
	private void loadData() {
		setHolderInfo(data);
		iv_video_default.setVisibility(View.VISIBLE);
		ib_play.setVisibility(View.VISIBLE);
		// prid is re-read from the activity's "prid" extra, so the database lookups in initStatus
		// and hasShiwanResource use that value.
		prid = adapter.fragment.getActivity().getIntent().getStringExtra("prid");
		tv_title.setText(data.title);
		tv_detail_sellPrice.setText("¥ " + data.sellPrice);
		tv_detail_originalPrice.getPaint().setAntiAlias(true);
		tv_detail_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_detail_originalPrice.setText(data.originalPrice);
		tv_detail_proname.setText(data.proName);
		tv_detail_freight.setText("包邮");
		tv_detail_guide.setText(Html.fromHtml(data.context));
		PictureTailorUtils.scale_rankDetailVideoPicture(adapter.fragment.getActivity(),
				iv_video_default, data.photo);
		// Each thumbnail is 120dp wide and fills the strip's height; setMargins takes pixels, so
		// the 10 margins are raw pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ArshowContextUtil.dp2px(120.0F), LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(10, 10, 10, 10);
		// Clears earlier thumbnails so that a second load, from cache and then from the network,
		// does not add the images twice.
		ll_gallery.removeAllViews();
		for (int j = 0; j < detailPager.length; j++) {
			// Final copy of the loop index for the click listener to capture.
			final int i = j;
			ImageView imageView = new ImageView(adapter.fragment.getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			PictureTailorUtils.scale_rankDetailCenterPicture(adapter.fragment.getActivity(),
					imageView, detailPager[j]);
			ll_gallery.addView(imageView, params);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// The tapped thumbnail is disabled for 1000 ms, so a quick double tap opens
					// only one gallery.
					v.setEnabled(false);
					Intent intent = new Intent(adapter.fragment.getActivity(),
							GalleryActivity.class);
					intent.putExtra("int", detailPager);
					intent.putExtra("position", i);
					adapter.fragment.startActivity(intent);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							v.setEnabled(true);
						}
					}, 1000);
				}
			});
		}
		// Without a sell price the pay button, its divider and the resource section are hidden.
		if (TextUtils.isEmpty(data.sellPrice)) {
			btn_pay.setVisibility(View.GONE);
			v_line3.setVisibility(View.GONE);
			ll_resource_detail.setVisibility(View.GONE);
		}
		
		String androidPath = data.androidPath;
		String androidTryPath = data.androidTryPath;
		// Four cases: both paths empty hides the whole play row; only androidPath empty hides the
		// download frame; only androidTryPath empty hides the trial button; both present keeps
		// everything. Each of the two one-sided cases also hides v_line2.
		if(TextUtils.isEmpty(androidPath) && TextUtils.isEmpty(androidTryPath)) {
			ll_play.setVisibility(View.GONE);
		} else {
			if(TextUtils.isEmpty(androidPath)) { 
				fl_joinHezi.setVisibility(View.GONE);
				v_line2.setVisibility(View.GONE);
			} else if(TextUtils.isEmpty(androidTryPath)){
				btn_tryPlay.setVisibility(View.GONE);
				//分割线
				v_line2.setVisibility(View.GONE);
			}
			ll_play.setVisibility(View.VISIBLE);
			btn_pay.setEnabled(true);
			btn_downloadResource.setEnabled(true);
			btn_tryPlay.setEnabled(true);
			// Status and directory setup run only when there is something to play or download.
			initStatus();
			initDir(data);
		}
		
	}

	@Override
	protected void initStatus() {
		// After the base status, the trial button shows the done style when the database holds a
		// package for prid under "Shiwan/", otherwise the try-play label.
		super.initStatus();
		ResourcePackageInfo.ResourcePackage resourcePackage = ArshowDbUtil.getResourcePackage(prid, 
				"Shiwan/");
		if(resourcePackage != null) {
			setViewDoneStyle(btn_tryPlay, R.string.resource_try);
		} else {
			btn_tryPlay.setText(R.string.resource_tryPlay);
		}
	}

	/**
	 * Launches the stored trial package and logs an analytics event keyed by prid and title; if no
	 * package is stored, it opens a download dialog whose completion comes back through onSuccess.
	 */
	private void hasShiwanResource() {
		ResourcePackageInfo.ResourcePackage resourcePackage = ArshowDbUtil.getResourcePackage(prid, 
				"Shiwan/");
		if(resourcePackage != null) {
			ResourceUtils.startActivity(resourcePackage, 
					adapter.fragment.getActivity(), 200, null, 3);
			//统计使用
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("产品ID_名称", data.prid + "_" + data.title);  
			MobclickAgent.onEvent(ArshowApp.app,"android_goods_test",map);
		} else {
			// This holder is passed as the download listener, so onSuccess below receives the
			// result.
			new ResourceDownload<>(
					adapter.fragment.getActivity(),
					ResourceConstant.getResourcePath(), 
					RankDetailHolder.this, 
					"Shiwan/", 
					data, false).showDownDialog();
		}
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick runs first for clicks the base holder handles; the switch only adds this
		// page's own buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_play: {
			// 播放视频
			if (TextUtils.isEmpty(data.path)) {
				ArshowContextUtil.toast("视频链接不存在");
			} else {
				ampPlayer.setVisibility(View.VISIBLE);
				// Once playback starts, the player replaces the cover image and the play button.
				ampPlayer.play(data.path);
				ib_play.setVisibility(View.GONE);
				iv_video_default.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.ib_back: {
			// Result code 1 is set before finish so it reaches the caller; the player is stopped
			// after that.
			adapter.fragment.getActivity().setResult(1);
			adapter.fragment.getActivity().finish();
			ampPlayer.stop();
			break;
		}
		// 全屏播放
		case R.id.img_video_fullscreen: {
			if (TextUtils.isEmpty(data.path)) {
				ArshowContextUtil.toast("视频链接不存在");
			} else {
				Intent i = new Intent();
				i.putExtra("path", data.path);
				// Passes the current position so that full-screen playback continues from the same
				// point.
				i.putExtra("FULL_PLAY_PROGRESS", ampPlayer.getCurrentPosition());
				i.putExtra("title", data.title);
				i.setClass(adapter.fragment.getActivity(), FullScreenActivity.class);
				adapter.fragment.startActivity(i);
				adapter.fragment.getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;
		}
		// 试玩
		case R.id.btn_tryPlay: {
			hasShiwanResource();
			break;
		}
		// 立即支付
		case R.id.btn_pay: {
			// Disabled to block repeat taps; the login branch or callback(AddressChild) turns it
			// back on.
			btn_pay.setEnabled(false);
			try {// 判断是否已登录
				// Login needs both an in-memory account and a stored Account row; if either is
				// missing, AccountActivity opens with request code 100.
				if (ArshowApp.app.getAccount() == null || ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class) == null) {
					adapter.fragment.getActivity().startActivityForResult(new Intent(adapter.fragment.getActivity(),
							AccountActivity.class), 100);
					btn_pay.setEnabled(true);
					return;
				}
				AddressEngine addressEngine = new AddressEngine(adapter.fragment.getActivity(),
						RankDetailHolder.this);
				// The default address arrives asynchronously through callback(AddressChild), which
				// builds the payment intent.
				addressEngine.getDefaultAddress();
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Passthroughs that let the host forward its lifecycle to the video player.
	 */
	public void pause() {
		ampPlayer.pause();
	}

	public void resume() {
		ampPlayer.resume();
	}

	public void stop() {
		ampPlayer.stop();
	}

	@Override
	public void onSuccess(String[] objectData) {
		// objectData[2] carries the download's directory key; only trial downloads restyle the
		// button and launch the package at once.
		if(objectData !=null && "Shiwan/".equals( objectData[2])) {
			this.setViewDoneStyle(btn_tryPlay, R.string.resource_try);
			hasShiwanResource();
		}
	}

	@Override
	public void onDestroyed() {

	}
}
