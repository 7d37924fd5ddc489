/*
 * Callback interface reporting a progress value together with its maximum.
 */
package com.obbefen.arleague.arshow.view.progressbar;

public interface OnProgressBarListener {
    public void onProgressChange(int current, int max);
}
