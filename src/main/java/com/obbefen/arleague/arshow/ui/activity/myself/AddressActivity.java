/*
 * Chooses which address fragment fills the frame, based on the intent action. An action equal to
 * GiftDetailFragment's or LuckDrawFragment's simple class name opens AddressUpdateFragment in add
 * mode. Any other action, including none, opens AddressFragment with the launch extras passed
 * through.
 */
package com.obbefen.arleague.arshow.ui.activity.myself;

import android.os.Bundle;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.mvp.view.fragment.luckdraw.LuckDrawFragment;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.gift.GiftDetailFragment;
import com.obbefen.arleague.arshow.ui.fragment.myself.address.AddressFragment;
import com.obbefen.arleague.arshow.ui.fragment.myself.address.AddressUpdateFragment;

/**
 * 收货地址。
 * <p>
 * 礼品详情和抽奖(action 为它们的类名)在没有地址时打开，直接进入添加地址，
 * 保存后以它们的结果码返回；其他入口进入地址选择列表(extra sid 为当前选中的地址)。
 */
public class AddressActivity extends BaseFragmentActivity {

    public AddressActivity() {
        super(R.layout.activity_address);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        String action = getIntent().getAction();
        if (GiftDetailFragment.class.getSimpleName().equals(action)
                || LuckDrawFragment.class.getSimpleName().equals(action)) {
            // A fresh bundle is built here, so the caller's extras are not forwarded on this path.
            Bundle bundle = new Bundle();
            bundle.putInt(AddressFragment.ADDRESS_TYPE, AddressFragment.ADDRESS_TYPE_ADD);
            // The caller's class name becomes a true flag key, which lets the fragment know which
            // screen to return a result to.
            bundle.putBoolean(action, true);
            switchFragment(new AddressUpdateFragment(), R.id.fl_address, bundle,
                    AddressUpdateFragment.class.getSimpleName());
        } else {
            // This path also covers a null action, because the equals checks above are called on
            // the constants.
            switchFragment(new AddressFragment(), R.id.fl_address, getIntent().getExtras(),
                    AddressFragment.class.getSimpleName());
        }
    }
}
