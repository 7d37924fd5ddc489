// Stand-in for the Testin crash-report SDK (com.testin.agent): init only keeps the application
// context; the Testin service is not reached from here.
package com.testin.agent;

import android.content.Context;

import com.testin.agent.crash.AgentConfig;

public class TestinAgent {

    public static void init(Context context, String appKey, String channel) {
        AgentConfig.appContext = context.getApplicationContext();
    }
}
