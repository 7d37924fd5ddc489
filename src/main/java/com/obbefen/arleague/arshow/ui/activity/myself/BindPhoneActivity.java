/*
 * Shows the phone-binding fragment in the fl_bind container when initData runs; the activity does
 * no view or listener setup of its own.
 */
package com.obbefen.arleague.arshow.ui.activity.myself;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.myself.BindPhoneFragment;

/**
 * @Description: 绑定手机号码
 *
 */

public class BindPhoneActivity extends BaseFragmentActivity{

	public BindPhoneActivity() {
		super(R.layout.activity_bind_phone);
	}
	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		switchFragment(new BindPhoneFragment(), R.id.fl_bind);
	}
}
