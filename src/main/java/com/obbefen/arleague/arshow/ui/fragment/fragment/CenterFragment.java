/*
 * Drives the personal-center screen: it shows either a login prompt or the signed-in user's name,
 * masked phone and avatar, routes taps on its menu entries to other screens, and handles daily
 * sign-in for points. Login state is read from the in-memory account on ArshowApp.app and, when
 * that is empty, from the first account row in the database, which is then copied into memory.
 * Network work goes through a UserModle built with this fragment as its result view, so replies
 * come back through successView. initView must run before initListener, initData and onDestroy,
 * because they all use the views and statistics object it creates.
 */
package com.obbefen.arleague.arshow.ui.fragment.fragment;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.beans.myself.SignInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.engine.myself.AccountEngine;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.model.user.UserModle;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.AboutusActivity;
import com.obbefen.arleague.arshow.ui.activity.InviteFriendActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.SettingActivity;
import com.obbefen.arleague.arshow.ui.activity.SettingActivity_;
import com.obbefen.arleague.arshow.ui.activity.SignActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.CenterSettingActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.DynamicStateActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.FriendCodeActivity;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderActivity;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.MiribexSPUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.view.CircleImageView;

import org.xutils.ex.DbException;

/**
 * Acts both as the click handler for every menu view and as the IResultView that receives
 * UserModle replies; initData runs again on each onStart, so the screen refreshes whenever it
 * becomes visible.
 */
public class CenterFragment extends BaseFragment implements View.OnClickListener, IResultView<ArshowBeans> {
    /**
     * 用户头像
     */
    public static CircleImageView sri_myself;
    /**
     * 签到积分上移的动画效果
     */
    private TranslateAnimation animation;
    /**
     * Settings entry, handled in onClick by opening CenterSettingActivity for any user.
     */
    public TextView tv_center_setting;
    /**
     * Shares the same click branch as rl_no_login, opening the settings screen when logged in and
     * the account screen otherwise.
     */
    public ImageView iv_center_info;
    /**
     * 动态
     */
    private TextView tv_item_dynamicstate;
    /**
     * 登录注册
     */
    private View cl_login;
    /**
     * 已登录时显示的用户信息
     */
    private View rl_no_login;
    /**
     * 用户名
     */
    private TextView tv_username_center;
    /**
     * 用户电话号码
     */
    private TextView tv_phone_center;
    /**
     * 签到
     */
    private TextView tv_registe;

    /**
     * Registration entry; opens SignActivity only when an account is loaded.
     */
    private TextView tv_item_registe;
    /**
     * Floating "+N points" label, shown on a successful sign-in and hidden again by
     * animationlistener when the rise animation ends.
     */
    private TextView tv_registe_;
    /**
     * Invite entry, which opens InviteFriendActivity whether or not anyone is logged in.
     */
    private TextView tv_item_invite;

    public TextView tv_item_myorder;

    public TextView tv_item_friendCode;

    /**
     * 返回键
     */
    private ImageView ib_back;

    /**
     * 关于我们
     */
    private TextView tv_item_about;

    /**
     * 数据统计Bean
     */
    private StatisticsUIRemain statisticsUIRemain;

    /**
     * 对UI层数据交互model的初始化
     */
    private UserModle userModle = new UserModle(this);


    /**
     * Binds every view from convertView and starts the dwell-time record that onDestroy completes.
     */
    @Override
    public void initView() {
        // Start time is taken here, so the duration logged in onDestroy covers the period from
        // view creation to destruction.
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.COMMUNITY_USER_DETAILS;
        rl_no_login = convertView.findViewById(R.id.rl_no_login);
        cl_login = convertView.findViewById(R.id.cl_login);
        tv_username_center = (TextView) convertView.findViewById(R.id.tv_username_center);
        tv_phone_center = (TextView) convertView.findViewById(R.id.tv_phone_center);
        tv_registe = (TextView) convertView.findViewById(R.id.tv_registe);
        tv_item_dynamicstate = (TextView) convertView.findViewById(R.id.tv_item_dynamicstate);
        tv_item_registe = (TextView) convertView.findViewById(R.id.tv_item_registe);
        tv_registe_ = (TextView) convertView.findViewById(R.id.tv_registe_);
        tv_item_invite = (TextView) convertView.findViewById(R.id.tv_item_invite);
        // Assigned to a static field, so the avatar view is reachable without an instance and is
        // overwritten by whichever instance ran initView last.
        sri_myself = findView(R.id.sri_myself);


        tv_item_myorder = (TextView) convertView.findViewById(R.id.tv_item_myorder);

        tv_item_friendCode = (TextView) convertView.findViewById(R.id.tv_item_friendCode);
        tv_center_setting = (TextView) convertView.findViewById(R.id.tv_center_setting);
        iv_center_info = (ImageView) convertView.findViewById(R.id.iv_center_info);

        //获取返回键对象
        ib_back = (ImageView) convertView.findViewById(R.id.ib_back);
        //关于我们
        tv_item_about = (TextView) convertView.findViewById(R.id.tv_item_about);

    }

