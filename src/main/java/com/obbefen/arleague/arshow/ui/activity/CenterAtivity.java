/*
 * Hosts a CenterFragment in fl_center and passes it the caller's string extra. The back key uses
 * that same extra to decide whether to open MainActivity or do a normal back.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.fragment.fragment.CenterFragment;

public class CenterAtivity extends BaseFragmentActivity {

    public CenterAtivity(){
        super(R.layout.activity_center);
    }

    @Override
    protected void initData() {

        final Bundle bundle = new Bundle();
        // The intent's string extra is copied into the fragment arguments under the same key, so
        // the fragment sees what the caller passed.
        bundle.putString("obbefen",getIntent().getStringExtra("obbefen"));
        switchFragment(new CenterFragment(),R.id.fl_center,bundle);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ifWapToPrevious = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String obbefen = getIntent().getStringExtra("obbefen");
            // When the extra is "center", back starts MainActivity instead of popping this screen.
            // Either branch returns true, so the key is consumed.
            if ("center".equals(obbefen)) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            } else {
                onBackPressed();
            }
            ifWapToPrevious = true;
        } else {
            // Every key other than back gets the default handling.
            ifWapToPrevious = super.onKeyDown(keyCode, event);
        }

        return ifWapToPrevious;
    }
}
