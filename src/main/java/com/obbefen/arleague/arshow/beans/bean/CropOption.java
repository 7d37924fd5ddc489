/*
 * Holds a title, an icon and an Intent that together describe one selectable action.
 */
package com.obbefen.arleague.arshow.beans.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 *  操作的具体信息
 *
 */
public class CropOption {
    public CropOption() {

    }

    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;

}
