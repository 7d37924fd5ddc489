/*
 * Hosts one ProductCrazyFragment in the fl_product_crazy container, under a toolbar taken from its
 * layout. onInitView fills the toolbar field through ButterKnife and then attaches the fragment.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.product.crazy;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.DefaultActivity;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.crazy.ProductCrazyFragment;

public class ProductCrazyActivity extends DefaultActivity {
    @InjectView(R.id.tb_product_crazy)
    Toolbar tb_product_crazy;

    @Override
    protected Toolbar assignmentToolbar() {
        return tb_product_crazy;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_crazy;
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this);
        // The fragment is tagged with its simple class name. When the activity is recreated and
        // the fragment manager has restored it, this lookup finds it, so no second copy is added.
        if (getSupportFragmentManager().findFragmentByTag(ProductCrazyFragment.class.getSimpleName()) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_product_crazy, new ProductCrazyFragment(), ProductCrazyFragment.class.getSimpleName()).commit();
        }
    }
}
