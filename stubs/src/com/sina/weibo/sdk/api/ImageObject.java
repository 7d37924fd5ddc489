// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the picture of a Weibo message. No message is
// ever sent (no Weibo client is reached through this SDK), so the picture is not kept.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public void setImageObject(Bitmap bitmap) {
    }
}
