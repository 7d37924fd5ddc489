/*
 * Turns Unity screen statistics beans into StatisticsJournalInfo records and stores each through
 * StatisticsModel.saveNumberEvent with the Unity activity as context. Every record uses the same
 * layout: arg1 holds the event code, arg2 the card or object id, and arg3 the value as a string.
 * Most methods write exactly one record per call, while saveCountInfo writes one per counter above
 * zero.
 */
package com.obbefen.arleague.arshow.engine.statistics;

import android.content.Context;

import com.obbefen.arleague.arshow.beans.statistics.StatisticsHeartCountInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsJournalInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsPayTime;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUnityPlayInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUnitySendUi;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUnityUIBean;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.activity.unity.UnityActivity;

/**
 * Description：统计引擎-Unity界面Utils
 */

public class StatisticsUnityPlayUtil {

    /**
     * Holds the UnityActivity passed in, as the Context every save call needs.
     */
    private Context context;

    public StatisticsUnityPlayUtil(UnityActivity mUnityActivity) {
        context = mUnityActivity;
    }

    /**
     * 保存Unity页面统计信息次数
     *
     * @param cont          语音口令调用总次数
     */
    public void saveUnityPlayCounty(StatisticsUnityPlayInfo unityPlayInfo, String eventType, int cont) {
        // Maps the event label to a code and the matching counter from unityPlayInfo; for example,
        // the rotate label with modelRotateCount 3 yields arg1 "20012" and arg3 "3". cont is only
        // read for the voice-call label. A label matching no branch still saves a record, with
        // arg1 and arg3 left at their defaults.
        StatisticsJournalInfo info = new StatisticsJournalInfo();
        info.arg2 = unityPlayInfo.identifyCardID;
        if (eventType.equals("旋转")) {
            info.arg1 = "20012";
            info.arg3 = unityPlayInfo.modelRotateCount + "";
        } else if (eventType.equals("缩放")) {
            info.arg1 = "20010";
            info.arg3 = unityPlayInfo.modelScaleCount + "";
        } else if (eventType.equals("点击")) {
            info.arg1 = "20013";
            info.arg3 = unityPlayInfo.modelClickCount + "";
        } else if (eventType.equals("拖动")) {
            info.arg1 = "20011";
            info.arg3 = unityPlayInfo.modelMoveCount + "";
        } else if (eventType.equals("语音接口调用次数")) {
            info.arg1 = "20015";
            info.arg3 = cont + "";
        }
        StatisticsModel.saveNumberEvent(info, context);
    }

    /**
     * 保存统计信息的时间次数
     */
    public void saveUnityPlayTimeCount(StatisticsUnityPlayInfo unityPlayInfo) {
        // Records the play time for a card under code 20014, copying modelPlayTime as it is.
        StatisticsJournalInfo info = new StatisticsJournalInfo();
        info.arg1 = "20014";
        info.arg2 = unityPlayInfo.identifyCardID;
        info.arg3 = unityPlayInfo.modelPlayTime;
        StatisticsModel.saveNumberEvent(info, context);
    }

    /**
     * The event code comes from the bean and arg3 is fixed at "1", so each call counts one
     * occurrence.
     */
    public void saveUnitySendUi(StatisticsUnitySendUi unitySendUi) {
        StatisticsJournalInfo info = new StatisticsJournalInfo();
        info.arg1 = unitySendUi.eventId;
        info.arg2 = unitySendUi.identifyCardID;
        info.arg3 = "1";
        StatisticsModel.saveNumberEvent(info, context);
    }

    /**
     * Writes one record per counter that is above zero, each under its own code with objectID. For
     * example, unityLock 2 with all other counters 0 gives a single record 20001 with arg3 "2".
     * When every counter is zero, nothing is saved.
     */
    public void saveCountInfo(StatisticsUnityUIBean unityUIBean) {
        if (unityUIBean.unityLock > 0) {
            StatisticsJournalInfo info_lock = new StatisticsJournalInfo();
            info_lock.arg1 = "20001";
            info_lock.arg2 = unityUIBean.objectID;
            info_lock.arg3 = unityUIBean.unityLock + "";
            StatisticsModel.saveNumberEvent(info_lock, context);
        }
        if (unityUIBean.unityHelp > 0) {
            StatisticsJournalInfo info_help = new StatisticsJournalInfo();
            info_help.arg1 = "20003";
            info_help.arg2 = unityUIBean.objectID;
            info_help.arg3 = unityUIBean.unityHelp + "";
            StatisticsModel.saveNumberEvent(info_help, context);
        }
        if (unityUIBean.unitySwitch > 0) {
            StatisticsJournalInfo info_switch = new StatisticsJournalInfo();
            info_switch.arg1 = "20004";
            info_switch.arg2 = unityUIBean.objectID;
            info_switch.arg3 = unityUIBean.unitySwitch + "";
            StatisticsModel.saveNumberEvent(info_switch, context);
        }
        if (unityUIBean.unityCamera > 0) {
            StatisticsJournalInfo info_camera = new StatisticsJournalInfo();
            info_camera.arg1 = "20005";
            info_camera.arg2 = unityUIBean.objectID;
            info_camera.arg3 = unityUIBean.unityCamera + "";
            StatisticsModel.saveNumberEvent(info_camera, context);
        }
        if (unityUIBean.unityShareWX > 0) {
            StatisticsJournalInfo info_shareWX = new StatisticsJournalInfo();
            info_shareWX.arg1 = "20008";
            info_shareWX.arg2 = unityUIBean.objectID;
            info_shareWX.arg3 = unityUIBean.unityShareWX + "";
            StatisticsModel.saveNumberEvent(info_shareWX, context);
        }
        if (unityUIBean.unityShareXL > 0) {
            StatisticsJournalInfo info_shareXL = new StatisticsJournalInfo();
            info_shareXL.arg1 = "20009";
            info_shareXL.arg2 = unityUIBean.objectID;
            info_shareXL.arg3 = unityUIBean.unityShareXL + "";
            StatisticsModel.saveNumberEvent(info_shareXL, context);
        }
    }

    /**
     * Passes the bean's event id, object id and count straight through, with no fixed code.
     */
    public void heartFailureCount(StatisticsHeartCountInfo heartInfo) {
        StatisticsJournalInfo info = new StatisticsJournalInfo();
        info.arg1 = heartInfo.eventID;
        info.arg2 = heartInfo.objectID;
        info.arg3 = heartInfo.count;
        StatisticsModel.saveNumberEvent(info, context);
    }

    /**
     * Works the same pass-through way as heartFailureCount, with duration as the value.
     */
    public void payTimeCount(StatisticsPayTime payTime) {
        StatisticsJournalInfo info = new StatisticsJournalInfo();
        info.arg1 = payTime.eventID;
        info.arg2 = payTime.objectID;
        info.arg3 = payTime.duration;
        StatisticsModel.saveNumberEvent(info, context);
    }

}
