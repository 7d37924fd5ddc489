/*
 * Stand-in for the camera. The camera is a device and is not rebuilt: each "frame" is the image
 * file named by the system property arshow.camera.image (decoded anew on every request, so a
 * test can change the property between frames). No property or an unreadable file gives no frame.
 */
package com.obrora.library_zxing.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class CameraManager {

    public static final String IMAGE_PROPERTY = "arshow.camera.image";

    private CameraManager() {
    }

    /**
     * The current preview frame, or null when the camera has nothing to show.
     */
    public static Bitmap requestFrame() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
