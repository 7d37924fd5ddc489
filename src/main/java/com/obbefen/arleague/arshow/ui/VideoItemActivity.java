/*
 * Plays one video from the "path" intent extra in a custom video view with a standard media
 * controller, resuming at the "positionvideo" offset in milliseconds. Once the player is prepared,
 * it seeks, starts, shows the controller and posts a delayed message whose handler hides the
 * loading progress bar four seconds later. On completion it rewinds to the start and shows the
 * play button. The on-screen back button and the hardware back key both stop playback before
 * finishing the activity.
 */
package com.obbefen.arleague.arshow.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.utils.CustomVideoView;

public class VideoItemActivity extends Activity {
	private CustomVideoView videoitem_videoview;
	private ProgressBar progress_videoitem;
	private ImageButton videoitem_imagebutton_back;
	private String path;
	private int positon;
	private ImageButton video_play;
	MediaController mediaController;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoitem);
		videoitem_videoview=(CustomVideoView) findViewById(R.id.videoitem_videoview);
		progress_videoitem=(ProgressBar) findViewById(R.id.progress_videoitem);
		videoitem_imagebutton_back=(ImageButton) findViewById(R.id.videoitem_imagebutton_back);
		video_play=(ImageButton) findViewById(R.id.video_play);
		path=getIntent().getStringExtra("path");
		positon=getIntent().getIntExtra("positionvideo", 0);
		Uri uri=Uri.parse(path);
		videoitem_videoview.setVideoURI(uri);
		mediaController=new MediaController(this);
		videoitem_videoview.setMediaController(mediaController);
		// The controller is bound to the view and the view to the controller, so the controller's
		// buttons act on this video view.
		mediaController.setMediaPlayer(videoitem_videoview);
		videoitem_videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The seek waits for preparation so that the saved offset applies to loaded media;
				// with the default extra of 0, playback starts from the beginning.
				videoitem_videoview.seekTo(positon);
				videoitem_videoview.start();
				mediaController.show();
				startplayanddisappear();
			}
		});
		videoitem_imagebutton_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				videoitem_videoview.stopPlayback();
				finish();
			}
		});
		//播放完之后，设置指定播放位置
		videoitem_videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				video_play.setVisibility(View.VISIBLE);
				// Rewinding to 0 leaves the view at the start, so a later start plays from the
				// beginning rather than from the end.
				videoitem_videoview.seekTo(0);
			}
		});
		        
		
	}
	protected void startplayanddisappear() {
		// The handler acts only on message code 1, and the 4000 ms delay keeps the progress bar
		// visible for four seconds after playback starts.
		mhandler.sendEmptyMessageDelayed(1, 4000);
		
	}
	Handler mhandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progress_videoitem.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
		
	};
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			videoitem_videoview.stopPlayback();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
