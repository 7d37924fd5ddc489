/*
 * Shows one user's posted feed items in a pull-to-refresh list under a profile header, either for
 * the signed-in account or for a creator passed in the fragment arguments. initView reads the
 * arguments and binds the views, and initData shows the progress dialog and asks LeaveWordModel
 * for the first page. The model answers through the IResultView callbacks: successView, errorView
 * and then finishView. A successful reply either replaces the cached rows and adapter or appends a
 * page, then fills the header and title. An empty result registers a one-shot global layout
 * listener that sizes the empty-state panel to the screen area below the header, and scroll
 * callbacks switch the title bar between a transparent overlay and a solid white bar depending on
 * whether the header's top marker is on screen.
 */
package com.obbefen.arleague.arshow.ui.fragment.dynamicastate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.dynamicastate.DynamicaStateAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.community.CommunityInfo;
import com.obbefen.arleague.arshow.beans.community.CommunityParameterInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.leaveword.LeaveWordModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.dynamicastate.OnDestroyInterface;
import com.obbefen.arleague.arshow.ui.activity.dynamicastate.ReleaseDynamicastateActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.ui.fragment.community.IRemoveView;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态状态
 */
public class DynamicaStateFragment extends CommonFragment implements AbsListView.OnScrollListener, OnDestroyInterface, IRemoveView<CommunityInfo.Community>, ViewTreeObserver.OnGlobalLayoutListener, IResultView<ArshowBeans> {

