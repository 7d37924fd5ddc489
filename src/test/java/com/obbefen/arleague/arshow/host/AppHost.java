package com.obbefen.arleague.arshow.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The start command's host (see README): starts the backend stand-in, launches the app from its
 * launcher and reads typed commands from standard input, or from the file named by -Darshow.commands:
 * press ID [N (the n-th, as in row N)] | tap [ID] (a finger at that view's centre, or the window's) | type ID TEXT | send ID (the keyboard's action key) | photo NAME.png (a photo in the gallery) | pick ID ROW | scroll ID | pull ID | back | wait MS | shot FILE.png | answer FILE (a picked picture) | push JSON (the user opens a push with these extras) | screen | quit.
 * It prints the screen after each command. Not a test: surefire runs only *Test classes.
 * Also: js ID NAME.METHOD [ARGS] (the page's script calls the app's JavaScript interface) | unity MESSAGE (the Unity scene's message) | accept (the system's dialog that the app asked for) | client NAME [USERID] (a client app installed on the device) | toy TEXT (the Bluetooth toy's chip sends TEXT).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        backend.BackendServer.start(80);
        AppDriver app = new AppDriver().launch();
        System.out.print(app.screen());
        String file = System.getProperty("arshow.commands", "");
        BufferedReader in = new BufferedReader(file.isEmpty() ? new InputStreamReader(System.in, "UTF-8") : new FileReader(file));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "press": if (w.length > 2) app.press(w[1], Integer.parseInt(w[2])); else app.press(w[1]); break;
                    case "tap": app.tap(w.length > 1 ? w[1] : null); break;
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "send": app.send(w[1]); break;
                    // the device's gallery gets a photo (for the app's own picture picker)
                    case "photo": DeviceGallery.photo(w[1], 64, 48); break;
                    case "pick": app.pick(w[1], Integer.parseInt(w[2])); break;
                    case "scroll": app.scroll(w[1]); break;
                    case "pull": app.pull(w[1]); break;
                    case "back": app.back(); break;
                    case "wait": app.waitFor(Long.parseLong(w[1])); break;
                    case "shot": app.screenshot(w[1]); break;
                    // the gallery's answer to a picture pick: the picked file
                    case "answer": app.answer(android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(new java.io.File(w[1])))); break;
                    case "push": cn.jpush.android.api.JPushInterface.openNotification(org.robolectric.RuntimeEnvironment.getApplication(), line.trim().substring(4).trim()); app.settle(); break;
                    // a client app (wechat, qq, weibo) installed on the device, with the account signed in to it
                    case "client": AppDriver.client(w[1], w.length > 2 ? w[2] : null); break;
                    // the page's script calls the JavaScript interface the app added to that WebView: js ID NAME.METHOD [ARGS]
                    case "js": String[] js = line.trim().split("\\s+", 4); System.out.println("js returns: " + app.js(js[1], js[2], js.length > 3 ? js[3] : "")); break;
                    // the Unity scene sends MESSAGE to the app
                    case "unity": app.unity(line.trim().substring(5).trim()); break;
                    // the user accepts the system's dialog that the app asked for (Bluetooth on)
                    case "accept": app.accept(); break;
                    // the toy's chip sends TEXT, as when its button is pressed: toy B2DOWN
                    case "toy": app.toy(line.trim().substring(3).trim()); break;
                    case "screen": break;
                    case "quit": return;
                    default: System.out.println("unknown command: " + w[0]); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("failed: " + e);
            }
            System.out.print(app.screen());
        }
    }
}
