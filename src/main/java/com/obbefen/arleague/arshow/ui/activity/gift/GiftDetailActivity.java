/*
 * Shows a gift detail page. It builds a fresh Bundle from four string extras of the launching
 * intent and hands it to GiftDetailFragment inside fl_giftDetail. The back key is intercepted so
 * that a launch tagged "guide" opens MainActivity instead of going back normally.
 */
package com.obbefen.arleague.arshow.ui.activity.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.constants.ChallengeConstant;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.fragment.gift.GiftDetailFragment;
import com.obbefen.arleague.arshow.ui.fragment.gift.saturday.SaturdayGrabShopFragment;

public class GiftDetailActivity extends BaseFragmentActivity {
    public GiftDetailActivity() {
        super(R.layout.activity_common_content);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Only these four keys are copied, so any other extra on the intent never reaches the
        // fragment, and an absent extra is stored as null.
        Bundle bundle = new Bundle();
        String obbefen = getIntent().getStringExtra("obbefen");
        String sellingID = getIntent().getStringExtra("sellingID");
        String state = getIntent().getStringExtra("state");
        // The key is the simple class name of SaturdayGrabShopFragment, so the sender and the
        // fragment must build the key the same way.
        String parent = getIntent().getStringExtra(SaturdayGrabShopFragment.class.getSimpleName());
        bundle.putString("obbefen", obbefen);
        bundle.putString("sellingID", sellingID);
        bundle.putString(SaturdayGrabShopFragment.class.getSimpleName(), parent);
        bundle.putString("state", state);
        switchFragment(new GiftDetailFragment(), R.id.fl_giftDetail, bundle);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            String obbefen = getIntent().getStringExtra("obbefen");
            // With the literal first, a null obbefen simply takes the ordinary back branch.
            if ("guide".equals(obbefen)) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("show", ChallengeConstant.CHALLENGE_ONE);
                startActivity(intent);
            } else {
                onBackPressed();
            }
            // Returning true consumes the back event in both branches.
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }
}
