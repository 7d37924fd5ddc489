// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a message to share to Weibo.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
}
