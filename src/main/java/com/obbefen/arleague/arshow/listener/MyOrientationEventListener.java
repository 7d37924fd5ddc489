/*
 * Turns orientation sensor readings into three states: center, right and left. On entering a new
 * state it rotates the given views and sends a message with a type code to the Unity object
 * "ARCamera" through method "recvMsg". The first reading only marks the state as center. Later
 * readings are matched against fixed degree bands, and values in the gaps between bands change
 * nothing. The three flags are shared across callbacks: initFlag clears them and each branch sets
 * exactly one, so at most one is ever true.
 */
package com.obbefen.arleague.arshow.listener;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:方向传感器监测,向unity发送广播
 */

public class MyOrientationEventListener extends OrientationEventListener {

    /**
     * Exactly one of right, left and center is true after the first reading. All three are false
     * before it.
     */
    private boolean right = false;
    private boolean left = false;
    private boolean center = false;
    private boolean init = false;
    private View[] views;

    public MyOrientationEventListener(Context context, int rate, View... views) {
        super(context, rate);
        this.views = views;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The first callback sets center whatever the angle, so a first reading of 90 gives
        // center, and a second reading of 90 then takes the right branch and plays animation 0.
        if (!init) {
            initOrientation(orientation);
            return;
        } else {
            // -1 is ORIENTATION_UNKNOWN, reported when the device lies flat. Such readings keep
            // the current state.
            if (orientation == -1) return;
        }
        // Readings 0–20 are not guarded by !center, so they re-run this branch every time, but
        // with left and right false that only sets center again. 340–359 is taken only when not
        // already center.
        if (orientation <= 20 || (orientation >= 340 && !center)) {
            if (left) {
                startAnimation(1);
                UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", " {'type':1030,'platform':'android'}");
            } else if (right) {
                startAnimation(2);
                UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", " {'type':1030,'platform':'android'}");
            }
            initFlag();
            center = true;
        } else if (orientation >= 70 && orientation <= 110 && !right) {
            if (center) {
                startAnimation(0);
                UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", " {'type':1031,'platform':'android'}");
            } else if (left) {
                startAnimation(4);
                UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", " {'type':1031,'platform':'android'}");
            }
            initFlag();
            right = true;
        } else if (orientation >= 250 && orientation <= 290 && !left) {
            if (center) {
                startAnimation(3);
                UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", " {'type':1032,'platform':'android'}");
            } else if (right) {
                startAnimation(5);
                UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", " {'type':1032,'platform':'android'}");
            }
            initFlag();
            left = true;
        } else if (orientation >= 160 && orientation <= 200 && !center) {
            if (left) {
                startAnimation(1);
                UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", " {'type':1030,'platform':'android'}");
            } else if (right) {
                startAnimation(2);
                UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", " {'type':1030,'platform':'android'}");
            }
            initFlag();
            center = true;
        }

    }

    /**
     * Marks the state as center and sets init so later readings go through the band checks.
     */
    private void initOrientation(int orientation) {
        center = true;
        init = true;
    }

    public void initFlag() {
        right = false;
        left = false;
        center = false;
    }

    /**
     * Each view gets its own RotateAnimation about its own centre (0.5, 0.5 relative to self).
     * Index 1 runs -270 to -360, which ends at the same 0° as index 2's -90 to 0.
     */
    public void startAnimation(int index) {
        if (views != null) {
            for (View v : views) {
                RotateAnimation animation = null;
                switch (index) {
                    case 0:
                        animation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        break;
                    case 1:
                        animation = new RotateAnimation(-270, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        break;
                    case 2:
                        animation = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        break;
                    case 3:
                        animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        break;
                    case 4:
                        animation = new RotateAnimation(90, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        break;
                    case 5:
                        animation = new RotateAnimation(-90, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        break;
                }
                // The animation lasts 600 ms, and fillAfter keeps each view at its end angle until
                // the next rotation replaces it.
                animation.setDuration(600);
                animation.setFillAfter(true);
                v.startAnimation(animation);
            }
        }
    }

    private String createMessage(String type) {
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("platform", "android");
            message = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

}
