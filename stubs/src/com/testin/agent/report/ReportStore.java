// Stand-in for the Testin crash-report SDK (com.testin.agent): the reports kept for sending
// later. CrashStore keeps none here, so nothing is pending.
package com.testin.agent.report;

import android.content.Context;

import com.testin.agent.model.ReportData;

public class ReportStore {

    public ReportStore(Context context) {
    }

    public ReportData getPendingData() {
        return null;
    }

    public void onResendSucceeded(int id) {
    }

    public void onResendFailed(int id) {
    }
}
