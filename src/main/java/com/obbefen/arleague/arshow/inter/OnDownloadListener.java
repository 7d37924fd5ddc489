/*
 * Download start, done-with-data and cancel callbacks, with success and failure codes.
 */
package com.obbefen.arleague.arshow.inter;

public interface OnDownloadListener {
    int LOAD_SUCCESS = 1;
    int LOAD_FAILURE = 2;
    void onDownload();

    void onDone(Object data);

    void onCancel();
}
