// Stand-in for the Testin crash-report SDK (com.testin.agent): a report's kind ("10" a submitted
// report, "11" an exception).
package com.testin.agent.report;

public class ReportInfo {
    private String type;

    public ReportInfo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
