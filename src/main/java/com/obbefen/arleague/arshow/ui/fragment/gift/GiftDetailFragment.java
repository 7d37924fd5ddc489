/*
 * Shows the detail screen for one store gift. initData asks StoreProduct for the goods detail and
 * a rule guide. Replies arrive through the IResultView callbacks, and successView dispatches on
 * the bean type to fill the text views, the image carousel, the exchange button and the rules
 * WebView. Tapping exchange checks network, login, stock and points, then finds a delivery address
 * (saved locally, or fetched from the server) before opening payment for types 1 and 2 or a share
 * dialog for type 3. giftDetail is set only in successView and is read by most handlers, so clicks
 * depend on the detail having loaded.
 */
package com.obbefen.arleague.arshow.ui.fragment.gift;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.gift.GiftDetailInfo;
import com.obbefen.arleague.arshow.beans.gift.GoodsParamInfo;
import com.obbefen.arleague.arshow.beans.guide.GuideBean;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressParamInfo;
import com.obbefen.arleague.arshow.beans.protocol.ProtocolParamInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.ChallengeConstant;
import com.obbefen.arleague.arshow.constants.ServerResultCodeConstant;
import com.obbefen.arleague.arshow.constants.TransferdataKey;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.engine.community.ShareLikeEngine;
import com.obbefen.arleague.arshow.enums.SaturdayGrabShopType;
import com.obbefen.arleague.arshow.mvp.common.db.AddressDbManager;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.address.AddressModel;
import com.obbefen.arleague.arshow.mvp.model.product.StoreProduct;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.BigPictureActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AddressActivity;
import com.obbefen.arleague.arshow.ui.activity.order.PayActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.ui.fragment.community.IShareLikeView;
import com.obbefen.arleague.arshow.ui.fragment.gift.saturday.SaturdayGrabShopFragment;
import com.obbefen.arleague.arshow.utils.addneed.FormatUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowActivityUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.view.ShufflingFigureView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.xutils.ex.DbException;

/**
 * 积分礼品详情
 */
