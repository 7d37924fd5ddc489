// Stand-in for the Baidu location SDK (com.baidu.location): how a LocationClient locates. The
// stand-in never gets a fix (see LocationClient), so it keeps none of these options.
package com.baidu.location;

public class LocationClientOption {
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
