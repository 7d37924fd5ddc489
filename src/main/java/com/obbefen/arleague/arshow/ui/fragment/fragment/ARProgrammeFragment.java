/*
 * Loads a list of classification titles through ARSchemeModel and turns each title into a child
 * ARProgrammeClassifyFragment shown in a ViewPager, with a CustomIndicator as the tab strip.
 * initData and the retry button both start the request. The model reports back through the
 * IResultView callbacks: successView builds the pages and tabs, and errorView swaps in the failure
 * layout. A scid read from the launching Intent in initView is kept until the adapter exists and
 * is then used as the starting page index.
 */
package com.obbefen.arleague.arshow.ui.fragment.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.addneed.ARProgrammeClassifyAdapter;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.serviceneed.ARProgrammecClassifyTitle;
import com.obbefen.arleague.arshow.constants.arprogramme.ARSchemeConstant;
import com.obbefen.arleague.arshow.mvp.model.arscheme.ARSchemeModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;
import com.obbefen.arleague.arshow.ui.fragment.arprogramme.ARProgrammeClassifyFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.serverneed.CustomIndicator;
import com.obbefen.arleague.arshow.view.serverneed.NotBeforehandLoadViewpage;

import java.util.ArrayList;
import java.util.List;

public class ARProgrammeFragment extends BaseFragment
    implements View.OnClickListener, ViewPager.OnPageChangeListener, IResultView<ArshowBeans> {
  private View layout_fail;
  private View ll_arprogramme;
  private Button bt_networking_fail;
  /** arProgramme选择栏滚动view */
  private CustomIndicator vpi_arprogramme;
  /** 主页 */
  private NotBeforehandLoadViewpage vp_arprogramme;

  private View iv_title_left, iv_title_right;

  private String[] tabTitle;
  private List<ARProgrammeClassifyFragment> fragmentList;
  private ARProgrammeClassifyFragment fragment;
  private ARProgrammeClassifyAdapter adapter;
  /**
   * The model is built with this fragment as its result view, so every response it produces comes
   * back through successView or errorView.
   */
  private final ARSchemeModel arSchemeModel = new ARSchemeModel(this);
  /** true while the fragment is hidden; suppresses the failure toast */
  private boolean isHit, isNetworkingRefresh;
  /** scid passed in by the launching page, applied once the adapter is set */
  private String pendingScid;

  @Override
  public void initView() {
    setFragmentTitle(getString(R.string.arprogramme_title));
    vpi_arprogramme = (CustomIndicator) convertView.findViewById(R.id.vpi_arprogramme);
    vp_arprogramme = (NotBeforehandLoadViewpage) convertView.findViewById(R.id.vp_arprogramme);
    iv_title_left = convertView.findViewById(R.id.iv_title_left);
    iv_title_right = convertView.findViewById(R.id.iv_title_right);
    layout_fail = convertView.findViewById(R.id.layout_fail);
    ll_arprogramme = convertView.findViewById(R.id.ll_arprogramme);
    vpi_arprogramme.hasBottomLine(true);
    bt_networking_fail = (Button) layout_fail.findViewById(R.id.bt_networking_fail);
    // 接收启动页面传入的scid,用于选中对应分类页
    String scid = getActivity().getIntent().getStringExtra(ARSchemeConstant.INTO_ARSCHEMELIST_DATAKEY_SCID);
    pendingScid = scid;
  }

  @Override
  public int getLayoutResource() {
    return R.layout.fragment_arprogramme;
  }

  @Override
  public String getFragmentTitle() {
    return fragmentTitle;
  }

  @Override
  protected void initListener() {
    bt_networking_fail.setOnClickListener(this);
  }

  /** 由其他页面跳入到arProgramme页面时的设置次类型过程*/
  public void setParm(String scid) {
    vp_arprogramme.setCurrentItem(Integer.parseInt(scid));
  }

  @Override
  public void initData() {
    // The null argument asks for the top-level types, and the result arrives asynchronously
    // through the callbacks below.
    arSchemeModel.getARHeadType(null);
  }

  private void initFragment(List<ARProgrammecClassifyTitle.ARProgrammecClassifyTitleChildInfo> titleList) {
    // The list is rebuilt on each call, so a retry replaces the old pages rather than appending to
    // them. For three titles it holds three fragments, carrying the scids in title order, and the
    // fragment field is left pointing at the last one.
    fragmentList = new ArrayList<>();
      for (
          int i = ARSchemeConstant.INT_ZERO;
          i < titleList.size();i++){
          fragment = new ARProgrammeClassifyFragment();
          fragment.setScid(titleList.get(i).scid);
          fragmentList.add(fragment);
      }
  }

  @Override
  protected void initProperty() {
    setFragmentTitle(getString(R.string.title_arprogramme));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_networking_fail:
          isNetworkingRefresh = true;
          arSchemeModel.getARHeadType(null);
        break;
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {}

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public void onPageSelected(int position) {
    // The page is cast back from the adapter and refreshed each time it becomes the selected page.
    ARProgrammeClassifyFragment fragment = (ARProgrammeClassifyFragment) adapter.getItem(position);
    fragment.notifyChanged();
  }

  @Override
  public void onDestroy() {
    // These inherited fields are assigned before super.onDestroy() runs, so any use of them there
    // sees these values.
    name = getString(R.string.arprogramme_title);
    eventID = "android_ARProgrammeFragment";
    super.onDestroy();
  }

  @Override
  public void startView() {

  }

  @Override
  public void successView(ArshowBeans data) {
    // A successful response clears a failure view left by an earlier attempt.
    if (layout_fail.getVisibility() == View.VISIBLE) layout_fail.setVisibility(View.GONE);
    if (data instanceof ARProgrammecClassifyTitle) {
      operateClassifyTitleResuleData(data);
    }
  }

  private void operateClassifyTitleResuleData(ArshowBeans data){
    ARProgrammecClassifyTitle classifyTitle = (ARProgrammecClassifyTitle) data;
    // An empty biz list changes nothing, so the content and failure views stay as they were.
    if(classifyTitle.biz.size() != ARSchemeConstant.INT_ZERO) {
      ll_arprogramme.setVisibility(View.VISIBLE);
      int size = classifyTitle.biz.size();
      tabTitle = new String[size];
      for (int i = ARSchemeConstant.INT_ZERO; i < size; i++) {
        tabTitle[i] = classifyTitle.biz.get(i).name;
      }
      initFragment(classifyTitle.biz);
      adapter = new ARProgrammeClassifyAdapter(getChildFragmentManager(), fragmentList);
      adapter.setPageTitle(tabTitle);
      vp_arprogramme.setAdapter(adapter);
      // With five or fewer tabs the left and right arrows are hidden. For example, 4 titles hide
      // them, while 6 leave their visibility unchanged.
      if (size <= ARSchemeConstant.INT_FIVE) {
        iv_title_left.setVisibility(View.GONE);
        iv_title_right.setVisibility(View.GONE);
      }
      // The listener is attached before setViewPager, and the pager already has its adapter, so
      // the indicator binds to populated pages.
      vpi_arprogramme.setOnPageChangeListener(this);
      vpi_arprogramme.setViewPager(vp_arprogramme);
      // This has to run after setAdapter, because the pager needs pages before it can select one.
      // pendingScid is never cleared, so a successful retry selects the same page again.
      if (pendingScid != null) {
        vp_arprogramme.setCurrentItem(Integer.parseInt(pendingScid));
      }
    }
  }

  @Override
  public void emptyView() {

  }

  @Override
  public void errorView(String throwable) {
      layout_fail.setVisibility(View.VISIBLE);
      ll_arprogramme.setVisibility(View.GONE);

      // The content area is hidden along with showing the failure layout, and the toast is skipped
      // while the fragment is hidden.
      if (!isHit) ArshowContextUtil.toast(getString(R.string.refresh_failure));
  }

  @Override
  public void finishView() {

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    isHit = hidden;
  }
}
