// Stand-in for the Baidu location SDK (com.baidu.location, the old one-method listener).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
