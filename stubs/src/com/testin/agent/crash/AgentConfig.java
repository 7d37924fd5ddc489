// Stand-in for the Testin crash-report SDK (com.testin.agent): its settings. Reports go over any
// network, not only Wi-Fi.
package com.testin.agent.crash;

import android.content.Context;

public class AgentConfig {
    public static AgentConfig config = new AgentConfig();
    public static Context appContext;

    private boolean reportOnlyWifi;

    public boolean isReportOnlyWifi() {
        return reportOnlyWifi;
    }
}
