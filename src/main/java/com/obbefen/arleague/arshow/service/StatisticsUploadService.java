package com.obbefen.arleague.arshow.service;

import android.app.IntentService;
import android.content.Intent;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.statistics.CountJournalBeans;
import com.obbefen.arleague.arshow.beans.statistics.CountStatisticsBean;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsJournalInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.utils.arshow.ArshowTrace;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 描述：统计日志处理Service
 */
public class StatisticsUploadService extends IntentService implements IResultView {
    private final int SUCCEED = 0;
    private final int FAILURE = 1;
    private final int SQLit_MAX = 100000;
    private final int MAX_NUMBER = 100;
    private double MULTIPLE = 0.9;
    private StringBuilder stringBuilder;
    private List<StatisticsJournalInfo> infoSelectorAll;
    private final StatisticsModel countModel;
    private int printID1;

    public StatisticsUploadService() {
        super(StatisticsUploadService.class.getSimpleName());
        countModel = new StatisticsModel(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        uploadCountToServer();
    }

    public void uploadCountToServer() {
        try {
            DbManager dbManager = ArshowDbManager.dbManager;
            List<StatisticsJournalInfo> statisticsJournalInfo = dbManager.findAll(StatisticsJournalInfo.class);
            //判断是否有缓存信息，没有则不上传
            if (statisticsJournalInfo == null || statisticsJournalInfo.size() == 0) {
                return;
            }
            //判断本地缓存是否超过十万条
            if (statisticsJournalInfo.size() >= SQLit_MAX) {
                MULTIPLE = 0.9;
                int amount = (int) (SQLit_MAX * MULTIPLE);//十万的九成
                int dataID = dbManager.findFirst(StatisticsJournalInfo.class).printID;
                //从最小的ID 开始删除九成的数据
                dbManager.delete(StatisticsJournalInfo.class,
                        WhereBuilder.b("printID", ">=", dataID).and("printID", "<", dataID + amount));
            }
            //重新获取StatisticsJournalInfo的集合
            List<StatisticsJournalInfo> statisticsJournalInfoList = dbManager.findAll(StatisticsJournalInfo.class);

            //获取可执行ID
            printID1 = dbManager.findFirst(StatisticsJournalInfo.class).printID;
            //判断一次可上传的数据量，控制处理数量
            if (statisticsJournalInfoList.size() > MAX_NUMBER) {
                Selector<StatisticsJournalInfo> infoSelector = dbManager.selector(StatisticsJournalInfo.class)
                        .where("printID", ">=", printID1).and("printID", "<", printID1 + MAX_NUMBER);
                infoSelectorAll = infoSelector.findAll();
            } else {
                infoSelectorAll = dbManager.findAll(StatisticsJournalInfo.class);
            }
            splicingALLDate();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startView() {
    }

    @Override
    public void successView(Object data) {
        if (data instanceof CountJournalBeans) {
            CountJournalBeans countJournalBeans = (CountJournalBeans) data;
            //传入任意的一个接口的实体
            deleteDbManaget(countJournalBeans, StatisticsJournalInfo.class);
        }
    }

    /**
     * 删除db 并循环执行
     */
    public void deleteDbManaget(ArshowBeans beans, Class clz) {
        if (beans.sts == SUCCEED) {
            try {
                ArshowDbManager.dbManager.delete(StatisticsJournalInfo.class,
                        WhereBuilder.b("printID", ">=", printID1).and("printID", "<", printID1 + MAX_NUMBER));
                uploadCountToServer();
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (beans.sts == FAILURE) {
            ArshowTrace.e(beans.rmk);
        }
    }

    /**
     * 设备信息和应用信息
     */
    public String spliceDevice() {
        StringBuilder sb = new StringBuilder();
        //设备 ID
        sb.append(ArshowApp.device.deviceID);
        sb.append("\u0001");
        //设备品牌型号
        sb.append(ArshowApp.device.deviceBrandModel);
        sb.append("\u0001");
        //设备操作系统名称
        sb.append(ArshowApp.device.deviceOS);
        sb.append("\u0001");
        //设备操作系统版本
        sb.append(ArshowApp.device.deviceOSVersion);
        sb.append("\u0001");
        //设备 CPU 型号
        sb.append(ArshowApp.device.deviceCpu);
        sb.append("\u0001");
        //设备分辨率
        sb.append(ArshowApp.device.deviceResolution);
        sb.append("\u0001");
        //	客户端 IP
        sb.append(ArshowApp.device.clientIp);
        sb.append("\u0001");
        //客户端系统使用语言
        sb.append(ArshowApp.device.clientLanguage);
        sb.append("\u0001");
        //APP 渠道
        sb.append(ArshowApp.device.appChannel);
        sb.append("\u0001");
        // APP 版本
        sb.append(ArshowApp.device.appVersion);
        return sb.toString();
    }

    /**
     * 拼接内容
     */
    public void spliceContent(StatisticsJournalInfo info) {
        //客户端时间
        stringBuilder.append(info.clientTime);
        stringBuilder.append("\u0001");
        //服务器时间
        stringBuilder.append(info.serverTime);
        stringBuilder.append("\u0001");
        // 天
        stringBuilder.append(info.day);
        stringBuilder.append("\u0001");
        // 小时
        stringBuilder.append(info.hour);
        stringBuilder.append("\u0001");
        // 用户身份
        stringBuilder.append(info.userID);
        stringBuilder.append("\u0001");
        // 事件 ID
        stringBuilder.append(info.eventID);
        stringBuilder.append("\u0001");
        // 空字段
        stringBuilder.append("\u0001");
        stringBuilder.append("\u0001");
        stringBuilder.append("\u0001");
        stringBuilder.append("\u0001");
        stringBuilder.append("\u0001");
        // 换行
        stringBuilder.append("\n");
    }

    /**
     * 拼接 上传内容
     */
    public void splicingALLDate() {
        CountStatisticsBean countStatisticsBean = new CountStatisticsBean();
        countStatisticsBean.deviceInfo = spliceDevice();
        List<CountStatisticsBean> params = new ArrayList<>();
        stringBuilder = new StringBuilder();
        for (StatisticsJournalInfo info : infoSelectorAll) {
            spliceContent(info);
        }
        countStatisticsBean.content = stringBuilder.toString();
        params.add(countStatisticsBean);
        countModel.uploadCountJournal(params);
    }

    @Override
    public void emptyView() {
    }

    @Override
    public void errorView(String throwable) {
    }

    @Override
    public void finishView() {
    }
}
