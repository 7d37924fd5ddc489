/*
 * Shows an about-us screen with the app version, the support email and four contact rows (website,
 * phone, WeChat, QQ), all taken from the app-wide ArshowApp.companyDetailInfo. initView binds the
 * views, initProperty sets the title, initListener makes this activity the click handler for the
 * four rows, and initData fills the texts and starts a dwell-time record, so it needs the views
 * already bound. A tap opens the website, asks before dialling, or copies a WeChat/QQ id to the
 * clipboard. Each tap and each dialog button logs a numeric statistics event through
 * StatisticsModel, and onDestroy closes the dwell record.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowIntentUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;

/**
 * 关于我们（公司信息）Activity
 */
public class AboutusActivity extends CommonActivity implements View.OnClickListener {
    private RelativeLayout rl_company_web, rl_company_wx,rl_companyPhone,rl_company_qun;
    private TextView tv_title,tv_contact, tv_about_version;
    private StatisticsUIRemain statisticsUIRemain;
    /**
     * canterAboutWewbStatistics holds the event id of the row tapped during the current onClick
     * and is cleared after it is logged. canterAboutAddWxStatistics holds the event id of the
     * copy-dialog button that was pressed.
     */
    private int canterAboutWewbStatistics ,canterAboutAddWxStatistics;
    /**
     * 1 means WeChat and 2 means QQ. onClick sets it before add() runs, and the dialog buttons
     * read it later. It keeps its last value between taps, and 0 means no copy dialog has been
     * opened yet.
     */
    private int connectionMode =0;

