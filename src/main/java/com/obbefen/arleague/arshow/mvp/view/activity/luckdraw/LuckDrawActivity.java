/*
 * Hosts a LuckDrawFragment in the fl_luckdraw container and hands it the launching intent's
 * extras. The back key is routed to the fragment's web page history first, and only falls back to
 * default handling when that history is empty.
 */
package com.obbefen.arleague.arshow.mvp.view.activity.luckdraw;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.mvp.view.fragment.luckdraw.LuckDrawFragment;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;

public class LuckDrawActivity extends BaseFragmentActivity {

    @InjectView(R.id.fl_luckdraw)
    FrameLayout wbLuckdraw;
    private LuckDrawFragment luckDrawFragment;

    public LuckDrawActivity() {
        super(R.layout.activity_luckdraw);
    }

    @Override
    protected void initView() {
        luckDrawFragment = new LuckDrawFragment();
        // If the intent carries no extras, the fragment receives null arguments.
        luckDrawFragment.setArguments(getIntent().getExtras());

        addFragment(R.id.fl_luckdraw, luckDrawFragment, luckDrawFragment.getClass().getSimpleName());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds wbLuckdraw after super.onCreate, and the fl_luckdraw view must already exist in
        // the content view at that point.
        ButterKnife.inject(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isKey = false;

        // Relies on initView having created luckDrawFragment. Back steps one page back while web
        // history exists; otherwise the default handler decides the result.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && luckDrawFragment.wbLuckdraw.canGoBack()) {
            luckDrawFragment.wbLuckdraw.goBack(); // goBack()表示返回WebView的上一页面
            isKey = true;
        } else {
            isKey = super.onKeyDown(keyCode, event);
        }

        return isKey;
    }
}
