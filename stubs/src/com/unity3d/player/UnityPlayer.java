// Stand-in for the Unity player (com.unity3d.player, from Unity's exported classes.jar): a plain
// black view in place of the 3D scene. UnitySendMessage records each call in sentMessages so a
// test can read what the app told the scene, and prints it as the scene's log ("[unity] ...");
// sendMessageToApp plays the scene's part, calling the current activity's
// unityMessageHandler(String) as the Unity scripts do.
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.widget.FrameLayout;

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
