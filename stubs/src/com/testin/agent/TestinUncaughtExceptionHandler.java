// Stand-in for the Testin crash-report SDK (com.testin.agent): what CrashHandler hands a crash to
// once it has reported it.
package com.testin.agent;

public interface TestinUncaughtExceptionHandler {
    void testinUncaughtException();
}
