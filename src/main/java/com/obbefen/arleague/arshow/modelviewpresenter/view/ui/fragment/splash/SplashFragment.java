/*
 * Downloads a file through SplashPresenter and shows it as the splash image. initData starts the
 * presenter. Progress reports write the downloading flag and the current and total counts into the
 * hint text. On success a toast is shown and Glide loads the file into the image view; on error
 * the throwable's text is toasted. The views are looked up in onInitView, so that must run before
 * any callback touches them.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.splash;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.splash.SplashPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;
import com.obbefen.arleague.arshow.utils.utils.ToastUtils;

import java.io.File;

public class SplashFragment extends DefaultFragment<File, SplashPresenter>
        implements IDefaultResultView<File, SplashPresenter> {
    private ImageView img_splash;
    private TextView txt_hint;

    @Override
    public void startView() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Example: downloading with 300 of 1000 done shows "下载中：true/300/1000".
        txt_hint.setText("下载中：" + isDownloading + "/" + current + "/" + total);
    }

    @Override
    public void successView(File data) {
        ToastUtils.myToast(getActivity(), "下载成功");
        // Glide.with(this) ties the image load to this fragment's lifecycle.
        Glide.with(this).load(data).into(img_splash);
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(Throwable throwable) {
        // toString gives the exception class name plus its message.
        ToastUtils.myToast(getActivity(), throwable.toString());
    }

    @Override
    public void finishView() {

    }

    @Override
    public void noDataView() {

    }

    @Override
    public void onInitListener() {

    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mvp_splash;
    }

    @Override
    public void onInitView() {
        img_splash = findView(rootView, R.id.img_splash);
        txt_hint = findView(rootView, R.id.txt_hint);
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

}
