// Stand-in for the Testin crash-report SDK (com.testin.agent): builds a report's content and
// would keep unsent reports; with no Testin service to send them to later, save keeps nothing.
package com.testin.agent.util;

import android.content.Context;

import com.testin.agent.report.ReportInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashStore {

    public static void save(Context context, ReportInfo reportInfo) {
    }

    public static JSONObject buildSubmitData(ReportInfo reportInfo) {
        return content(reportInfo);
    }

    public static JSONObject buildExceptionData(ReportInfo reportInfo) {
        return content(reportInfo);
    }

    private static JSONObject content(ReportInfo reportInfo) {
        try {
            return new JSONObject().put("type", reportInfo.getType());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
