/*
 * Lists the account's friend codes in a pull-to-refresh list. When opened with a positive
 * buyNumber, it lets the user pick one and return it to the calling activity. initData reads
 * buyNumber and codeStatus from the arguments and loads the first page. Pulling down reloads from
 * offset 0, and pulling up appends from fCodeParamInfo.start, which each successful reply sets to
 * the current list size. A fresh load replaces friendCodeList and the adapter, and a load-more
 * extends them. The help link swaps in FriendCodeAboutFragment inside fl_friend_code.
 */
package com.obbefen.arleague.arshow.ui.fragment.myself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.myself.FriendCodeAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.FCodeParamInfo;
import com.obbefen.arleague.arshow.beans.myself.FriendCodeBean;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 返利码管理页面
 * 
 * 
 */
public class FriendCodeFragment extends CommonFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private PullToRefreshListView ptrlv_order;
	private View img_fcode_none;
	/**
	 * Shared by the loads and item clicks; null until the first successful reply.
	 */
	private List<FriendCodeBean.FriendCode> friendCodeList;
	/** 获取当前订单的购物数量 **/
	private int buyNumber;
	/** 获取当前订单的状态 **/
	private String codeStatus;
	private FriendCodeAdapter adapter;
	/** 请求参数，加载更多的起点在两次加载之间保留 **/
	private FCodeParamInfo fCodeParamInfo = new FCodeParamInfo();
	/** 帮助按钮 **/
	private TextView tv_friend_about;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_friend_code;
	}

	@Override
	public void initData() {

		tv_title.setText(getString(R.string.title_friend_code));
		Bundle bundle = getArguments();
		if (bundle != null) {
			buyNumber = bundle.getInt("buyNumber");
			codeStatus = bundle.getString("codeStatus");
		}
		loadMore(false);
	}

	@Override
	public void initView() {
		super.initView();
		ptrlv_order = (PullToRefreshListView) convertView
				.findViewById(R.id.ptrlv_order);
		tv_friend_about = (TextView) convertView
				.findViewById(R.id.tv_friend_about);
		img_fcode_none = convertView.findViewById(R.id.img_fcode_none);
	}

	@Override
	protected void initProperty() {
		tv_more.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		super.initListener();
		ptrlv_order.setOnRefreshListener(this);
		ptrlv_order.setOnItemClickListener(this);
		// 点击帮助
		tv_friend_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FriendCodeAboutFragment fAboutFragment = new FriendCodeAboutFragment();
				switchFragment(fAboutFragment, R.id.fl_friend_code, null, true);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (buyNumber > 0) {
			// Positions are shifted by one against friendCodeList (the refresh header takes row
			// 0), so position - 1 maps the click to its code. For example, with buyNumber 3, a
			// code with minimum 5 shows the toast, while minimum 3 is accepted.
			if (buyNumber >= friendCodeList.get(position - 1).minimum) {
				Intent intent = new Intent();
				intent.putExtra("friendCode", friendCodeList.get(position - 1));
				// Result code 15 carries the chosen code back under "friendCode", then the
				// activity closes.
				getActivity().setResult(15, intent);
				getActivity().finish();
			} else {
				Toast.makeText(ArshowApp.app,
						"当前购买数量" + buyNumber + "，不满足条件", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMore(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMore(true);
	}

	private void loadMore(final boolean isMore) {
		ZProgressHUD.getInstance(getActivity()).show();
		fCodeParamInfo.status = codeStatus;
		fCodeParamInfo.aid = ArshowApp.app.getAccount().aid;
		// A load-more keeps the previous start so the server returns the next page; a refresh
		// resets it to 0.
		if (!isMore) {
			fCodeParamInfo.start = 0;
		}
		RequestParams params = ParameterUtils.loadParameter("http://server.example/ARShowServer1.0/fcode_findFcode.do",
				fCodeParamInfo);
		cancelable = x.http().get(params,
				new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						FriendCodeBean friendCodeBean = new Gson().fromJson(
								result, FriendCodeBean.class);
						if (friendCodeBean != null) {
							// Appends only when a list already exists; a load-more before any
							// successful load falls through to the replace branch.
							if (isMore && friendCodeList != null) {
								// An empty page leaves the list unchanged and only shows the
								// no-more-data toast.
								if (friendCodeBean.biz.size() > 0) {
									friendCodeList.addAll(friendCodeBean.biz);
									adapter.setData(friendCodeList);
								} else {
									Toast.makeText(ArshowApp.app,
											R.string.refresh_nomore_data,
											Toast.LENGTH_SHORT).show();
								}
							} else {

								friendCodeList = friendCodeBean.biz;
								adapter = new FriendCodeAdapter(buyNumber,
										FriendCodeFragment.this,
										friendCodeList);
								ptrlv_order.setAdapter(adapter);
								// The empty-state image shows only when the fresh list has no
								// entries.
								img_fcode_none
										.setVisibility(friendCodeList.size() != 0 ? View.INVISIBLE
												: View.VISIBLE);
							}

							// The next load-more starts after the entries held. For example, 10
							// loaded plus 10 appended gives a start of 20.
							fCodeParamInfo.start = friendCodeList.size();
						} else {
							Toast.makeText(ArshowApp.app,
									R.string.refresh_nomore_data,
									Toast.LENGTH_SHORT).show();
						}
						// The HUD is dismissed here on success; onFinished only stops the refresh
						// animation.
						ZProgressHUD.getInstance(getActivity()).dismiss();
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						ZProgressHUD.getInstance(getActivity())
								.dismissWithFailure();
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}

					@Override
					public void onFinished() {
						// Runs after success, error or cancel, so the pull indicator stops
						// whichever way the request ended.
						ptrlv_order.onRefreshComplete();
					}
				});

	}

}
