/*
 * Extends PopupWindow without adding or changing any behavior.
 */
package com.obbefen.arleague.arshow.view;

import android.widget.PopupWindow;

public class CommentPopupWindow extends PopupWindow {
}
