/*
 * Abstract base FragmentActivity that removes the window title in onCreate and leaves the
 * OnLoadListener methods to its subclasses.
 */
package com.obbefen.arleague.arshow.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.obbefen.arleague.arshow.inter.OnLoadListener;

/**
 * 应用程序Activity的基类
 *
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements OnLoadListener {
    /**
     * requestWindowFeature 需要在 setContentView 之前
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because this runs inside super.onCreate, subclasses must call super.onCreate before
        // their own setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
