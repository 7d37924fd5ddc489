/*
 * Fragment with no layout: getLayoutResource returns 0, and initData is empty.
 */
package com.obbefen.arleague.arshow.ui.activity.order;

import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;

public class RefundStatusFragment extends CommonFragment {

    @Override
    public int getLayoutResource() {
        return 0;
    }

    @Override
    public void initData() {

    }
}
