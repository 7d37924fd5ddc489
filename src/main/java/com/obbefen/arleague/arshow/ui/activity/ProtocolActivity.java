/*
 * Hosts the protocol screen. The constructor gives activity_center to BaseFragmentActivity,
 * initData places a new ProtocolFragment into fl_center under a tag string, and the view and
 * listener hooks do nothing.
 */
package com.obbefen.arleague.arshow.ui.activity;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.fragment.myself.LoginFragment;
import com.obbefen.arleague.arshow.ui.fragment.myself.ProtocolFragment;

/**
 * 协议界面
 */
public class ProtocolActivity extends BaseFragmentActivity {
	public ProtocolActivity(){
		super(R.layout.activity_center);
	}
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		switchFragment(new ProtocolFragment(), R.id.fl_center,
				LoginFragment.class.getSimpleName());
	}
}
