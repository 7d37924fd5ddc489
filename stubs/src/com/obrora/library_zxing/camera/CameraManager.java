/*
 * Stand-in for the camera. The camera is a device and is not rebuilt: each "frame" is the image
 * file named by the system property arshow.camera.image (read anew on every request, so a test
 * can change the property between frames). No property or an unreadable file gives no frame.
 * The file is read by the host (javax.imageio) into the frame's pixels, so the frame holds the
 * image under every graphics mode of the host.
 */
package com.obrora.library_zxing.camera;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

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
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            return Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            return null;
        }
    }
}