public class GiftDetailFragment extends CommonFragment implements
		IShareLikeView, IResultView<ArshowBeans> {

	private TextView tv_detailMoney, tv_giftName, tv_giftPrice, tv_goodsExplain;
	private TextView tv_giftNumber, tv_detailAdd, tv_stock;
	public ShufflingFigureView sfv_giftdetail;
	/**
	 * First entry of the loaded detail response; null until successView receives a GiftDetailInfo.
	 */
	private GiftDetailInfo.GiftDetail giftDetail;
	private LinearLayout ll_viewPager, ll_dots;
	private RelativeLayout rl_imageDetail;
	/**
	 * Maps each carousel index to its image URL; rebuilt on every detail load and used to wrap the
	 * carousel position on click.
	 */
	private SparseArray<String> imageSparse;
	private boolean isSelected;
	private Button btn_exchange;
	/**
	 * Created with a start time in initData and completed with end time and duration in onDestroy.
	 */
	private StatisticsUIRemain statisticsUIRemain;
	/**
	 * NETWORK_TYPE is the value of isNetworkAvailable that JudgeIntegral treats as offline;
	 * STOCK_CRITICAL is the stock value at which judgeStock disables the button.
	 */
	private final int GOODS_REDEMPTION = 1, GOODS_BUY = 2, GOODS_EXCHANGE = 3,
			IS_NULL_DATA = 0, CHOOSE_FIRST = 0, STOCK_CRITICAL = 0,
			NETWORK_TYPE = 0;
	private String ORDER_PAY = "orderPay";
	private TextView qq_detail, weixin_detail, weixin, weibo_detail;
	/**
	 * Created by showShare and dismissed by share, so share relies on showShare having run first.
	 */
	private AlertDialog alertDialog;
	private WebView wb_prompt ;

	/**
	 * The request code and matching result code for the AddressActivity round trip handled in
	 * onActivityResult.
	 */
	public static int PAYORDER_REQUESTCODE = 110, PAYORDER_RESULTCODE = 119 ;

	/**
	 * Created in initData with this fragment as its result view, so its replies land in
	 * successView.
	 */
	private StoreProduct storeProduct ;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_exchange:
			// The exchange flow and its statistics run only when every precondition in
			// JudgeIntegral passes.
			if (JudgeIntegral()) {
				//兑换礼品统计
				exchangeTool();
				YouMengStatistic.statisticsButton(getString(R.string.goods_name),giftDetail.name,YouMengStatistic.INTEGRAL_GOODS_BUY, getActivity());
				StatisticsModel.saveNumberEvent(StatisticsEventID.STORE_GOODS_BUY,getActivity());
			}
			break;
		case R.id.qq_detail:
			share(QQ.NAME);
			break;
		case R.id.weixin_detail:
			share(WechatMoments.NAME);
			break;
		case R.id.weixin:
			share(Wechat.NAME);
			break;
		case R.id.weibo_detail:
			share(SinaWeibo.NAME);
			break;
		case R.id.sfv_giftdetail:
			//点击图片详情统计
			StatisticsModel.saveNumberEvent(StatisticsEventID.STORE_ONCLICK_PHOTOS,getActivity());
			// An empty image list leaves nothing to enlarge, and the check also keeps the modulo
			// below from dividing by zero.
			if (imageSparse.size() == 0)
				break;
			// The carousel item index can run past the image count, so it is wrapped; item 7 with
			// 3 images opens image 1.
			int pos = sfv_giftdetail.getCurrentItem()
					% imageSparse.size();
			Intent intent = new Intent(getActivity(),
					BigPictureActivity.class);
			// All image URLs are joined with a trailing semicolon, e.g. "a;b;c;", and
			// BigPictureActivity starts at the wrapped position.
			String imagePages = "";
			for (int i = 0; i < giftDetail.imgs.size(); i++)
				imagePages += giftDetail.imgs.get(i) + ";";
			intent.putExtra("shuffling", imagePages);
			intent.putExtra("position", pos);
			startActivity(intent);
			break;
		}
	}

	private void share(String name) {
		// Closes the platform picker, then shares the gift icon and a text built from its points
		// and name to the chosen platform.
		alertDialog.dismiss();
		ShareLikeEngine.getInstance(this, activity,
				2, giftDetail)
				.shareSdkShare(
						null,
						giftDetail.icon,
						"http://a.app.qq.com/o/simple.jsp?pkgname=com.obbefen.arleague.arshow",
						name,
						"我在“秀宝盒子”app里花了"+giftDetail.integral+"积分,兑换了《"+giftDetail.name+"》这款玩具，你也快来吧。360手机助手，应用宝等各类下载平台搜“秀宝盒子”即可下载哦！:"
								+ "http://a.app.qq.com/o/simple.jsp?pkgname=com.obbefen.arleague.arshow", false);
	}

	public void showShare() {
		// The window content is replaced only after show(), because the dialog installs its own
		// layout when first shown. The four platform views then route their clicks back into
		// onClick.
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(true);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.detaildialog);
		qq_detail = (TextView) window.findViewById(R.id.qq_detail);
		weixin_detail = (TextView) window.findViewById(R.id.weixin_detail);
		weixin = (TextView) window.findViewById(R.id.weixin);
		weibo_detail = (TextView) window.findViewById(R.id.weibo_detail);
		qq_detail.setOnClickListener(this);
		weixin_detail.setOnClickListener(this);
		weixin.setOnClickListener(this);
		weibo_detail.setOnClickListener(this);
	}

	/**
	 * The checks run in order and stop at the first failure, which shows a toast or opens login.
	 * For example, stock "5", integral "300" and an account balance of 250 give the
	 * points-deficiency toast and false. stock and integral are strings, and Integer.parseInt
	 * throws NumberFormatException on non-numeric text.
	 */
	private boolean JudgeIntegral() {
		boolean flag = false;
		if (ArshowContextUtil.isNetworkAvailable(getActivity()) == NETWORK_TYPE) {
			Toast.makeText(ArshowApp.app, R.string.no_network,Toast.LENGTH_SHORT).show();
		}else if (ArshowApp.app.getAccount() == null) {
			startActivity(new Intent(getActivity(), AccountActivity.class));
		}else if (Integer.parseInt(giftDetail.stock) <= 0) {
			ArshowContextUtil.toast(getString(R.string.stock_deficiency));
		}else if (Integer.parseInt(giftDetail.integral) > ArshowApp.app
				.getAccount().eth5) {
			ArshowContextUtil.toast(getString(R.string.integral_deficiency));
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void initView() {
		super.initView();
		btn_exchange = (Button) convertView.findViewById(R.id.btn_exchange);
		tv_giftNumber = (TextView) convertView.findViewById(R.id.tv_giftNumber);
		tv_detailAdd = (TextView) convertView.findViewById(R.id.tv_detailAdd);
		tv_detailMoney = (TextView) convertView.findViewById(R.id.tv_detailMoney);
		tv_giftName = (TextView) convertView.findViewById(R.id.tv_giftName);
		tv_giftPrice = (TextView) convertView.findViewById(R.id.tv_giftPrice);
		ll_viewPager = (LinearLayout) convertView.findViewById(R.id.ll_viewPager);
		ll_dots = (LinearLayout) convertView.findViewById(R.id.ll_dots);
		rl_imageDetail = (RelativeLayout) convertView.findViewById(R.id.rl_imageDetail);
		tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
		
		sfv_giftdetail = (ShufflingFigureView) convertView.findViewById(R.id.sfv_giftdetail);
		// The carousel neither auto-rolls nor scrolls upward; it changes images only when the user
		// swipes.
		sfv_giftdetail.setIsRoll(false);
		sfv_giftdetail.setUpScroll(false);
		tv_more.setVisibility(View.GONE);
		weibo_detail = (TextView) convertView.findViewById(R.id.weibo_detail);
		weixin = (TextView) convertView.findViewById(R.id.weibo_detail);
		tv_goodsExplain = (TextView)convertView.findViewById(R.id.tv_goodsExplain);
		// Filled later by loadHtml when the rule guide reply arrives.
		wb_prompt = (WebView) convertView.findViewById(R.id.wb_prompt);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_gift_detail;
	}

	@Override
	protected void initListener() {
		super.initListener();
		btn_exchange.setOnClickListener(this);
		// If the fragment was opened with the "obbefen" argument equal to "guide", back goes to
		// MainActivity with the challenge flag. Otherwise it sets result 100 and pops. In both
		// cases the locally stored AddressChild rows are deleted afterward, and a DbException is
		// only printed.
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fromPage =  getArguments().getString("obbefen");
				if("guide".equals(fromPage)){
					Intent intent = new Intent(getActivity(),MainActivity.class);
					intent.putExtra("show",ChallengeConstant.CHALLENGE_ONE);
					startActivity(intent);
				}else{
					getActivity().setResult(100);
					getActivity().onBackPressed();
				}
				try {
					ArshowDbManager.dbManager.delete(AddressInfo.AddressChild.class);
				} catch (DbException e) {
					e.printStackTrace();
				}

			}
		});
		rl_imageDetail.setOnClickListener(this);
		sfv_giftdetail.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Also re-run from onActivityResult for request code 1, so returning from payment reloads
		// the detail and restarts the statistics clock.
		storeProduct = new StoreProduct(this) ;

		GoodsParamInfo paramInfo = new GoodsParamInfo();
		paramInfo.sellingID = getArguments().getString(
				TransferdataKey.INTEGRALFRAGMENT_GIFTDETAILACTIVITY_SELLINGID);

		storeProduct.loadGoodsDetail(paramInfo) ;

		ProtocolParamInfo protocolParamInfo = new ProtocolParamInfo() ;
		protocolParamInfo.type = 7 ;
		// The guide reply comes back to successView as a GuideBean and is shown in wb_prompt.
		storeProduct.getRuleGuide(protocolParamInfo);

		//集成统计新的Id
		statisticsUIRemain = new StatisticsUIRemain();
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.STORE_GOODS_DETAILS;

	}

	protected void loadHtml(String html) {
		WebSettings settings = wb_prompt.getSettings();
		// The string is passed to loadUrl, so it must be a loadable URL.
		settings.setJavaScriptEnabled(true);//内容页面有JS
		settings.setTextSize(WebSettings.TextSize.SMALLER);
		settings.setDefaultTextEncodingName("UTF-8");
        wb_prompt.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wb_prompt.loadUrl(html);
		wb_prompt.setWebViewClient(new WebViewClient() {
			//复写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器，而是在本WebView中显示
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 当拨打电话时，不由本WebView处理
				boolean returnFlag = true;
				// tel: links open the dialer and return true, so the WebView does not load them.
				// Other URLs get the default client result, which lets the WebView load them
				// itself.
				if (url.contains("tel:")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} else {
					returnFlag = super.shouldOverrideUrlLoading(view, url);
				}
				return returnFlag;
			}
		});
	}

	/**
	 * 加载详情页
	 */
	protected void initGoodsDetail(GiftDetailInfo.GiftDetail giftDetail) {

		// Chooses price and button presentation first; the name, original price and stock are then
		// filled in. The remark replaces the layout text only when it is non-empty.
		JudgePanicBuying(giftDetail) ;
		//设置详情页的概要
		if(!TextUtils.isEmpty(giftDetail.remark)){
			tv_goodsExplain.setText(giftDetail.remark);
		}
		tv_giftName.setText(giftDetail.name);
		tv_giftPrice.setText(getString(R.string.rmb)+ giftDetail.originalPrice);
		tv_stock.setText(giftDetail.stock+ getString(R.string.goods_stock));

	}


	/**根据活动来判断显示哪种商品详情页
     */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void JudgePanicBuying(GiftDetailInfo.GiftDetail giftDetail){
		//活动来判断
		String saturddayGrabshopName = getArguments().getString(SaturdayGrabShopFragment.class.getSimpleName()) ;
		//状态
		String state = getArguments().getString(TransferdataKey.SATURDAY_GIFTDETAIL_STATE) ;

		// A grab-shop argument switches to activity-driven states. The type is read through a new
		// SaturdayGrabShopFragment instance, so it holds whatever that class gives its type field.
		if(!TextUtils.isEmpty(saturddayGrabshopName)){
			SaturdayGrabShopType type  = new SaturdayGrabShopFragment().type ;
			if(type == SaturdayGrabShopType.commodityGrabShop){
				// Treated as ended when an activity time exists and stock is 0 or less, or when
				// the state is SATURDAY_OVER. The normal display is applied, then the button is
				// greyed and disabled.
				if((!TextUtils.isEmpty( giftDetail.activityTime)&& Integer.parseInt( giftDetail.stock) <= 0) || state.equals(ServerResultCodeConstant.SATURDAY_OVER)){
					giftDetailState();
					buttonStateSet();
				} else if(!TextUtils.isEmpty( giftDetail.activityTime)&&Integer.parseInt( giftDetail.stock) > 0 && state.equals(ServerResultCodeConstant.SATURDAY_NORMAL)){
					giftDetailState();
					btn_exchange.setText(getString(R.string.goods_grab));
				}
			}else if(type == SaturdayGrabShopType.nextPeriodAdvanceNotice){
				// Entered when either an activity time exists or the stock is nonzero. The
				// disabled button then shows the formatted start time followed by the start-grab
				// text.
				if(!TextUtils.isEmpty( giftDetail.activityTime) ||  Integer.parseInt( giftDetail.stock) != 0){
					//加载提示
					String formatDate = FormatUtils.formatDate(giftDetail.activityTime);
					String nextPeriodOfPanic_giftDetail_txt = formatDate + getString(R.string.start_grab);
					btn_exchange.setEnabled(false);
					btn_exchange.setPadding(10, 5, 10, 5);
					btn_exchange.setBackgroundResource(R.color.red_money);
					// The drawable replaces the colour set just above. setBackground needs API 16,
					// which the JELLY_BEAN TargetApi annotation marks.
					btn_exchange.setBackground(getResources().getDrawable(R.drawable.panic_buying_button));
					//商品展示状态
					giftDetailState();
					// Set after giftDetailState, which would otherwise leave its own exchange or
					// buy label.
					btn_exchange.setText(nextPeriodOfPanic_giftDetail_txt);
				}
			}
		}else{
			//详情页加载没有活动    和   活动结束或未参与到抢购活动的 商品详情页
			giftDetailState();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void buttonStateSet(){
		// Shared disabled look for zero stock, ended activities and sold-out status.
		btn_exchange.setEnabled(false);
		btn_exchange.setBackgroundResource(R.color.txt_A6A6A6);
		btn_exchange.setBackground(getResources().getDrawable(R.drawable.shape_over_panic_buying));
	}


	/**
	 * type 1 shows points plus money, type 2 money only, and type 3 points only. Any other type
	 * leaves the views and button text unchanged.
	 */
	private void giftDetailState() {
		// 控制积分显示方式，和兑换方式，有1,2,3三种情况
		switch (giftDetail.type) {
		case 1:
			// 积分+金额兑换
			tv_giftNumber.setVisibility(View.VISIBLE);
			tv_detailAdd.setVisibility(View.VISIBLE);
			tv_detailMoney.setVisibility(View.VISIBLE);

			tv_giftNumber.setText(giftDetail.integral);
			tv_detailMoney.setText(getString(R.string.rmb) + giftDetail.sellPrice);
			btn_exchange.setText(getString(R.string.goods_exchange));
			judgeStock();

			break;
		case 2:
			// 只有金额，购买
			tv_giftNumber.setVisibility(View.GONE);
			tv_detailAdd.setVisibility(View.GONE);
			tv_detailMoney.setVisibility(View.VISIBLE);
			tv_detailMoney.setText(getString(R.string.rmb)+ giftDetail.sellPrice);
			btn_exchange.setText(getString(R.string.goods_buy));
			judgeStock();

			break;
		case 3:
			// 只有积分，显示分享
			tv_giftNumber.setVisibility(View.VISIBLE);
			tv_detailAdd.setVisibility(View.GONE);
			tv_detailMoney.setVisibility(View.GONE);

			tv_giftNumber.setText(giftDetail.integral);
			btn_exchange.setText(getString(R.string.goods_conversion));
			judgeStock();

			break;
		}
	}


	/**
	 * 判断库存，如果是0,则按钮不可点击
	 */
	private void judgeStock() {


		// Only a stock of exactly 0 disables the button here; a negative stock is still blocked on
		// click by JudgeIntegral.
		if (Integer.parseInt(giftDetail.stock) == STOCK_CRITICAL) {
			buttonStateSet();
		}
	}

	@Override
	protected void initProperty() {
		super.initProperty();
		// Height equals screen width, so a 1080-pixel-wide screen gets a 1080×1080 carousel.
		sfv_giftdetail.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ArshowActivityUtil
						.getScreenWidth(getActivity())));
		setFragmentTitle(getString(R.string.title_gift_detail));
		tv_title.setText(getString(R.string.title_gift_detail));
	}

	@Override
	public String getFragmentTitle() {

		return fragmentTitle;
	}

	@Override
	public void refreshShareView(String shareCount) {
	}

	@Override
	public void refreshLikeView(String likeCount) {
	}

	private void exchangeTool() {
		// A locally saved address is used directly. Otherwise getUserAddress asks the server, and
		// the reply continues in successView as an AddressInfo.
		AddressInfo.AddressChild addressChild = AddressDbManager.getAddress() ;
		if(addressChild == null){
			getUserAddress() ;
		}else{
			startActivity(addressChild);
		}
	}

	/**  兑换支付取地址
	 *
	 */
	private void startActivity(AddressInfo.AddressChild addressChild){
		// A null address does nothing. Types 1 and 2 open PayActivity with the gift and address
		// under their class simple names and request code 1, which reloads the detail on return.
		// Type 3 opens the share dialog.
		if(addressChild != null){
			if (giftDetail.type == 1
					|| giftDetail.type == 2) {
				Intent intent = new Intent(getActivity(), PayActivity.class);
				intent.putExtra(GiftDetailInfo.GiftDetail.class.getSimpleName(),
						giftDetail);
				intent.putExtra(
						AddressInfo.AddressChild.class.getSimpleName(),
						addressChild);
				startActivityForResult(intent,1);
			} else if (giftDetail.type == 3) {
				showShare();
			}
		}
	}

	/**
	 * 获取用户地址
	 */

	public void getUserAddress(){
		// Reads the logged-in account's aid, which JudgeIntegral has ensured exists. The progress
		// HUD is dismissed when the reply reaches successView or errorView.
		zProgressHUD.show();
		ParamInfo paramInfo = new AddressParamInfo();
		paramInfo.aid = ArshowApp.app.getAccount().aid;

		AddressModel addressModel = new AddressModel(this) ;
		addressModel.goodsAddressList(paramInfo);
	}


	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes back from PayActivity and reloads the page. PAYORDER_REQUESTCODE with
		// result 119 comes from AddressActivity: if isAddSuccess is true, the exchange resumes
		// with the stored address or fetches again. Other codes are ignored.
		if(requestCode == 1){
			initData();
		}else if(requestCode == PAYORDER_REQUESTCODE && resultCode == PAYORDER_RESULTCODE){
			if(data.getBooleanExtra("isAddSuccess",false)){
				AddressInfo.AddressChild addressChild = AddressDbManager.getAddress() ;
				if(addressChild != null){
					startActivity(addressChild);
				}else{
					getUserAddress() ;
				}
			}else{
				Toast.makeText(getActivity().getApplicationContext(),"获取地址信息失败",Toast.LENGTH_SHORT).show();
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		//礼品中心统计使用时长
		if(giftDetail != null){
			long duration = System.currentTimeMillis() - startTime;
			int du = (int) duration;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(getString(R.string.designation), giftDetail.sellingID + "_" + giftDetail.name);
			MobclickAgent.onEventDuration(ArshowApp.app, "android_integral_details", map, du);

			//统计
			statisticsUIRemain.overTime = ArshowDateUtil.getTime();
			// The app's own statistics store the interval divided by 1000 as text.
			statisticsUIRemain.duration = ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000 + "";
			StatisticsModel.saveNumberEvent(statisticsUIRemain,getActivity());
		}
	}

	@Override public void startView() {
		zProgressHUD.show();
	}

	@Override public void successView(ArshowBeans t) {
		if(t instanceof GiftDetailInfo){
			GiftDetailInfo giftDetailInfo = (GiftDetailInfo)t ;
			// Only the first biz entry is used.
			giftDetail = giftDetailInfo.biz.get(0);
			btn_exchange.setVisibility(View.VISIBLE);
			//设置商品基本信息
			initGoodsDetail(giftDetail);

			// Images go both into imageSparse, for click-position wrapping, and into the array
			// that feeds the carousel.
			imageSparse = new SparseArray<String>();
			String[] imageData = new String[giftDetail.imgs.size()];
			for (int i = 0; i < giftDetail.imgs.size(); i++) {
				imageSparse.put(i, giftDetail.imgs.get(i));
				imageData[i] = giftDetail.imgs.get(i);
			}
			sfv_giftdetail.initData(imageData);
			// The sold-out status overrides whatever button state initGoodsDetail chose.
			if(giftDetailInfo.sts == ServerResultCodeConstant.DETAIL_PAGES_GOODS_SOLD_OUT){
				buttonStateSet();
				btn_exchange.setText(getString(R.string.goods_sold_out));
			}
			btn_exchange.setVisibility(View.VISIBLE);

		}else if(t instanceof GuideBean){
			GuideBean guideBean = (GuideBean)t ;
			loadHtml( guideBean.biz.get(0).context);
		}else if(t instanceof AddressInfo){
			AddressInfo addressInfo = (AddressInfo) t ;
			// With status 0 and at least one address, local addresses are cleared, and the first
			// server address is marked default and saved. Its sid is copied into the gift, the
			// server is told, and the exchange continues. Otherwise AddressActivity opens with
			// this class name as its action, and its answer returns through onActivityResult.
			if(addressInfo.sts == 0 && !addressInfo.biz.isEmpty()){
				//地址获取前台数据库失败，拿去有地址的第一条地址，去兑换
				AddressDbManager.clearAddress();
				//1保存地址在本地 2拿过来默认的地址去账号表中关联,3将地址表中默认地址字段改为true
				AddressInfo.AddressChild addressChild =  addressInfo.biz.get(0) ;
				addressChild.isDefault = true ;
				giftDetail.sid = addressChild.sid ;
				AddressDbManager.saveAddress(addressChild);
				setDefaultAddress(addressChild.sid);
				startActivity(addressChild);
			}else{
				Intent intent = new Intent(getActivity(), AddressActivity.class);
				intent.setAction(getClass().getSimpleName());//意图标志
				startActivityForResult(intent, PAYORDER_REQUESTCODE);
			}
		}
		zProgressHUD.dismiss();
	}

	private void setDefaultAddress( final String sid ){
		// The listener ignores every callback except success. On status 0 the account's sid is
		// updated and persisted; otherwise the account is unchanged. The exchange has already
		// continued without waiting for this.
		AddressModel addressModel = new AddressModel(new IResultView<ArshowBeans>() {
			@Override public void startView() {
			}

			@Override public void successView(ArshowBeans t) {
				if(t.sts == 0){
					//重新保存sid到账户中去
					ArshowApp.app.getAccount().sid = sid;
					try {
						ArshowDbManager.dbManager.saveOrUpdate(ArshowApp.app.getAccount());
					} catch (DbException e) {
						e.printStackTrace();
					}
				}

			}

			@Override public void emptyView() {
			}

			@Override public void errorView(String throwable) {
			}

			@Override public void finishView() {
			}
		});
		AddressParamInfo limitInfo = new AddressParamInfo() ;
		limitInfo.aid = ArshowApp.app.getAccount().aid ;
		limitInfo.sid = sid ;
		addressModel.setDefaultAddress(limitInfo);
	}

	@Override public void emptyView() {
		//加载数据为空
	}

	@Override public void errorView(String throwable) {
		// Only closes the progress indicator with a failure display; no views change.
		zProgressHUD.dismissWithFailure();
	}

	@Override public void finishView() {
		//加载完成
	}
}
