/*
 * Plays a video through the Vitamio player in full-screen landscape. The source comes from the
 * "path" extra, with a built-in stream as fallback; the start offset comes from "positionvideo"
 * and the controller caption from "title". Preparation applies playback settings, seeks, starts
 * and hides the loading bar and text. Info callbacks hide the replay button while playing and
 * report buffering progress as a toast. Completion rewinds and shows the replay button, whose
 * click reloads the same path from the start; the back button, the back key and onStop all stop
 * playback.
 */
package com.obbefen.arleague.arshow.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.obbefen.arleague.arshow.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;

import me.miribex.context.MiribexContextUtils;
import me.miribex.context.MiribexScreenUtils;

public class VideoItemActivity2 extends Activity {
	
	private String path;
	private int positon;
	private ImageButton videoitem_imagebutton_back;
	private ProgressBar pb_load;
	private TextView tv_load;
	private VideoView vv_player;
	private ImageButton ib_play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the Vitamio native libraries are not ready, the method returns before any view is
		// looked up, so every view field stays null; onStop checks for that case.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		MiribexScreenUtils.fullScreen(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.videoitem2);
		vv_player=(VideoView) findViewById(R.id.videoitem_videoview);
		videoitem_imagebutton_back=(ImageButton) findViewById(R.id.videoitem_imagebutton_back);
		pb_load=(ProgressBar) findViewById(R.id.pb_load);
		tv_load=(TextView) findViewById(R.id.tv_load);
		ib_play=(ImageButton) findViewById(R.id.ib_play);
		// The replay button stays hidden until the first completion.
		ib_play.setVisibility(View.GONE);
		path=getIntent().getStringExtra("path");
		positon=getIntent().getIntExtra("positionvideo", 0);
		// RGB565 decodes frames at 16 bits per pixel.
		vv_player.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
		// Without a "path" extra a fixed stream address is used, so setVideoPath is never given
		// null.
		if(path==null){
			path="rtsp://203.0.113.10:554/hezi.mp4";
		}
		final MediaController mc=new MediaController(this);
		vv_player.setMediaController(mc);
		vv_player.setVideoPath(path);
		vv_player.requestFocus();
		
		vv_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setPlaybackSpeed(1.0f);
				mp.setVideoQuality(0);
				mc.setFileName(getIntent().getStringExtra("title"));
				vv_player.seekTo(positon);
				vv_player.start();
				pb_load.setVisibility(View.GONE);
				tv_load.setVisibility(View.GONE);
			}
		});
		vv_player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Info events that arrive while nothing is playing are reported as unhandled and
				// change no views.
				if(!vv_player.isPlaying()){
					return false;
				}
				if(ib_play.getVisibility()!=View.GONE){
					if(vv_player.isPlaying()){
						ib_play.setVisibility(View.GONE);
					}
				}
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					//开始加载缓冲
					long current=mp.getCurrentPosition();
					long total=mp.getDuration();
					// Progress is the current position as a share of the duration, both in
					// milliseconds: at 30000 of 120000 the toast shows 25%.
					int percent=(int) ((current*1.0/total)*100);
					MiribexContextUtils.showToastCenter(getApplicationContext(), "拼命加载中..."+percent+"%");
					
					break;

				default:
					break;
				}
				// Any event that reaches this point while playing counts as handled.
				return true;
			}
		});
		videoitem_imagebutton_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vv_player.stopPlayback();
				finish();
			}
		});
		//播放完之后，设置指定播放位置
		vv_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Seeking to 0 and showing the controls and replay button let the user restart
				// from the beginning.
				vv_player.seekTo(0);
				ib_play.setVisibility(View.VISIBLE);
				mc.setVisibility(View.VISIBLE);
			}
		});
		ib_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ib_play.setVisibility(View.GONE);
				// Resetting the saved offset makes the next onPrepared seek to 0 instead of the
				// intent's offset, and setting the path again runs preparation again.
				positon=0;
				vv_player.setVideoPath(path);
				vv_player.start();
			}
		});
		vv_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				MiribexContextUtils.showToast(getApplicationContext(), what+"--"+extra);
				// Returning false tells the player the error was not handled here; the toast shows
				// the two error codes joined by "--".
				return false;
			}
		});
	}
	protected void startplayanddisappear() {
		mhandler.sendEmptyMessageDelayed(1, 4000);
		
	}
	Handler mhandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;

			default:
				break;
			}
		}
		
	};
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			vv_player.stopPlayback();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void downloadVideo(String path) {
		String target=MiribexContextUtils.getLocalPath(true, getApplicationContext())+"video/hx.mp4";
		HttpUtils http=new HttpUtils();
		http.configUserAgent("stagefright/1.1");
		http.download(path, target, true, true, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				MiribexContextUtils.showToast(getApplicationContext(), "正在连接...");
				
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				MiribexContextUtils.showToast(getApplicationContext(), current+"/"+total);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				MiribexContextUtils.showToast(getApplicationContext(), msg);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				MiribexContextUtils.showToast(getApplicationContext(), "downloaded:" + responseInfo.result.getPath());
				
			}
		});
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The null check covers the early return in onCreate when the Vitamio check failed.
		if(vv_player!=null){
			vv_player.stopPlayback();
		}
	}
}
