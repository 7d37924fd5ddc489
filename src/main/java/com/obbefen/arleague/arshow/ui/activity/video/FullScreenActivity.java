/*
 * Plays a video full screen in landscape using an ArshowMediaPlayer built in code. The path, start
 * position and title come from intent extras. onPause pauses and onResume resumes, so playback
 * continues from where it stopped. onDestroy stops the player, and finish plays the zoom
 * animations.
 */
package com.obbefen.arleague.arshow.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.obbefen.arleague.arshow.R;

/**
 * 全屏横屏播放视频。
 * 启动参数："path" 播放路径，"FULL_PLAY_PROGRESS" 从哪个位置（毫秒）接着播放，"title" 标题。
 * 按返回（或播放器上的返回键）回到原界面。
 */
public class FullScreenActivity extends Activity {

    private ArshowMediaPlayer ampPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The player is created without XML attributes; its back button calls this activity's
        // onBackPressed.
        ampPlayer = new ArshowMediaPlayer(this, null);
        setContentView(ampPlayer);

        Intent intent = getIntent();
        ampPlayer.setTitle(intent.getStringExtra("title"));
        ampPlayer.play(intent.getStringExtra("path"));
        // Seeking right after play relies on VideoView delaying the seek until the video is
        // prepared; a missing extra starts from 0.
        ampPlayer.seekTo(intent.getIntExtra("FULL_PLAY_PROGRESS", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pause saves the position, and the resume in onResume continues from it.
        ampPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ampPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ampPlayer.stop();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the zoom animations replace the default exit transition.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
