/*
 * A video view that plays one video in a VideoView, with an overlaid top bar holding a back button
 * and a title. Tapping the picture pauses playback, resumes from the paused point, or restarts
 * after playback ended. pausePosition records the position saved by pause, and resume only acts
 * after such a pause. stop both ends playback and hides the view. When the drawing surface is
 * destroyed, the optional SurfaceListener is told.
 */
package com.obbefen.arleague.arshow.ui.activity.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * 视频播放控件：一个VideoView加上顶部的返回菜单（返回键和标题）。
 * 列表和详情里内嵌播放时调用hideBackMenu隐藏返回菜单，全屏播放时保留。
 * 点击画面暂停或继续播放；stop会停止播放并隐藏控件，所以调用方播放前先setVisibility(VISIBLE)。
 */
public class ArshowMediaPlayer extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * 播放画面被销毁时回调（例如列表项滑出屏幕、界面退到后台），此时VideoView已释放播放器。
     */
    public interface SurfaceListener {
        void onDestroyed();
    }

    /**
     * Placed centred and full width, with its height following the video.
     */
    private VideoView videoView;
    private LinearLayout ll_backMenu;
    private TextView tv_title;
    /**
     * Optional listener; while it is null, surface destruction is ignored.
     */
    private SurfaceListener surfaceListener;
    /**
     * pause时记下的播放位置，-1表示没有被pause暂停
     */
    private int pausePosition = -1;

    public ArshowMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The SurfaceHolder callback lets surfaceDestroyed notify the listener.
        videoView.getHolder().addCallback(this);
        videoView.setOnClickListener(this);

        // 返回菜单
        ll_backMenu = new LinearLayout(context);
        ll_backMenu.setGravity(Gravity.CENTER_VERTICAL);
        // The bar is added after the video, so FrameLayout draws it on top of the picture.
        ll_backMenu.setBackgroundColor(0x80000000);
        ImageButton ib_back = new ImageButton(context);
        ib_back.setImageResource(android.R.drawable.ic_menu_revert);
        ib_back.setBackgroundColor(Color.TRANSPARENT);
        ib_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only works when the view lives directly in an Activity;
                // otherwise it does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        ll_backMenu.addView(ib_back);
        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        ll_backMenu.addView(tv_title);
        addView(ll_backMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void hideBackMenu() {
        ll_backMenu.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    /**
     * 从头播放网络或本地视频
     */
    public void play(String path) {
        // A new video clears any earlier pause, so resume cannot jump into the new video at the
        // old position.
        pausePosition = -1;
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
    }

    /**
     * 跳到指定位置（毫秒），视频还没准备好时在准备好后跳转
     */
    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public void pause() {
        // Pausing a video that is not playing leaves pausePosition unchanged.
        if (videoView.isPlaying()) {
            pausePosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /**
     * 只继续被pause暂停的视频；画面销毁后VideoView会重新打开视频并跳到暂停的位置
     */
    public void resume() {
        // Does nothing unless pause saved a position, so calling resume after play or stop has no
        // effect.
        if (pausePosition >= 0) {
            videoView.seekTo(pausePosition);
            videoView.start();
            // Reset so a second resume, or a later click, does not seek again.
            pausePosition = -1;
        }
    }

    public void stop() {
        pausePosition = -1;
        // stopPlayback releases the player, so a later play has to set the URI again.
        videoView.stopPlayback();
        setVisibility(View.GONE);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void onClick(View v) {
        // Clicks cycle through pause, resume of a paused video, and a plain start for any other
        // stopped state.
        if (videoView.isPlaying()) {
            pause();
        } else if (pausePosition >= 0) {
            resume();
        } else {
            // 播放完后再点击从头播放
            videoView.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Fires whenever the surface goes away, so owners can update their state.
        if (surfaceListener != null) {
            surfaceListener.onDestroyed();
        }
    }
}
