/*
 * Base for fragments with a title bar: initView finds the title, back button and more text in
 * convertView and shows fragmentTitle, and initListener sends clicks on back and more to onClick.
 * initView has to run first, because initListener uses the fields it sets.
 */
package com.obbefen.arleague.arshow.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;

/**
 * 功能描述：带标题的碎片的基类
 * 
 */
public abstract class CommonFragment extends BaseFragment implements
		View.OnClickListener {

	protected TextView tv_title;
	protected ImageButton ib_back;
	protected TextView tv_more;

	public CommonFragment() {
		super();
	}

	public CommonFragment(String title) {
		super(title);
	}

	@Override
	public void setFragmentTitle(String title) {
		this.fragmentTitle = title;
	}

	@Override
	public String getFragmentTitle() {
		return fragmentTitle;
	}

	@Override
	protected void initProperty() {
	}

	@Override
	protected void initListener() {
		ib_back.setOnClickListener(this);
		tv_more.setOnClickListener(this);

	}

	@Override
	protected void initView() {
		tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		ib_back = (ImageButton) convertView.findViewById(R.id.ib_back);
		tv_more = (TextView) convertView.findViewById(R.id.tv_more);
		tv_title.setText(fragmentTitle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			// Back clears the download manager's updater, sets result code 100 on the host
			// activity, then leaves through onBackPressed; a click on more does nothing.
			SingleDownloadManager.getImpl().clearUpdater();
			getActivity().setResult(100);
			getActivity().onBackPressed();
			break;
		case R.id.tv_more:
			break;
		}
	}

}