    public AboutusActivity() {
        super(R.layout.activity_aboutus);
    }
    @Override
    public void initData() {
        tv_about_version.setText("当前版本号：v" + ArshowContextUtil.getVersionName(ArshowApp.app));
        // The email is written only once company info has loaded; otherwise tv_contact keeps its
        // layout text.
        if (ArshowApp.companyDetailInfo!=null)
            tv_contact.setText("客服邮箱：" + ArshowApp.companyDetailInfo.email);
        // Dwell record for this screen: the start time is taken here, and onDestroy fills in the
        // end time and duration and saves it.
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.CANTER_ABOUT_WE_ACTIVITY;

    }
    @Override
    protected void initProperty() {
        super.initProperty();
        tv_title.setText("关于我们");
        // tv_more is inherited from CommonActivity; this screen hides it.
        tv_more.setVisibility(View.GONE);
    }
    @Override
    public void initView(){
        super.initView();
        rl_company_web = (RelativeLayout) findViewById(R.id.rl_company_web);
        rl_company_wx = (RelativeLayout) findViewById(R.id.rl_company_wx);
        rl_companyPhone = (RelativeLayout) findViewById(R.id.rl_companyPhone);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_contact = (TextView)findViewById(R.id.tv_contact);
        tv_about_version = (TextView) findViewById(R.id.tv_about_version);
        rl_company_qun = (RelativeLayout) findViewById(R.id.rl_company_qun);
    }
    @Override
    protected void initListener() {
        super.initListener();
        rl_company_web.setOnClickListener(this);
        rl_companyPhone.setOnClickListener(this);
        rl_company_wx.setOnClickListener(this);
        rl_company_qun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // All four actions read companyDetailInfo, so while it is null a tap does nothing and logs
        // no event.
        if(ArshowApp.companyDetailInfo!=null){
            switch (v.getId()){
                case R.id.rl_company_web://官网
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    String stringUrl;
                    if (ArshowApp.companyDetailInfo.companyWebsite.indexOf("http://")==-1
                            && ArshowApp.companyDetailInfo.companyWebsite.indexOf("https://")==-1){
                        stringUrl = "http://"+ArshowApp.companyDetailInfo.companyWebsite;
                    }else{
                        stringUrl = ArshowApp.companyDetailInfo.companyWebsite;
                    }
                    Uri content_url = Uri.parse(stringUrl);
                    // Data is attached only when the parsed URI has a scheme; otherwise the
                    // ACTION_VIEW intent is started without data.
                    if (content_url.isAbsolute()){
                        intent.setData(content_url);
                    }
                    startActivity(intent);
                    canterAboutWewbStatistics = StatisticsEventID.CANTER_ABOUT_WEWB;
                    break;
                case R.id.rl_companyPhone://打电话
                    // The dialog does not block. The tap event set below is logged at once, and
                    // each button logs its own event later, when it is pressed.
                    new ArshowDialog.Builder(AboutusActivity.this)
                            .setTitle(R.string.dialog_hint)
                            .setMessage("拨打公司电话："+ArshowApp.companyDetailInfo.telephone)
                            .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener()  {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The number is read again from the static companyDetailInfo
                                    // when the button is pressed, not when the dialog was built.
                                    ArshowIntentUtil.callPhone(AboutusActivity.this, ArshowApp.companyDetailInfo.telephone);
                                    //打电话统计
                                    StatisticsModel.saveNumberEvent(StatisticsEventID.CANRTER_ABOUT_CALL_TOAST_CALL,AboutusActivity.this);
                                }
                            })
                            .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //中心电话统计
                                    StatisticsModel.saveNumberEvent(StatisticsEventID.CANRTER_ABOUT_CALL_TOAST_CENTER,AboutusActivity.this);
                                    dialog.dismiss();
                                }
                            }).show();
                    canterAboutWewbStatistics = StatisticsEventID.CANTER_ABOUT_CORPORATION_CALL;
                    break;

                case R.id.rl_company_wx://添加微信
                    // The mode must be set before add(), because the add() dialog callbacks use it
                    // to pick the WeChat or QQ event id.
                    connectionMode=1;
                    add(ArshowApp.companyDetailInfo.Weixin);
                    canterAboutWewbStatistics = StatisticsEventID.CANTER_ABOUT_ADD_WX;
                    break;

                case R.id.rl_company_qun://加QQ
                    connectionMode=2;
                    add(ArshowApp.companyDetailInfo.qq);
                    canterAboutWewbStatistics = StatisticsEventID.CANTER_ABOUT_ADD_QQ;
                    break;

                default:break;
            }
            //关于我们统计
            StatisticsModel.saveNumberEvent(canterAboutWewbStatistics,this);
            canterAboutWewbStatistics =0;
        }
    }
    /**
     * 添加微信、QQ
     * @param txt
     */
    private void add(final String txt){
        //复制到剪贴板
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The id is copied to the clipboard as soon as the dialog opens, before any button is
        // pressed. The confirm button copies it again and shows a toast.
        ClipData clipData = ClipData.newPlainText("text", txt);
        cmb.setPrimaryClip(clipData);
        new ArshowDialog.Builder(AboutusActivity.this).setTitle(R.string.dialog_hint).setMessage("复制"+txt)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("text", txt);
                        cmb.setPrimaryClip(clipData);
                        ArshowContextUtil.toast("复制成功");
                        //复制微信、QQ统计
                        if ( 1 == connectionMode ){
                            canterAboutAddWxStatistics = StatisticsEventID.CANTER_ABOUT_ADD_WX_COPY;
                        }else if (  2 == connectionMode ){
                            canterAboutAddWxStatistics = StatisticsEventID.CANTER_ADD_QQ_COPY;
                        }
                        //加微信、QQ弹窗统计
                        StatisticsModel.saveNumberEvent(canterAboutAddWxStatistics,AboutusActivity.this);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //微信、QQ中心统计
                if ( 1 == connectionMode ){
                    canterAboutAddWxStatistics = StatisticsEventID.CANTER_ABOUT_ADD_WX_CENTER;
                }else if (  2 == connectionMode ){
                    canterAboutAddWxStatistics = StatisticsEventID.CANTER_ADD_QQ_CENTER;
                }
                //加微信、QQ弹窗统计
                StatisticsModel.saveNumberEvent(canterAboutAddWxStatistics,AboutusActivity.this);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The end time is taken after super.onDestroy. The interval from intervalTime is divided
        // by 1000 and stored as a string, and then the finished record is saved.
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        statisticsUIRemain.duration = (ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime)/1000) +"";
        StatisticsModel.saveNumberEvent(statisticsUIRemain,this);
    }
}
