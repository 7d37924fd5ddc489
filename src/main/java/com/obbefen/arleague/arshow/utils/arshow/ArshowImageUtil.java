/*
 * Loads a picture from a path string into an ImageView with Glide.
 */
package com.obbefen.arleague.arshow.utils.arshow;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;

public class ArshowImageUtil {
    /**
     *通过Glide加载正方形图片
     * @param context：上下文
     * @param ivLoadImage：存放图片的ImageView
     * @param picturePath：图片的路径
     */
    public static void loadPicture(Context context, ImageView ivLoadImage, String picturePath) {
        // The image fades in, is scaled and cropped to fill the view, and the default square
        // drawable is shown if the load fails.
        Glide.with(context)
                .load(picturePath)
                .crossFade()
                .centerCrop()
                .error(R.drawable.img_arshow_default_square)
                .into(ivLoadImage);
    }
}
