/*
 * Hosts the activation-code screen by creating an ActivationCodeFragment, giving it the launching
 * intent's extras as arguments and adding it to the layout's container.
 */
package com.obbefen.arleague.arshow.ui.activity.activation;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.activationcode.ActivationCodeFragment;

public class ActivationCodeActivity extends BaseFragmentActivity
{

	public ActivationCodeActivity()
	{
		super(R.layout.activity_activationcode);
	}

	@Override
	protected void initView()
	{

	}

	@Override
	protected void initListener()
	{

	}

	@Override
	protected void initData()
	{
		ActivationCodeFragment fragment = new ActivationCodeFragment();
		// The extras pass through as they are, so the fragment reads whatever the caller put in
		// the intent.
		fragment.setArguments(getIntent().getExtras());
		addFragment(R.id.fl_activationcode, fragment, ActivationCodeFragment.class.getSimpleName());
	}
}
