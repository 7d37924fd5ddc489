/*
 * Records analytics events locally and triggers their upload. Journal records are stamped with
 * time, day and hour, tagged with the signed-in account's aid or "0", then saved through
 * ArshowDbManager on a new thread. After each save the stored journal rows are counted, and
 * StatisticsUploadService is started once 100 or more exist. Count events are saved directly on
 * the calling thread, and count batches are sent through the inherited postList.
 */
package com.obbefen.arleague.arshow.mvp.model.statistics;

import android.content.Context;
import android.content.Intent;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.statistics.CountJournalBeans;
import com.obbefen.arleague.arshow.beans.statistics.CountStatisticsBean;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsEventInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsJournalInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.service.StatisticsUploadService;
import com.obbefen.arleague.arshow.utils.utils.DateUtil;

import java.util.List;

import org.xutils.ex.DbException;

public class StatisticsModel extends BaseModel {

    private Context context;
    //未登录时使用的用户ID
    private static String EMPTYDATA = "0";

    public StatisticsModel(IResultView iResultView) {
        super(iResultView);
    }

    /**
     * 保存数值事件
     * 保存数值类的打点数据
     *
     * @param eventID
     * @param context
     */
    public static void saveNumberEvent(int eventID, final Context context) {

        // Both clientTime and serverTime are read from DateUtil on the device; nothing here
        // obtains a time from the server.
        final StatisticsJournalInfo statisticsJournalInfo = new StatisticsJournalInfo();
        statisticsJournalInfo.clientTime = DateUtil.getDateTime();
        statisticsJournalInfo.serverTime = DateUtil.getDateTime();
        statisticsJournalInfo.day = DateUtil.getDayNumber();
        statisticsJournalInfo.hour = DateUtil.getHoursNumber();

        statisticsJournalInfo.eventID = eventID;

        saveDataToDBm(statisticsJournalInfo, context);

    }

    /**
     * 保存数值事件
     * 保存时长类和页面停留时长的打点数据
     *
     * @param statisticsUIRemain
     * @param context
     */
    public static void saveNumberEvent(StatisticsUIRemain statisticsUIRemain, final Context context) {

        final StatisticsJournalInfo statisticsJournalInfo = new StatisticsJournalInfo();
        statisticsJournalInfo.clientTime = DateUtil.getDateTime();
        statisticsJournalInfo.serverTime = DateUtil.getDateTime();
        statisticsJournalInfo.day = DateUtil.getDayNumber();
        statisticsJournalInfo.hour = DateUtil.getHoursNumber();

        statisticsJournalInfo.eventID = statisticsUIRemain.eventID;
        // The page-stay timing goes into the generic slots: arg1 holds the start, arg2 the end and
        // arg3 the duration.
        statisticsJournalInfo.arg1 = statisticsUIRemain.starTime;
        statisticsJournalInfo.arg2 = statisticsUIRemain.overTime;
        statisticsJournalInfo.arg3 = statisticsUIRemain.duration;

        saveDataToDBm(statisticsJournalInfo, context);
    }

    /**
     * 保存已填写事件内容的打点数据
     *
     * @param statisticsJournalInfo
     * @param context
     */
    public static void saveNumberEvent(StatisticsJournalInfo statisticsJournalInfo, final Context context) {

        // Overwrites the time fields on the caller's own object, so any times the caller set are
        // replaced, while its event ID and args are kept.
        statisticsJournalInfo.clientTime = DateUtil.getDateTime();
        statisticsJournalInfo.serverTime = DateUtil.getDateTime();
        statisticsJournalInfo.day = DateUtil.getDayNumber();
        statisticsJournalInfo.hour = DateUtil.getHoursNumber();
        String aid = ArshowApp.app.getAccount() == null ? EMPTYDATA : ArshowApp.app.getAccount().aid;

        saveDataToDBm(statisticsJournalInfo, context);
    }

    /**
     * 保存数据到DBm
     *
     * @param statisticsJournalInfo
     * @param context
     */
    private static void saveDataToDBm(final StatisticsJournalInfo statisticsJournalInfo, final Context context) {
        // userID is resolved here on the calling thread, before the worker starts, so the record
        // carries the login state at call time.
        AccountInfo.Account account = ArshowApp.app.getAccount();
        if (account == null) {
            statisticsJournalInfo.userID = EMPTYDATA;
        } else {
            statisticsJournalInfo.userID = ArshowApp.app.getAccount().aid;
        }

        // Each call starts its own thread, so records saved by rapid successive calls have no
        // guaranteed order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The save and the upload check share one try block: if the save throws
                    // DbException, the error is printed and the upload check is skipped for that
                    // record.
                    ArshowDbManager.dbManager.save(statisticsJournalInfo);
                    uploadJournal(context);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 保存统计计数事件
     *
     * @param statisticsEventInfo
     */
    public void saveCountEvent(StatisticsEventInfo statisticsEventInfo) {
        // Unlike journal records, count events are saved synchronously on the caller's thread; a
        // DbException is printed and swallowed, so the caller gets no failure signal.
        try {
            ArshowDbManager.dbManager.save(statisticsEventInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否需要上传日志
     */

    private static void uploadJournal(Context context) {

        //查找所有数据

        try {
            List<StatisticsJournalInfo> statisticsJournalInfoList = ArshowDbManager.dbManager.findAll(StatisticsJournalInfo.class);
            //查询打点数据达到100条则开启上传服务
            if (statisticsJournalInfoList.size() >= 100) {
                context.startService(new Intent(context, StatisticsUploadService.class));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void uploadCountJournal(List<CountStatisticsBean> paramInfo) {
        // Sends the whole list in one request through postList, naming CountJournalBeans as the
        // response class, to the ARShowAnalysis path rather than ARShowServer1.0.
        postList("http://api.server.example/ARShowAnalysis/footprint_add.do", paramInfo, CountJournalBeans.class);
    }

}
