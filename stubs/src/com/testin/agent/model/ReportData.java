// Stand-in for the Testin crash-report SDK (com.testin.agent): one report in a request.
package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportData {
    private String type;
    private JSONObject content;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("type", type).put("content", content);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
