// Stand-in for ShareSDK (cn.sharesdk): a platform's stored account: the user id that the last
// sign-in (Platform.showUser) took from the client app, until the account is removed. The client
// gives no picture, so there is no icon.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return null;
    }
}
