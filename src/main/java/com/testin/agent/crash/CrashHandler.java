/*
 * Catches uncaught exceptions for the whole process as a single shared instance and reports each
 * crash before the process goes down. uncaughtException calls reportSync, which starts a
 * SyncReportTask and then polls the shared crashReported flag until it turns true; submitReport
 * sets that flag once the report is stored locally or sent. submitReport either saves the report
 * through CrashStore or posts it as JSON to the /cpi/crash endpoint, along with any pending report
 * from ReportStore. After the report, control goes to testinHandler if one is set, or else to the
 * handler that was the default when this instance was built.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.model.ReportData;
import com.testin.agent.report.ReportInfo;
import com.testin.agent.report.ReportStore;
import com.testin.agent.util.CrashStore;
import com.testin.agent.util.DeviceUtil;
import com.testin.agent.util.NetUtil;
import com.testin.agent.util.SystemUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements  java.lang.Thread.UncaughtExceptionHandler 
{
    /*
     *Crash处理类
     *保存错误报告
     *发送错误日志至服务器
     * */
    private static CrashHandler instance;
    /**
     * When set, this handler finishes crash handling in place of the earlier default handler.
     */
    public static TestinUncaughtExceptionHandler testinHandler;
    /**
     * Captured in the constructor, so it is whatever default handler was installed at that moment.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    Context context;
    /**
     * Volatile so that reportSync's polling loop sees a write made on another thread.
     */
    volatile boolean crashReported = false;
    /**
     * Only read here: when true, reportAsync does nothing.
     */
    boolean reportStopped = false;
    
    private CrashHandler(Context context)
    {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    /**
     * Not synchronized, and the context is kept only from the first call; later contexts are
     * ignored.
     */
    public static CrashHandler getInstance(Context context)
    {
        if (instance == null)
            instance = new CrashHandler(context);
        return instance;
    }
    @Override
    public void uncaughtException(Thread thread, Throwable tr)
    {
        // If a report has already completed, a second crash kills the process at once.
        if (this.crashReported) {
            Process.killProcess(Process.myPid());
        } else {
            reportSync(0,SystemUtil.getStackTrace(tr),"");
        }

        // Waits two seconds before handing over to testinHandler; otherwise the earlier handler
        // gets the original thread and throwable.
        if (testinHandler != null) {
            try {
                Thread.sleep(2000);
            }
            catch (Exception e) {
                reportException(e);
            }
            testinHandler.testinUncaughtException();
        }
        else if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, tr);
        }

    }
    private void submitReport(ReportInfo reportInfo) {
        ReportData reportData = new ReportData();
        ReportStore reportStore = new ReportStore(this.context);
        // Fetched before the network check so that it can travel in the same request.
        ReportData resentData = reportStore.getPendingData();
        // Saves locally when there is no connection, or when isNetworkAvailable is false and
        // only-WiFi reporting is configured.
        if ((!NetUtil.isConnected(this.context)) || ((!SystemUtil.isNetworkAvailable()) && (AgentConfig.config.isReportOnlyWifi()))) {
            CrashStore.save(this.context, reportInfo);
            this.crashReported = true;
        } else {
            // Type 10 builds submit data and type 11 builds exception data; any other type leaves
            // reportData unset, but it is still sent.
            switch (Integer.valueOf(reportInfo.getType())) {
                case 10 :
                    reportData.setType("submit");
                    reportData.setContent(CrashStore.buildSubmitData(reportInfo));
                    break;
                case 11 :
                    reportData.setType("exception");
                    reportData.setContent(CrashStore.buildExceptionData(reportInfo));
                    break;
            }
            
            JSONArray requestArray = new JSONArray();
            requestArray.put(reportData.toJson());
            // The array holds the new report first, then the older pending one.
            if (resentData != null) {
                requestArray.put(resentData.toJson());
            }
            try {
                int responseEn = -1;
                SystemUtil.updateTimestamp(null);
                int versionCode = DeviceUtil.getVersionCode(this.context);
                String output = HttpSender.send(NetUtil.buildUrl("/cpi/crash"), requestArray.toString(), "submore",versionCode);
                // An empty response keeps the report locally.
                if (TextUtils.isEmpty(output)) {
                    CrashStore.save(this.context, reportInfo);
                } else {
                    JSONObject responseObject = new JSONObject(output);
                    responseEn = responseObject.getInt("en");
                    // en 0 marks the pending resend as succeeded; any other code saves the report
                    // and marks the resend as failed.
                    switch (responseEn){
                    case 0 :
                        if (resentData != null) {
                            reportStore.onResendSucceeded(-1);
                        }
                        break;
                    default:
                        CrashStore.save(this.context, reportInfo);
                        if (resentData != null) {
                            reportStore.onResendFailed(-1);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                CrashStore.save(this.context, reportInfo);
                reportException(e);
            } finally {
                // Set here so that reportSync's loop ends even when sending fails.
                this.crashReported = true;
            }
        }
    }
    /**
     * Sends only the stack trace under "et", tagged "sdkcatch", and swallows every error so it
     * never throws from the crash path.
     */
    public static void reportException(Exception e ) {
        try {
            if ((SystemUtil.isNetworkAvailable()) || (!AgentConfig.config.isReportOnlyWifi())) {
                JSONObject requestJson = new JSONObject();
                requestJson.put("et", SystemUtil.getStackTrace(e));
                String content = requestJson.toString();
                if (NetUtil.isConnected(AgentConfig.appContext))
                    HttpSender.send(NetUtil.buildUrl("/cpi/crash"), content, "sdkcatch",30000);
            }
        } catch (Exception ignored) {
            
        }
    }
    public void reportSync(int reportType, String reportComment, String reportTags) {
        // With no context, no report thread starts and nothing is awaited.
        if (context == null){
            reportException(new Exception("mContext is null"));
        }else{
            SystemUtil.updateTimestamp(null);
            SyncReportTask syncReport = new SyncReportTask(this,reportType, reportComment, reportTags);
            syncReport.start();
            // Block until the report thread has finished
            while (!this.crashReported) {
                try {
                    // Polls every millisecond; the loop returns only when crashReported becomes
                    // true.
                    Thread.sleep(1L);
                } catch (Exception e) {
                    reportException(e);
                }
            }
        }
    }

    public void reportAsync(int reportType, String reportComment,String reportTags) {
        // The non-blocking variant: it never waits on crashReported, and it is skipped once
        // reportStopped is set.
        if ((context != null)&&!reportStopped){
            SystemUtil.updateTimestamp(null);
            AsyncReportTask asyncReport = new AsyncReportTask(this,reportType, reportComment, reportTags);
            asyncReport.start();
        }
    }
}
