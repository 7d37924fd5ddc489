// Stand-in for the Testin crash-report SDK (com.testin.agent): facts about the app and device.
package com.testin.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
