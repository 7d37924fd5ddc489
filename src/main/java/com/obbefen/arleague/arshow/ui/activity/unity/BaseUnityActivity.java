/*
 * Base for Unity-hosted screens: onCreate inflates the subclass's getLayoutId layout into the
 * UnityPlayer and then runs initView, initListener, initProperty and initData in that order, so
 * later hooks can use views and state set by earlier ones.
 */
package com.obbefen.arleague.arshow.ui.activity.unity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public abstract class BaseUnityActivity extends UnityPlayerActivity {
    protected static final int LOAD_MSG = 0;
    protected static final int MSG_CAMERA = 2;
    protected UnityPlayer unityPlayer;
    protected View rootView;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unityPlayer = a;
        // With a non-null root, inflate attaches the layout to the player and returns that root,
        // so rootView is the player itself.
        rootView = LayoutInflater.from(this).inflate(getLayoutId(), unityPlayer);
        initView();
        initListener();
        initProperty();
        initData();
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initProperty();

    protected abstract void initData();
}
