/*
 * Callback contract reporting whether a bin package download succeeded or failed.
 */
package com.obbefen.arleague.arshow.inter;

public interface BinPackageDownLoadListener {
    void onSuccess();
    void onFailure();
}
