/*
 * Gives a TextView new RelativeLayout parameters that wrap its content, center it vertically,
 * apply one caller-given rule and set its margins; each helper aligns it to the parent's right and
 * sets one margin, leaving the other three at zero.
 */
package com.obbefen.arleague.arshow.utils.arshow;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ArshowPaddingMarginUtil {
  public static void setMargin(TextView sv, int left, int top, int right,
      int bottom, int verb) {
    // Fresh params replace the view's old ones, so any rules or margins set on it before are lost.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.addRule(verb);
    lp.addRule(RelativeLayout.CENTER_VERTICAL);
    lp.leftMargin = left;
    lp.topMargin = top;
    lp.rightMargin = right;
    lp.bottomMargin = bottom;
    sv.setLayoutParams(lp);
  }

  public static void setLeftMarginForRight(TextView sv, int left) {
    setMargin(sv, left, 0, 0, 0, RelativeLayout.ALIGN_PARENT_RIGHT);
  }

  public static void setTopMarginForRight(TextView sv, int top) {
    setMargin(sv, 0, top, 0, 0, RelativeLayout.ALIGN_PARENT_RIGHT);
  }

  public static void setRightMarginForRight(TextView sv, int right) {
    setMargin(sv, 0, 0, right, 0, RelativeLayout.ALIGN_PARENT_RIGHT);
  }

  public static void setBottomMarginForRight(TextView sv, int bottom) {
    setMargin(sv, 0, 0, 0, bottom, RelativeLayout.ALIGN_PARENT_RIGHT);
  }
}
