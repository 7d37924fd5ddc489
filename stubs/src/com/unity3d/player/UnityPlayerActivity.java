// Stand-in for the Unity player (com.unity3d.player): the activity Unity exports, which shows a
// UnityPlayer as its content. Its field is named "a" as in the obfuscated classes.jar, because
// the app's Unity activities read it.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        a = new UnityPlayer(this);
        setContentView(a);
        a.requestFocus();
    }

    @Override
    protected void onDestroy() {
        a.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        a.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        a.resume();
    }
}
