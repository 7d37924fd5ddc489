// Stand-in for the Testin crash-report SDK (com.testin.agent): the thread that sends a report
// nobody waits for. The Testin service is not reached from here, so it sends nothing.
package com.testin.agent.crash;

public class AsyncReportTask extends Thread {

    public AsyncReportTask(CrashHandler handler, int reportType, String reportComment, String reportTags) {
    }
}
