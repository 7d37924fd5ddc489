// Stand-in for the Testin crash-report SDK (com.testin.agent): the thread that sends a crash
// report while CrashHandler.reportSync waits. The Testin service is not reached from here, so it
// only marks the report done, which lets reportSync return.
package com.testin.agent.crash;

public class SyncReportTask extends Thread {
    private final CrashHandler handler;

    public SyncReportTask(CrashHandler handler, int reportType, String reportComment, String reportTags) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.crashReported = true;
    }
}
