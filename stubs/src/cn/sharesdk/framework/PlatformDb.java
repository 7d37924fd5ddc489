// Stand-in for ShareSDK (cn.sharesdk): a platform's stored account. None is ever authorized here,
// so it is empty.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
