/*
 * Hosts CrazyFragment in fl_crazy and forwards only the obbefen extra to it. The back key is
 * consumed: when obbefen is "guide" it starts MainActivity, and otherwise it performs normal back
 * navigation.
 */
package com.obbefen.arleague.arshow.ui.activity.home.crazy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.fragment.home.crazy.CrazyFragment;

public class CrazyPlayActivity extends BaseFragmentActivity {
    public CrazyPlayActivity() {
        super(R.layout.activity_crazy);
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        // Every other extra on the intent is dropped, and a missing obbefen is put into the bundle
        // as null.
        String show = getIntent().getStringExtra("obbefen");
        bundle.putString("obbefen", show);
        switchFragment(new CrazyFragment(), R.id.fl_crazy, bundle);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            String show = getIntent().getStringExtra("obbefen");
            if ("guide".equals(show)) {
                // Built with the application context ArshowApp.app and no extras, so MainActivity
                // gets no show value here, unlike the gift screens, which pass CHALLENGE_ONE.
                Intent intent = new Intent(ArshowApp.app, MainActivity.class);
                startActivity(intent);

            } else {
                onBackPressed();
            }
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }
}