	/**
	 * Replaced by a new instance on every first-page load in notLoadMore; stays null until the
	 * first successful reply, which is why onResume checks it.
	 */
	public DynamicaStateAdapter adapter;
	private ListView refreshableView;
	private LinearLayout titile_main;
	/**
	 * 回到顶部按钮，无动态时的提示图片
	 */
	private ImageView iv_backToTop, iv_no_dynamicstate;
	private View v_top;
	/**
	 * 列表头部
	 */
	private View layout_dynamicastate_head;
	/**
	 * 无动态时的提示布局
	 */
	private RelativeLayout rl_no_dynamicstate;
	/**
	 * 未联网状态下布局
	 */
	private View layout_fail;
	private CircleImageView siv_my_dynamicstate;
	private Button bt_networking_fail;
	/**
	 * 滚动视图状态下，标题索引
	 */
	private int tempFirstVisibleItem;
	private AbsListView viewTemp;
	private TextView tv_username_dynamicstate, tv_release_count;
	/**
	 * 分页条数，动态总数，起始位置
	 */
	public int limit = 8, totolCount, start = 0;
	/**
	 * Pull-to-refresh wrapper; its inner ListView is refreshableView, which carries the header
	 * view and the scroll listener.
	 */
	private PullToRefreshListView ptr_my_dynamicstate;
	/**
	 * Rows the adapter shows. A first-page load replaces it with the reply's list and a later page
	 * appends to it, so its size is the offset used for the next page.
	 */
	private List<CommunityInfo.Community> nativeDynmicastateData = new ArrayList<CommunityInfo.Community>();
	/**
	 * 动态发布者ID
	 */
	private String feedCreatorID;
	/**
	 * 是否加载更多
	 */
	private boolean isMore;
	/**
	 * 加满布局的类型(1,表示我的需求为空；2，表示他人的需求为空;)
	 */
	private int type;
	/**
	 * 发布动态图标，有背景情况下
	 */
	private int addDynamicaState = R.drawable.new_addneed;
	/**
	 * 发布动态图标，没背景情况下
	 */
	private int addDynamicaStateGrey = R.drawable.new_addneed;
	/**
	 * 声明标题的内容
	 */
	private String titleText = "";
	/**
	 * 头像，姓名
	 */
	public String createUserName, createUserIcon;
	/**
	 * Reused output rectangle for v_top.getGlobalVisibleRect, so scroll callbacks do not allocate
	 * a new Rect on each call.
	 */
	private Rect r = new Rect();
	/**
	 * Request parameters kept across calls; getUserDynamicastate rewrites the creator, fid and
	 * start before each request.
	 */
	private CommunityParameterInfo communityParameterInfo = new CommunityParameterInfo();
	/**
	 * The model is given this fragment as its result view, so its replies come back through
	 * successView, errorView and finishView.
	 */
	private final LeaveWordModel leaveWordModel = new LeaveWordModel(this);

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_my_dynamicstate;
	}

	@Override
	public void initData() {
		// The dialog stays up until finishView dismisses it after the reply.
		zProgressHUD.show();
		getUserDynamicastate(false);
	}

	/**
	 * Builds and sends one page request. With isMore false the request starts at offset 0 (a
	 * refresh); with true it starts at the cached row count, so with 16 rows loaded the next page
	 * starts at 16. The flag is stored so that operateDynamicastateResult knows whether to append
	 * or replace.
	 */
	public void getUserDynamicastate(boolean isMore) {
		this.isMore = isMore;
		// 当前登陆用户
		String aid = "";
		if (ArshowApp.app.getAccount() != null) {
			aid = ArshowApp.app.getAccount().aid;
		}
		communityParameterInfo.feedCreatorID = aid;
		// Without a creator from the arguments, the signed-in account's own feed is requested.
		if (feedCreatorID == null) {
			communityParameterInfo.fid = aid;
		} else {
			communityParameterInfo.fid = feedCreatorID;
		}
		if (!isMore) {
			communityParameterInfo.start = 0;
		} else {
			communityParameterInfo.start = nativeDynmicastateData.size();
		}
		leaveWordModel.getUserDynamicastate(communityParameterInfo);

	}

	@Override
	public void startView() {

	}

	@Override
	public void successView(ArshowBeans obj) {
		// Replies of any other ArshowBeans type are ignored.
		if (obj instanceof CommunityInfo) {
			ptr_my_dynamicstate.setVisibility(View.VISIBLE);
			layout_fail.setVisibility(View.GONE);
			titile_main.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
			AccountInfo.Account account = ArshowApp.app.getAccount();
			// The publish button shows only on the viewer's own feed: no creator argument, or a
			// creator equal to the signed-in account's aid.
			if (account != null && (TextUtils.isEmpty(feedCreatorID) || account.aid.equals(feedCreatorID))) {
				tv_more.setVisibility(View.VISIBLE);
			}
			operateDynamicastateResult((CommunityInfo) obj);
		}
	}

	/**
	 * 操作用户动态响应返回结果
	 * 
	 * @param cardDynamicastateData
	 */
	private void operateDynamicastateResult(CommunityInfo cardDynamicastateData) {
		// start is set to the size of this reply's page rather than the cached total; the next
		// getUserDynamicastate call overwrites it in either case.
		communityParameterInfo.start = cardDynamicastateData.biz.size();
		if (isMore) {
			// 加载
			loadMore(cardDynamicastateData);
		} else {
			// 不加载
			notLoadMore(cardDynamicastateData);
		}
		// userName stays null on the empty path, so setTitleStyle falls back to createUserName
		// from the arguments.
		String userName = null;
		if (nativeDynmicastateData.size() != 0) {
			// 拥有需求状态
			userName = hasDynmicaState(cardDynamicastateData);
		} else {
			// 没有需求状态
			noDynmicaState();
		}
		setTitleStyle(userName);

	}

	/**
	 * 设置标题上的样式
	 * 
	 * @param userName
	 */
	private void setTitleStyle(String userName) {
		// On the own feed the title is fixed; otherwise it uses the author name of the first row,
		// or createUserName when that name is empty.
		if (ArshowApp.app.getAccount() != null && (ArshowApp.app.getAccount().aid.equals(feedCreatorID) || feedCreatorID == null)) {
			tv_title.setText("我的动态");
		} else {
			if (!TextUtils.isEmpty(userName)) {
				tv_title.setText(userName);
			} else {
				tv_title.setText(createUserName);
			}
		}

	}

	/**
	 * 没有需求状态操作
	 */
	private void noDynmicaState() {
		// type later picks the empty-state image in onGlobalLayout: 1 for the viewer's own feed, 2
		// for someone else's.
		if (ArshowApp.app.getAccount() != null && (ArshowApp.app.getAccount().aid.equals(feedCreatorID) || feedCreatorID == null)) {
			// 我的动态响应为空
			type = 1;
			titleText = ArshowApp.app.getAccount().eth2;
			PictureTailorUtils.showUserHeadIcon(getActivity().getApplicationContext(), siv_my_dynamicstate);
			tv_release_count.setText(getString(R.string.not_release_content_myself));

		} else {
			// 他人动态响应为空

			type = 2;
			titleText = createUserName + "";
			if (createUserIcon != null) {
				PictureTailorUtils.scale_communtiyHeadPicture(this, siv_my_dynamicstate, createUserIcon);
			} else {
				PictureTailorUtils.showUserHeadIcon(getActivity().getApplicationContext(), siv_my_dynamicstate);
			}
			tv_release_count.setText(getString(R.string.not_release_content));

		}
		tv_username_dynamicstate.setText(titleText);
		// The panel height depends on the header's measured height, so sizing waits for
		// onGlobalLayout, which removes this listener on its first call.
		ViewTreeObserver vto = layout_dynamicastate_head.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(this);
	}

	/**
	 * 有动态响应
	 * 
	 * @param cardDynamicastateData
	 */
	private String hasDynmicaState(CommunityInfo cardDynamicastateData) {

		// The header uses the first cached row's author and icon, so after an appended page it
		// still shows the first page's author.
		CommunityInfo.Community firstDynamicsData = nativeDynmicastateData.get(0);
		PictureTailorUtils.scale_communtiyHeadPicture(this, siv_my_dynamicstate, firstDynamicsData.userIcon);
		tv_username_dynamicstate.setText(firstDynamicsData.userName);
		String userName = firstDynamicsData.userName;
		// The displayed count is the server total, not the cached size; for a total of 12 the text
		// reads start text + 12 + end text. removeData lowers it locally afterwards.
		totolCount = cardDynamicastateData.total;
		titleText = firstDynamicsData.userName;
		String txt = "";
		if (ArshowApp.app.getAccount() != null && (ArshowApp.app.getAccount().aid.equals(feedCreatorID) || feedCreatorID == null)) {
			// 我的动态响应
			txt = getString(R.string.myrelease_content_start_txt);
		} else {
			// 他人动态响应

			txt = getString(R.string.release_content_start_txt);
		}
		tv_release_count.setText(txt + totolCount + getString(R.string.release_content_end_txt));

		rl_no_dynamicstate.setVisibility(View.GONE);
		return userName;

	}

	/**
	 * 加载
	 * 
	 * @param cardDynamicastateData
	 */
	private void loadMore(CommunityInfo cardDynamicastateData) {
		// An empty extra page leaves the cached rows unchanged and only shows a toast.
		if (cardDynamicastateData.biz.size() == 0) {
			Toast.makeText(ArshowApp.app, R.string.no_data, Toast.LENGTH_SHORT).show();
		} else {
			nativeDynmicastateData.addAll(cardDynamicastateData.biz);
			adapter.setData(nativeDynmicastateData);
		}
	}

	/**
	 * 不加载
	 * 
	 * @param dynamicastateData
	 */
	private void notLoadMore(CommunityInfo dynamicastateData) {
		// The reply's list becomes the cache itself and a fresh adapter is attached, so rows from
		// earlier pages are dropped on a refresh.
		nativeDynmicastateData = dynamicastateData.biz;
		adapter = new DynamicaStateAdapter(this, nativeDynmicastateData);
		ptr_my_dynamicstate.setAdapter(adapter);
		adapter.setData(nativeDynmicastateData);

	}

	@Override
	public void emptyView() {

	}

	@Override
	public void errorView(String message) {
		// Shows the failure layout with its retry button and hides the list; the title bar stays
		// but its text and publish button are hidden.
		layout_fail.setVisibility(View.VISIBLE);
		titile_main.setVisibility(View.VISIBLE);
		tv_title.setVisibility(View.GONE);
		tv_more.setVisibility(View.GONE);
		ptr_my_dynamicstate.setVisibility(View.GONE);
	}

	@Override
	public void finishView() {
		// Runs after both success and failure, ending the pull animation and the dialog shown by
		// initData.
		ptr_my_dynamicstate.onRefreshComplete();
		zProgressHUD.dismiss();

	}

	/**
	 * 初始化监听器
	 */
	@Override
	protected void initListener() {
		super.initListener();
		// Pulling down reloads the first page and pulling up requests the next page from the
		// cached row count; each gesture also records a statistics event.
		ptr_my_dynamicstate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getUserDynamicastate(false);
				StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_PULL_DOWN, getActivity());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getUserDynamicastate(true);
				StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_PULL_UPLOAD, getActivity());
			}
		});
		refreshableView.setOnScrollListener(this);
		bt_networking_fail.setOnClickListener(this);
		iv_backToTop.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		AccountInfo.Account account = ArshowApp.app.getAccount();
		// Reasserts the own-feed title and publish button when the screen returns, and redraws
		// existing rows.
		if (account != null && (feedCreatorID == null || account.aid.equals(feedCreatorID))) {
			tv_more.setVisibility(View.VISIBLE);
			tv_title.setText("我的动态");
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGlobalLayout() {
		// The empty panel's height is the screen height minus the header's measured height,
		// anchored to the bottom; a 1920-pixel screen with a 600-pixel header gives a 1320-pixel
		// panel.
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕的高度
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// Removed first so the sizing runs once per registration by noDynmicaState or removeData.
		layout_dynamicastate_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		rl_no_dynamicstate.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight
				- layout_dynamicastate_head.getMeasuredHeight(), Gravity.BOTTOM);
		rl_no_dynamicstate.setLayoutParams(layoutParams);
		// type is set by noDynmicaState or removeData before the listener is registered.
		if (type == 1) {
			iv_no_dynamicstate.setImageResource(R.drawable.my_no_dynamicstate);
		} else {
			iv_no_dynamicstate.setImageResource(R.drawable.other_no_dynamicstate);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_backToTop:
			refreshableView.setSelection(0);
			iv_backToTop.setVisibility(View.GONE);
			break;
		// A signed-in user opens the publish screen with this fragment registered as its
		// OnDestroyInterface, so onDestroyToDynamicState reloads the first page; without an
		// account the account screen opens instead. Both paths record the same statistics event.
		case R.id.tv_more:
			if (ArshowApp.app.getAccount() != null) {
				ReleaseDynamicastateActivity.onDestroy = this;
				intent = new Intent(getActivity(), ReleaseDynamicastateActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(getActivity(), AccountActivity.class));
			}
			StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_PUBLISH_MY_DYNAMIC, getActivity());
			break;
		// Retry from the failure layout reloads the first page.
		case R.id.bt_networking_fail:
			getUserDynamicastate(false);
			break;

		}
	}

	@Override
	protected void initView() {
		// Arguments are read first because the publish-button visibility below depends on
		// feedCreatorID.
		Bundle bundle = getArguments();
		if (bundle != null) {
			feedCreatorID = bundle.getString("feedCreatorID");
			createUserName = bundle.getString("createUserName");
			createUserIcon = bundle.getString("createUserIcon");
		}
		setFragmentTitle("");
		super.initView();
		tv_more.setText("");
		//根据版本，选择性使用字体图标
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			tv_more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_dynamicstate, 0, 0, 0);
		} else {
			tv_more.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_dynamicstate), null, null, null);
		}
		// The publish button is hidden when nobody is signed in; otherwise it shows when no
		// creator was given or the creator equals the account's aid. The inner else branch is only
		// reached with a non-null account, so reading aid there needs no extra check.
		if (TextUtils.isEmpty(feedCreatorID) || ArshowApp.app.getAccount() == null) {
			if (ArshowApp.app.getAccount() == null) {
				tv_more.setVisibility(View.GONE);
			} else {
				tv_more.setVisibility(View.VISIBLE);
			}
		} else {
			if (!feedCreatorID.equals(ArshowApp.app.getAccount().aid)) {
				tv_more.setVisibility(View.GONE);
			} else {
				tv_more.setVisibility(View.VISIBLE);
			}
		}

		titile_main = (LinearLayout) convertView.findViewById(R.id.titile_main);
		rl_no_dynamicstate = (RelativeLayout) convertView.findViewById(R.id.rl_no_dynamicstate);
		iv_no_dynamicstate = (ImageView) convertView.findViewById(R.id.iv_no_dynamicstate);
		initplv();
		initNotNetworkView();
	}

	private void initNotNetworkView() {
		layout_fail = convertView.findViewById(R.id.layout_fail);
		bt_networking_fail = (Button) layout_fail.findViewById(R.id.bt_networking_fail);
	}

	/**
	 * 初始化PullListView，及头像
	 */
	private void initplv() {
		ptr_my_dynamicstate = (PullToRefreshListView) convertView.findViewById(R.id.ptr_my_dynamicstate);
		// The header is inflated on its own and added as a list header, so it scrolls with the
		// rows and occupies a list position counted in firstVisibleItem; the scroll checks compare
		// that position against 1 and 2.
		layout_dynamicastate_head = View.inflate(getActivity(), R.layout.layout_dynamicastate_head, null);
		siv_my_dynamicstate = (CircleImageView) layout_dynamicastate_head.findViewById(R.id.siv_my_dynamicstate);
		tv_username_dynamicstate = (TextView) layout_dynamicastate_head.findViewById(R.id.tv_username_dynamicstate);
		tv_release_count = (TextView) layout_dynamicastate_head.findViewById(R.id.tv_release_count);
		// v_top is the marker whose on-screen visibility drives the title bar style in both scroll
		// callbacks.
		v_top = layout_dynamicastate_head.findViewById(R.id.v_top);
		iv_backToTop = (ImageView) convertView.findViewById(R.id.iv_backToTop);
		refreshableView = ptr_my_dynamicstate.getRefreshableView();
		refreshableView.addHeaderView(layout_dynamicastate_head);

	}

	/**
	 * 滚动视图状态
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops with v_top visible and the first visible position at 1 or less, the
		// transparent style is forced. The back-to-top button appears once the first visible
		// position is above 2, for example 3, and hides otherwise.
		if (scrollState == SCROLL_STATE_IDLE) {
			boolean globalVisibleRect = v_top.getGlobalVisibleRect(r);
			if (!globalVisibleRect || tempFirstVisibleItem > 1) {
				
			} else {
				titile_main.setBackgroundColor(getResources().getColor(R.color.transparent));
				tv_title.setTextColor(getResources().getColor(R.color.white_color));
				//版本筛选，设置图标
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					tv_more.setCompoundDrawablesWithIntrinsicBounds(addDynamicaStateGrey, 0, 0, 0);
				} else {
					tv_more.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(addDynamicaStateGrey), null, null, null);
				}
			}
			if (tempFirstVisibleItem > 2) {
				iv_backToTop.setVisibility(View.VISIBLE);
			} else {
				iv_backToTop.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 滚动视图
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The first position is saved for onScrollStateChanged. The checks run in order: marker
		// visible with a positive top gives the transparent bar with white text; marker off screen
		// with top at or below 0 gives a white bar with green text; top exactly 0 past position 1
		// also gives the white bar; otherwise near the top with the marker visible reverts to
		// transparent. Both icon fields hold the same drawable, so only the colors visibly change.
		tempFirstVisibleItem = firstVisibleItem;
		boolean globalVisibleRect = v_top.getGlobalVisibleRect(r);
		int y = view.getScrollY();
		Log.d("LOGCAT", "ListView滚动的Y:" + y);
		if (globalVisibleRect && r.top > 0) {
			tv_title.setTextColor(getResources().getColor(R.color.white_color));
			titile_main.setBackgroundColor(getResources().getColor(R.color.transparent));
			//版本筛选，设置图标
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				tv_more.setCompoundDrawablesWithIntrinsicBounds(addDynamicaStateGrey, 0, 0, 0);
			} else {
				tv_more.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(addDynamicaStateGrey), null, null, null);
			}

		} else if (!globalVisibleRect && r.top <= 0) {
			tv_title.setTextColor(getResources().getColor(R.color.txt_19A159));
			titile_main.setBackgroundColor(getResources().getColor(R.color.white_color));
			//版本筛选，设置图标
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				tv_more.setCompoundDrawablesWithIntrinsicBounds(addDynamicaState, 0, 0, 0);
			} else {
				tv_more.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(addDynamicaState), null, null, null);
			}

		} else if (r.top == 0 && tempFirstVisibleItem > 1) {
			//版本筛选，设置图标
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				tv_more.setCompoundDrawablesWithIntrinsicBounds(addDynamicaState, 0, 0, 0);
			} else {
				tv_more.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(addDynamicaState), null, null, null);
			}
			tv_title.setTextColor(getResources().getColor(R.color.txt_19A159));
			titile_main.setBackgroundColor(getResources().getColor(R.color.white_color));
		} else if (tempFirstVisibleItem <= 1) {
			if (globalVisibleRect) {

				tv_title.setTextColor(getResources().getColor(R.color.white_color));
				titile_main.setBackgroundColor(getResources().getColor(R.color.transparent));
				//版本筛选，设置图标
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					tv_more.setCompoundDrawablesWithIntrinsicBounds(addDynamicaStateGrey, 0, 0, 0);
				} else {
					tv_more.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(addDynamicaStateGrey), null, null, null);
				}
			}
		}
	}

	@Override
	public void onDestroyToDynamicState() {
		// Called when the publish screen finishes, reloading the first page so a new post appears.
		getUserDynamicastate(false);
	}

	@Override
	public void removeData(CommunityInfo.Community t) {
		// Lowers the displayed total, broadcasts the removed item under the "CommunityFragment"
		// action so other listeners can drop it, removes it from the adapter's list and redraws.
		totolCount--;
		/*
		 * 广播通知社区页面该动态已删除
		 */
		Intent intent = new Intent();
		intent.setAction("CommunityFragment");
		intent.putExtra("Community", t);
		getActivity().sendBroadcast(intent);
		adapter.getData().remove(t);
		adapter.notifyDataSetChanged();
		// An empty adapter list always gets the own-feed empty text; otherwise the count text is
		// rebuilt from the decremented total, as in hasDynmicaState.
		if (adapter == null || adapter.getData().size() == 0) {

			tv_release_count.setText(getString(R.string.not_release_content_myself));

		} else {
			String txt = "";
			if (ArshowApp.app.getAccount().aid.equals(feedCreatorID) || feedCreatorID == null) {
				txt = getString(R.string.myrelease_content_start_txt);
			} else {
				txt = getString(R.string.release_content_start_txt);
			}
			tv_release_count.setText(txt + totolCount + getString(R.string.release_content_end_txt));
		}
		// When no cached rows remain, type is chosen as in noDynmicaState and the layout listener
		// is registered again to size and show the empty panel; otherwise the panel is hidden.
		if (nativeDynmicastateData.size() == 0) {
			if (ArshowApp.app.getAccount().aid.equals(feedCreatorID) || feedCreatorID == null) {
				type = 1;
			} else {
				type = 2;
			}
			ViewTreeObserver vto = layout_dynamicastate_head.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(this);
		} else {
			rl_no_dynamicstate.setVisibility(View.GONE);
		}
	}

}
