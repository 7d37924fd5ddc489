// Stand-in for the Unity player (com.unity3d.player, from Unity's exported classes.jar): a plain
// black view in place of the 3D scene. UnitySendMessage records each call in sentMessages so a
// test can read what the app told the scene, and prints it as the scene's log ("[unity] ...");
// sendMessageToApp plays the scene's part, calling the current activity's
// unityMessageHandler(String) as the Unity scripts do; ARCamera.TakeScreenShot writes a plain black
// picture of the screen to DCIM/Camera/screenshot_arshow.jpg on the external storage, where the
// scene saves its screenshot for the app.
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    /** 每条是 {游戏对象, 方法, 消息} */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(ContextWrapper context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.BLACK);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
        System.out.println("[unity] " + gameObject + "." + method + " " + message);
        if ("ARCamera".equals(gameObject) && "TakeScreenShot".equals(method)) {
            screenShot();
        }
    }

    /** 场景截屏：把一张纯黑的屏幕画面存到应用等着的文件 */
    private static void screenShot() {
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/screenshot_arshow.jpg");
        file.getParentFile().mkdirs();
        DisplayMetrics screen = currentActivity.getResources().getDisplayMetrics();
        Bitmap frame = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 场景给应用发消息：调用当前 Activity 的 unityMessageHandler(String) */
    public static void sendMessageToApp(String message) {
        try {
            currentActivity.getClass().getMethod("unityMessageHandler", String.class).invoke(currentActivity, message);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(currentActivity + " has no public unityMessageHandler(String)", e);
        }
    }

    /** 没有场景可暂停、恢复 */
    public void pause() {
    }

    public void resume() {
    }

    /** 真的播放器在这里结束进程；这里没有场景要结束 */
    public void quit() {
    }
}
