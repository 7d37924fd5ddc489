// Stand-in for the Weibo SDK (com.sina.weibo.sdk): an authorization or request failure.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
