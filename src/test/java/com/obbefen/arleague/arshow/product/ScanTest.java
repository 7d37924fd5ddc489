/*
 * Checks that the capture screen, opened from the home screen's scan button, reads a product's QR
 * code from an image file and then opens that product's detail. The camera's frame is taken from
 * the file named by the system property CameraManager.IMAGE_PROPERTY. The test points it first at
 * a blank picture, which must produce the not-found hint. It then points it at a code holding the
 * packed product id and waits before expecting DetailActivity.
 */
package com.obbefen.arleague.arshow.product;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obrora.library_zxing.activity.CaptureActivity;
import com.obrora.library_zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home screen's scan button reads a product's QR code through the camera and opens the product. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends ProductBase {

    /** A picture of a QR code holding text (none: a blank picture), as the camera would see it. */
    private static String picture(String text) throws Exception {
        // A null text is encoded as "-" only so that encode gets some input. Its modules are
        // ignored below, so the picture stays blank.
        BitMatrix code = new QRCodeWriter().encode(text == null ? "-" : text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Set modules become black and the rest white. With a null text, every pixel is
                // white.
                image.setRGB(x, y, text != null && code.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The picture is written as a PNG to a new temporary file. Only its path is returned,
        // since the path is what goes into the property.
        File file = File.createTempFile("camera", ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    @Test
    public void scanningAProductCodeOpensTheProductAndNoCodeKeepsScanning() throws Exception {
        JsonObject product = BackendServer.store().find("products", "prid", "1001");
        // the product id: version (6 bits), vendor (16 bits), product (10 bits)
        int code = (1 << 26) | (Store.i(product, "bid") << 10) | Store.i(product, "prid");

        // The blank picture is set before the capture screen opens, so its first frames find no
        // code and the hint text is shown.
        System.setProperty(CameraManager.IMAGE_PROPERTY, picture(null));
        app.press("tv_more");
        assertTrue(app.current() instanceof CaptureActivity);
        assertEquals("未识别到产品二维码，将二维码放入框内即可自动扫描", text("tv_scan_hint"));

        // The code's text is the packed id in decimal. For example, with bid 5 and prid 1001:
        // 67108864 + 5120 + 1001 = 67114985.
        System.setProperty(CameraManager.IMAGE_PROPERTY, picture(String.valueOf(code)));
        // The wait gives the capture screen time to read the new frame before the detail is
        // expected.
        app.waitFor(1100);
        assertTrue(app.current() instanceof DetailActivity);
        app.waitFor(300);
        assertEquals(Store.s(product, "title"), text("tv_title"));
    }
}
