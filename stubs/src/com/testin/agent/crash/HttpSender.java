// Stand-in for the Testin crash-report SDK (com.testin.agent): the Testin service is not reached
// from here, so nothing is sent and the answer is empty (CrashHandler then keeps the report).
package com.testin.agent.crash;

public class HttpSender {

    public static String send(String url, String content, String action, int versionCode) {
        return "";
    }
}
