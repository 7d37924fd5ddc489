package com.obbefen.arleague.arshow.unity;

import com.obbefen.arleague.arshow.resource.ResourceBoxBase;
import com.obbefen.arleague.arshow.ui.activity.activation.ActivationCodeActivity;
import com.obbefen.arleague.arshow.ui.activity.bluetooth.DeviceListActivity;
import com.obbefen.arleague.arshow.ui.activity.home.ResourceManagerActivity;
import com.obbefen.arleague.arshow.ui.activity.unity.NewUnityActivity;
import com.obbefen.arleague.arshow.ui.activity.unity.UnityActivity;
import com.obbefen.arleague.arshow.ui.activity.unity.loadweb.WebActivity;
import com.unity3d.player.UnityPlayer;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: play AR content in the Unity player (stand-in), with the activation check, the Bluetooth toy and web pages. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayTest extends ResourceBoxBase {

    @Before
    public void clearPlayer() {
        UnityPlayer.sentMessages.clear();
    }

    /** The last message the app sent to the scene, as {object, method, message}. */
    private static String[] lastSent() {
        return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
    }

    /** The scene sends a message to the app, as the Unity scripts do. */
    private void scene(String message) {
        app.unity(message);
    }

    @Test
    public void aBoxPackageOpensTheNewUnityScreenWhichAnswersTheScene() throws Exception {
        openBox();
        app.pick("gv_resource", 0);
        assertTrue(app.current() instanceof NewUnityActivity);
        assertArrayEquals(new String[]{"SArFramework", "AppStart", "{\"packagePath\":\"Hezi/54_lvzhiai_mofaTV_android9\"}"}, lastSent());

        scene("{\"Type\":\"102001\",\"SessionId\":\"s1\"}");
        assertEquals("RevAppMessage", lastSent()[1]);
        JSONObject answer = new JSONObject(lastSent()[2]);
        assertEquals("202001", answer.getString("Type"));
        assertEquals("s1", answer.getString("SessionId"));
        assertEquals("10001", answer.getJSONObject("pamram").getString("UserId"));

        // the toy: the phone's Bluetooth is off; once the user lets it turn on, the device list shows the toy in range
        scene("{\"Type\":\"104001\"}");
        app.accept();
        assertTrue(app.current() instanceof DeviceListActivity);
        app.pick("lv_device", 0);
        assertEquals("蓝牙设备已连接", toast());
        assertEquals("{\"SessionId\":\"\",\"Type\":\"204001\",\"platform\":\"Android\",\"pamram\":{\"result\":\"0\"}}", lastSent()[2]);
        // the toy's button 2 reaches the scene through the connection the app made
        app.toy("B2DOWN");
        assertEquals("{\"SessionId\":null,\"Type\":\"204004\",\"platform\":\"Android\",\"pamram\":{\"operateType\":\"2\"}}", lastSent()[2]);
        scene("{\"Type\":\"101001\"}");
        assertTrue(app.current() instanceof ResourceManagerActivity);
    }

    @Test
    public void aTryPlayPackageOpensTheUnityScreenWhereBinAndWebRequestsAreAnswered() throws Exception {
        openBox();
        openProduct(1);
        app.press("btn_tryPlay");
        until(() -> app.current() instanceof UnityActivity);
        assertTrue(app.current() instanceof UnityActivity);
        assertArrayEquals(new String[]{"ARStart", "GoToScene", "{\"packagePath\":\"Shiwan/try_1001_dino_park\"}"}, lastSent());

        scene("{\"what\":1010000,\"data\":\"{\\\"Id\\\":\\\"1001\\\",\\\"mainVesion\\\":\\\"1\\\",\\\"version\\\":\\\"2\\\",\\\"sessionId\\\":\\\"b1\\\"}\"}");
        until(() -> lastSent()[2].contains("1010011"));
        JSONObject answer = new JSONObject(lastSent()[2]);
        assertEquals(1010011, answer.getInt("type"));
        assertEquals("b1", answer.getJSONObject("data").getString("sessionId"));
        // sent only once the file's MD5 matched the server's
        File bin = new File(answer.getJSONObject("data").getString("path"));
        assertEquals(hezi("../Shiwan/try_1001_dino_park/dino_park_1_2.bin").getCanonicalPath(), bin.getCanonicalPath());
        assertTrue(FileUtils.readFileToString(bin, "UTF-8").startsWith("ARSHOW-BIN dino_park_1_2 0\n"));

        scene("{\"what\":1010020,\"data\":\"{\\\"url\\\":\\\"http://www.arserver.example/pages/help.html\\\",\\\"sessionId\\\":\\\"w1\\\"}\"}");
        assertTrue(app.current() instanceof WebActivity);
        assertEquals("http://www.arserver.example/pages/help.html", app.current().getIntent().getStringExtra("UnityActivity_url"));
        scene("{\"what\":1010040}");
        assertTrue(app.current() instanceof UnityActivity);
        // the scene has loaded: two seconds on, the loading screen gives way to the buttons
        scene("{\"what\":0}");
        app.waitFor(2000);
        assertTrue(shown("ll_unityOperator"));

        // a recording of some 2.3 s (44.1 kHz, 16 bits) goes to the scene in 大叔's voice; a photo ends in the share panel
        scene("{\"what\":1010,\"data\":\"{\\\"gameObjectName\\\":\\\"Dino\\\",\\\"audioName\\\":\\\"dino_voice\\\"}\"}");
        app.press("ib_record");
        app.waitFor(2000);
        app.press("ib_stopRecord");
        app.press("ib_dashu");
        app.press("ib_stopComplete");
        assertArrayEquals(new String[]{"Dino", "doneChangeAudio", ""}, lastSent());
        assertEquals(2.3, (hezi("../Shiwan/try_1001_dino_park/dino_voice.wav").length() - 44) / 88200.0, 0.2);
        app.press("metaio_photo");
        assertTrue(shown("fl_unity_share"));
    }

    @Test
    public void aPackageThatNeedsActivationShowsTheActivationScreenWhereACodeIsRefused() throws Exception {
        openBox();
        openProduct(2);
        app.press("btn_downloadResource");
        until("btn_downloadResource", "开始玩");
        app.press("btn_downloadResource");
        assertTrue(app.texts().contains("该资源需要激活后才能使用，是否现在去激活？"));
        app.press("btn_dialog_positive");
        assertTrue(app.current() instanceof ActivationCodeActivity);

        app.press("btn_activationcode");
        assertEquals("请输入激活码", toast());
        app.type("et_activationcode", "ARSHOW-2017");
        app.press("btn_activationcode");
        app.waitFor(300);
        assertEquals("激活码无效", toast());
        assertTrue(app.current() instanceof ActivationCodeActivity);
        assertEquals(0, stored("1002").activate);
    }

    @Test
    public void anOldFormatPackageOpensTheOldUnityScreen() throws Exception {
        openBox();
        // a package made before config.xml: its description is configs.xml
        assertTrue(hezi("54_lvzhiai_mofaTV_android9/config.xml").renameTo(hezi("54_lvzhiai_mofaTV_android9/configs.xml")));
        app.pick("gv_resource", 0);
        assertTrue(app.current() instanceof UnityActivity);
        assertArrayEquals(new String[]{"ARStart", "GoToScene", "{\"packagePath\":\"Hezi/54_lvzhiai_mofaTV_android9\"}"}, lastSent());
    }
}
