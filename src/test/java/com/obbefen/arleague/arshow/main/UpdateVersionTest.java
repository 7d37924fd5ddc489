/*
 * Drives the start-up version check on the main screen against the backend's first "versions" row.
 * As seeded, that row brings up a dialog quoting its message. Confirming it downloads the APK and
 * hands it to the package installer. Setting the row's code to 28 brings up no dialog, and
 * pointing apkUrl at a file that is not served ends in a failure toast. Each test edits the row
 * before reachMain, because the check reads the row when the main screen opens. The tests then
 * wait on the static CheckNewVersionEngine.isDownload flag to know the download has finished.
 */
package com.obbefen.arleague.arshow.main;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.engine.update.CheckNewVersionEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Version check at the main screen's start: sysversion_checkUpdate, then UpdateVersionService. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionTest extends MainBase {

    @Test
    public void aNewerVersionIsOfferedAndItsApkHandedToTheInstaller() throws Exception {
        JsonObject version = row("versions", 0);
        reachMain("10001");
        assertTrue(app.texts().contains("检测到新版本\n" + Store.s(version, "message")));
        app.press("btn_dialog_positive");
        // the download takes a moment; the service is done with it then
        until(() -> !CheckNewVersionEngine.isDownload);
        String screen = app.screen();
        assertTrue(screen, screen.contains("act=android.intent.action.VIEW dat=file:///"));
        assertTrue(screen, screen.contains("typ=application/vnd.android.package-archive"));
        // The app writes the download as ARshow.apk under the external files directory. Its bytes
        // must equal what apkUrl serves, which is fetched here directly for the comparison.
        File apk = new File(context.getExternalFilesDir(null), "ARshow.apk");
        try (InputStream served = new URL(Store.s(version, "apkUrl")).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        assertFalse(CheckNewVersionEngine.isDownload);
        assertFalse(app.texts().contains("检测到新版本"));
    }

    @Test
    public void theLatestVersionIsNotOffered() throws Exception {
        // With a code of 28 the row no longer brings up the dialog, and the test checks that the
        // dialog text never appears.
        row("versions", 0).addProperty("code", "28");
        reachMain("10001");
        assertFalse(app.texts().contains("检测到新版本"));
    }

    @Test
    public void aFailedDownloadSaysSoAndInstallsNothing() throws Exception {
        JsonObject version = row("versions", 0);
        // a file the stand-in does not serve
        version.addProperty("apkUrl", Store.s(version, "apkUrl").replace("/files/apk/", "/files/none/"));
        reachMain("10001");
        app.press("btn_dialog_positive");
        until(() -> !CheckNewVersionEngine.isDownload);
        String screen = app.screen();
        assertEquals("新版本下载失败，请重试", toast());
        // The screen dump must not report anything started outside the app, which shows no
        // installer was launched.
        assertFalse(screen, screen.contains("outside the app"));
        assertFalse(CheckNewVersionEngine.isDownload);
    }
}
