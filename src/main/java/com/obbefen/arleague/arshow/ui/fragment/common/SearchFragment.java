package com.obbefen.arleague.arshow.ui.fragment.common;

import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;

/**
 * 功能描述：Search界面
 * 
 */
public abstract class SearchFragment extends BaseFragment {

}
