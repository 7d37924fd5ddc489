/*
 * Hosts SaturdayGrabShopFragment in fl_saturday of its own activity_saturday layout and passes it
 * the headImage and obbefen extras in a new Bundle. Back presses are consumed here: a launch
 * tagged "guide" opens MainActivity with CHALLENGE_ONE as its show extra, and any other launch
 * goes back normally.
 */
package com.obbefen.arleague.arshow.ui.activity.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.constants.ChallengeConstant;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.fragment.gift.saturday.SaturdayGrabShopFragment;

public class SaturdayGrabShopActivity extends BaseFragmentActivity{
	public SaturdayGrabShopActivity() {
		super(R.layout.activity_saturday);
	}

	@Override
	protected void initView() {
	}

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Only headImage and obbefen are forwarded, and a missing extra arrives in the fragment as
        // a null value.
        Bundle bundle = new Bundle();

        String headImage= getIntent().getStringExtra("headImage");
        String obbefen=getIntent().getStringExtra("obbefen");
        bundle.putString("headImage",headImage);
        bundle.putString("obbefen",obbefen);
        SaturdayGrabShopFragment fragment = new SaturdayGrabShopFragment();
        switchFragment(fragment,R.id.fl_saturday,bundle);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			String obbefen=getIntent().getStringExtra("obbefen");
			// With the literal first, a null obbefen takes the else branch instead of throwing.
			if("guide".equals(obbefen)){
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("show",ChallengeConstant.CHALLENGE_ONE);
				startActivity(intent);
			}else{
                onBackPressed();
            }
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

}
