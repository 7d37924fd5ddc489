/*
 * Hosts the friend-code fragment in fl_friend_code. The launch Intent's extras are passed on
 * unchanged as the fragment's arguments, and the fragment is tagged with its simple class name.
 */
package com.obbefen.arleague.arshow.ui.activity.myself;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.myself.FriendCodeFragment;

/**
 * @Description: 生成二维码
 *
 */

public class FriendCodeActivity extends BaseFragmentActivity{

	public FriendCodeActivity() {
		super(R.layout.activity_friend_code);
	}
	@Override
	protected void initView() {

	}
	@Override
	protected void initListener() {

	}
	@Override
	protected void initData() {
        switchFragment(new FriendCodeFragment(),R.id.fl_friend_code,getIntent().getExtras(),FriendCodeFragment.class.getSimpleName());
    }
}
