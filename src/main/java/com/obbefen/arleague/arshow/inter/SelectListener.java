/*
 * Two callbacks reporting whether camera capture or album pick was chosen.
 */
package com.obbefen.arleague.arshow.inter;

/**
 * 描述：拍照或相册选择监听
 */

public interface SelectListener {
    void onPhotoGraph();
    void onPhotoAlbum();
}