    /**
     * Layout that supplies every id looked up in initView.
     */
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_center;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Nearly every branch that needs an account checks ArshowApp.app.getAccount() and falls
        // back to AccountActivity when it is null; most branches then record both a third-party
        // button event and a local numbered event.
        switch (v.getId()) {
            case R.id.ib_back:
                // When the "obbefen" argument is "guide", back opens MainActivity instead of
                // popping the current screen.
                String source = getArguments().getString("obbefen");
                if ("guide".equals(source)) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                } else {
                    getActivity().onBackPressed();// 退回到上一个页面
                }
                break;
            // The login/register area does nothing once an account is loaded, because it is hidden
            // in that state by initData.
            case R.id.cl_login:// 点击登录注册
                if (ArshowApp.app.getAccount() == null) {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                }
                break;
            case R.id.rl_no_login:// 点击用户头像添加事件
            // Tapping the user block or the info icon leads to the same settings flow.
            case R.id.iv_center_info:
                if (ArshowApp.app.getAccount() != null) {
                    // On devices whose brand is "Letv" (compared ignoring case) SettingActivity is
                    // started without a result; everywhere else SettingActivity_ is started with
                    // request code 100.
                    String brand = Build.BRAND;
                    if ("Letv".equalsIgnoreCase(brand)) {
                        startActivity(new Intent(activity, SettingActivity.class));
                    } else {
                        startActivityForResult(new Intent(activity, SettingActivity_.class), 100);
                    }
                    YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.fundamental_message), YouMengStatistic.WE_MODULE, getActivity());
                    // Events are recorded only on the logged-in path, so a tap that redirects to
                    // login is not counted here.
                    StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_USER, getActivity());
                } else {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                }
                break;
            case R.id.tv_registe:// 点击签到事件
                // A return value of 0 means no network, in which case only a toast is shown and no
                // request is sent.
                if (ArshowContextUtil.isNetworkAvailable(getActivity()) == 0) {
                    Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the sign-in request; its reply arrives later as a SignInfo in
                    // successView.
                    gettIntegral();
                    StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_REGISTRATION, getActivity());
                }
                break;
            case R.id.tv_item_dynamicstate:// 我的动态
                if (ArshowApp.app.getAccount() != null) {
                    startActivity(new Intent(activity, DynamicStateActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                }
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.my_dynamic), YouMengStatistic.WE_MODULE, getActivity());
                StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_MY_DYNAMIC, getActivity());
                break;
            case R.id.tv_item_registe:// 注册报名
                if (ArshowApp.app.getAccount() != null) {
                    startActivity(new Intent(activity, SignActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                }
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.my_registration), YouMengStatistic.WE_MODULE, getActivity());
                StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_MY_REGISTRATION, getActivity());
                break;
            case R.id.tv_item_myorder:
                if (ArshowApp.app.getAccount() == null) {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                }
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.my_order), YouMengStatistic.WE_MODULE, getActivity());
                StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_MY_ORDER, getActivity());
                break;
            // Friend code screen is opened with an empty "codeStatus" extra when logged in; this
            // entry records no statistics.
            case R.id.tv_item_friendCode:
                if (ArshowApp.app.getAccount() == null) {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                } else {
                    Intent friendCodeIntent = new Intent(getActivity(), FriendCodeActivity.class);
                    friendCodeIntent.putExtra("codeStatus", "");
                    startActivity(friendCodeIntent);
                }
                break;
            // Invite and the two entries after it skip the login check.
            case R.id.tv_item_invite:// 邀请好友
                Intent inviteintent = new Intent(getActivity(), InviteFriendActivity.class);
                startActivity(inviteintent);
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.invitation_friends), YouMengStatistic.WE_MODULE, getActivity());
                StatisticsModel.saveNumberEvent(StatisticsEventID.CANTER_INVITATION, getActivity());
                break;
            case R.id.tv_center_setting:
                startActivity(new Intent(getActivity(), CenterSettingActivity.class));
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.setting), YouMengStatistic.WE_MODULE, getActivity());
                StatisticsModel.saveNumberEvent(StatisticsEventID.CANTER_SYSTEM_SETTINGS, getActivity());
                break;
            case R.id.tv_item_about:
                Intent aboutusintent = new Intent(getActivity(), AboutusActivity.class);
                startActivity(aboutusintent);
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.about_us), YouMengStatistic.WE_MODULE, getActivity());
                StatisticsModel.saveNumberEvent(StatisticsEventID.CANTER_ABOUT_WE, getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * 点击签到调用方法
     */
    private void gettIntegral() {
        // Builds the sign-in request from the in-memory account's aid, so an account must be
        // loaded before this runs.
        AccountParamInfo paramInfo = new AccountParamInfo();
        paramInfo.aid = ArshowApp.app.getAccount().aid;
        userModle.gettIntegral(paramInfo);
    }

    /**
     * 积分弹出分数和移动动画的方法
     */
    private void startAnimation(View v) {
        // The animation is built once and reused; RELATIVE_TO_SELF with a target Y of -40f moves
        // the view up by forty times its own height.
        if (animation == null) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -40f
            );
        }
        // Each start resets the duration to three seconds before running it on the given view.
        animation.setDuration(3000);
        v.startAnimation(animation);
    }


    /**
     * 初始化
     */
    @Override
    public void initData() {
        // Ends in one of two ways: it shows the login prompt and returns, or it shows user details
        // and goes on to load the avatar and request center data; a database error also returns
        // early.
        try {
            //判断登录的数据是存在于内存还是数据库，
            // 内存中是：登录状态
            if (ArshowApp.app.getAccount() != null) {
                // Even with an account in memory, the database row is checked, and an empty table
                // is treated as logged out.
                AccountInfo.Account accounts = ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class);// 查询数据库中第一个用户信息
                // An early return here skips the avatar load and the center request.
                if (accounts == null) {
                    rl_no_login.setVisibility(View.GONE);
                    cl_login.setVisibility(View.VISIBLE);
                    return;
                } else {
                    rl_no_login.setVisibility(View.VISIBLE);
                    cl_login.setVisibility(View.GONE);
                }
                // eth2 is shown as the user name and eth3 as the phone number.
                tv_username_center.setText(ArshowApp.app.getAccount().eth2);
                // 如果手机号不为空并且长度不小于11位
                if (!TextUtils.isEmpty(ArshowApp.app.getAccount().eth3) && ArshowApp.app.getAccount().eth3.length() >= 11) {
                    // Keeps the first three and the four digits at positions 7 to 10, so
                    // "12345678901" is shown as "123****8901"; values shorter than 11 characters
                    // show an empty line.
                    tv_phone_center.setText(ArshowApp.app.getAccount().eth3.substring(0, 3) + "****"
                            + ArshowApp.app.getAccount().eth3.substring(7, 11));
                } else {
                    tv_phone_center.setText("");
                }
            }
            //内存中是：没有登录状态
            else {
                // With no account in memory, the first stored account restores the login state.
                AccountInfo.Account accounts = ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class);// 查询数据库中第一个用户信息
                //数据库中是：没有登录状态
                if (accounts == null) {
                    rl_no_login.setVisibility(View.GONE);
                    cl_login.setVisibility(View.VISIBLE);
                    return;
                }

                String phone = accounts.eth3;// 手机号
                String username = accounts.eth2;// 用户名
                tv_username_center.setText(username);

                // 如果手机号不为空并且长度不小于11位
                if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                    tv_phone_center.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
                } else {
                    tv_phone_center.setText("");
                }
                // Copies the stored account into memory so later taps and requests see a logged-in
                // user.
                ArshowApp.app.setAccout(accounts);
                rl_no_login.setVisibility(View.VISIBLE);
                cl_login.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            e.printStackTrace();
            return;
        }
        // Reached only after an account has been set in memory; an empty eth4 loads the picture
        // named after the aid plus ".png", otherwise a different avatar helper is used.
        if (TextUtils.isEmpty(ArshowApp.app.getAccount().eth4)) {
            AccountEngine.showUserImage(getActivity(), sri_myself, ArshowApp.app.getAccount().aid + ".png");
        } else {
            PictureTailorUtils.showUserHeadIcon(getActivity(), sri_myself);
        }

        // aid is filled only when an account exists; the reply is handled in the generic
        // ArshowBeans branch of successView.
        ParamInfo paramInfo = new ParamInfo();
        if (ArshowApp.app.getAccount() != null) {
            paramInfo.aid = ArshowApp.app.getAccount().aid;
        }
        userModle.inintCenter(paramInfo);
    }

    /**
     * Every view wired here goes through onClick; ids without a case there fall to the default
     * branch and do nothing.
     */
    @Override
    protected void initListener() {
        tv_item_dynamicstate.setOnClickListener(this);
        tv_username_center.setOnClickListener(this);
        tv_phone_center.setOnClickListener(this);
        tv_registe.setOnClickListener(this);
        tv_item_registe.setOnClickListener(this);
        cl_login.setOnClickListener(this);
        tv_item_invite.setOnClickListener(this);

        tv_item_myorder.setOnClickListener(this);
        tv_item_friendCode.setOnClickListener(this);
        tv_center_setting.setOnClickListener(this);
        rl_no_login.setOnClickListener(this);
        iv_center_info.setOnClickListener(this);
        tv_item_about.setOnClickListener(this);

        ib_back.setOnClickListener(this);
    }

    @Override
    protected void initProperty() {
        setFragmentTitle(getString(R.string.title_myself));
    }

    /**
     * 获得头部标题
     */
    @Override
    public String getFragmentTitle() {
        return fragmentTitle;
    }


    /**
     * Only forwards to super; the result of request code 100 is not read here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloading in onStart refreshes login state and sign-in status after returning from login,
     * settings or other screens.
     */
    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Attached to the shared animation after a successful sign-in so the points label disappears
     * when the rise ends.
     */
    private Animation.AnimationListener animationlistener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            tv_registe_.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void startView() {

    }

    /**
     * Two reply kinds arrive here: SignInfo from a sign-in request, and any other ArshowBeans from
     * the center request, where sts 0 means today's sign-in is already done.
     */
    @Override
    public void successView(ArshowBeans data) {
        // SignInfo is tested first, so a sign-in reply never reaches the generic branch below.
        if (data instanceof SignInfo) {
            SignInfo signInfo = (SignInfo) data;
            // Status 0 is a new sign-in, 1 means already signed in, and 2 and 3 both show the
            // failure toast; any other value changes nothing.
            switch (signInfo.sts) {
                case 0:// 签到成功
                    // The points awarded come from the first biz entry, so a success reply is
                    // expected to carry at least one entry.
                    SignInfo.Sign sign = signInfo.biz.get(0);
                    tv_registe_.setVisibility(View.VISIBLE);
                    tv_registe_.setText("+" + sign.eth0 + "积分");
                    // The awarded points are also stored under "sign_score" in shared preferences.
                    MiribexSPUtils.setString(getActivity(), "sign_score", "" + sign.eth0);
                    // The awarded eth0 is added to the account's eth5 with +, and the in-memory
                    // account is then written to the database.
                    ArshowApp.app.getAccount().eth5 = ArshowApp.app.getAccount().eth5 + sign.eth0;
                    try {
                        ArshowDbManager.dbManager.update(ArshowApp.app.getAccount());
                        ArshowDbManager.dbManager.update(ArshowApp.app.getAccount());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    tv_registe.setText(R.string.signed_in);
                    startAnimation(tv_registe_);
                    // Set after the start call; it still fires, because it is attached to the same
                    // instance before the three-second run finishes.
                    animation.setAnimationListener(animationlistener);
                    ArshowContextUtil.toast(R.string.signed_success);
                    break;
                case 1:// 已签到
                    tv_registe.setText(R.string.signed_in);
                    ArshowContextUtil.toast(R.string.user_signed);
                    break;
                case 2:// 签到失败
                    ArshowContextUtil.toast(R.string.sign_fail);
                    break;
                case 3:
                    ArshowContextUtil.toast(R.string.sign_fail);
                    break;
            }
        } else if (data instanceof ArshowBeans) {
            if (data.sts == 0) {
                tv_registe.setText(R.string.signed_in);
            } else {
                tv_registe.setText(R.string.sign);
            }
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String msg) {

    }

    @Override
    public void finishView() {

    }

    /**
     * Completes the dwell record begun in initView and saves it as a statistics event.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        // Duration is the interval between end and start divided by 1000, stored as a string.
        statisticsUIRemain.duration = ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000 + "";
        StatisticsModel.saveNumberEvent(statisticsUIRemain, getActivity());
    }
}
