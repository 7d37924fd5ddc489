/*
 * Plays the video whose path arrives in the launching intent on a SurfaceView, with a seek bar, a
 * play/pause button, a title and a size menu. Playback starts only when the surface exists:
 * playVideo prepares the player asynchronously, and onPrepared seeks to any saved position, starts
 * playing and launches a thread that copies the current position into the seek bar while
 * sb_progressAutoFlag is true and isEnd is false. ConstantsPlayer.playPosition is shared static
 * state, with -1 meaning no saved position: pausing, onPause and onCompletion write it, and
 * onPrepared, the play button and onResume consume it. The control panels hide DELAY ms after
 * playback starts or a size is chosen, and a touch on the root view toggles them.
 */
package com.obbefen.arleague.arshow.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.constants.ConstantsPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import me.miribex.context.MiribexContextUtils;
import me.miribex.log.MiribexLogUtils;

public class FullVideoActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
		View.OnClickListener, MediaPlayer.OnInfoListener {
	/** 默认播出位置为-1 */
	private int playPosition = -1;
	/** flag为true时更新播放进度，反之暂停更新进度 */
	private volatile boolean sb_progressAutoFlag = false;
	/** MediaPlayer */
	private MediaPlayer mediaPlayer;
	/** SurfaceView */
	private SurfaceView surfaceView;
	/** SurfaceHolder */
	private SurfaceHolder surfaceHolder;
	/** 拖动条 */
	private SeekBar sb_progress;
	/** 播放暂停按钮 */
	private ImageButton ib_play_pause;
	/** 进度 */
	private TextView tv_currentTime;
	/** 总时长 */
	private TextView tv_totalTime;
	/** 文件名 */
	private TextView tv_fileName;
	private ImageView iv_more;
	/** 视频路径 */
	private String path;
	private String pathString;
	/** 视频总时长 */
	private long videoTimeLong;
	/** 视频总时长String */
	private String videoTimeString;
	/** 视频是否结束 */
	private volatile boolean isEnd;
	/** 屏幕宽高 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * The two control panels, which setVibility always shows or hides together.
	 */
	private RelativeLayout rl_title, rl_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_video);
		initViews();
		// Must run after initViews because it writes into tv_fileName, which initViews looks up.
		iniData();
	}

	/**
	 * 初始化数据
	 */
	private void iniData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		path = getIntent().getStringExtra("path");
		mediaPlayer = new MediaPlayer();
		tv_fileName.setText(getIntent().getStringExtra("title"));
		// The hide task posted by onPrepared and the size menu; it stays null until this line
		// runs.
		run = new ProgressRun();
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		View rootView = findViewById(R.id.fl_full);
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
		sb_progress = (SeekBar) this.findViewById(R.id.sb_progress);
		ib_play_pause = (ImageButton) this.findViewById(R.id.ib_play_pause);
		tv_currentTime = (TextView) this.findViewById(R.id.tv_currentTime);
		tv_totalTime = (TextView) this.findViewById(R.id.tv_totalTime);
		tv_fileName = (TextView) this.findViewById(R.id.tv_fileName);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		rl_progress = (RelativeLayout) this.findViewById(R.id.rl_progress);
		rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
		surfaceHolder = surfaceView.getHolder();
		// 设置surface纯缓存
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Playback is started from surfaceCreated, so the player never gets a display before the
		// surface is ready.
		surfaceHolder.addCallback(new SurfaceCallback());
		tv_fileName.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Flips the panels on each touch event that reaches the root, and cancels any
				// pending auto-hide; returning false leaves the event unconsumed.
				setVibility(!isShowing);
				return false;
			}
		});
	}

	/**
	 * Sends PROGRESS_VISIBILITY to progressHandler, which hides the panels on the main thread.
	 */
	private class ProgressRun implements Runnable {

		@Override
		public void run() {
			progressHandler.obtainMessage(PROGRESS_VISIBILITY).sendToTarget();
		}

	}

	/**
	 * Rebuilds the player if surfaceDestroyed released it, and reset returns an existing one to
	 * its idle state so a data source can be set again.
	 */
	public void playVideo() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		mediaPlayer.reset();
		// 设置声音
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnInfoListener(this);
		try {
			mediaPlayer.setDataSource(this.path);
			// Returns at once; the rest of the start-up continues in onPrepared, and an
			// IOException here only shows a toast.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			MiribexContextUtils.showToast(this, "视频加载错误！");
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// 设置播放位置
		if (ConstantsPlayer.playPosition >= 0) {
			// 播放指定位置
			mediaPlayer.seekTo(ConstantsPlayer.playPosition);
			// 重置播放开始位置
			ConstantsPlayer.playPosition = -1;
		}
		// Set before the progress thread starts below; while it is false the loop would end at
		// once.
		sb_progressAutoFlag = true;
		// The seek bar counts milliseconds, so its values pass straight to seekTo and getShowTime.
		this.sb_progress.setMax(mediaPlayer.getDuration());
		videoTimeLong = mediaPlayer.getDuration();
		videoTimeString = getShowTime(videoTimeLong);
		tv_totalTime.setText("00:00/" + videoTimeString);
		sb_progress.setOnSeekBarChangeListener(new SeekBarChangeListener());
		ib_play_pause.setOnClickListener(this);
		mediaPlayer.start();
		mediaPlayer.setDisplay(surfaceHolder);
		new Thread(runnable).start();

		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder.setKeepScreenOn(true);
		ib_play_pause.setImageResource(R.drawable.full_pause);
		// Auto-hide the panels after DELAY (5000 ms).
		progressHandler.postDelayed(run, DELAY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fileName:
			finish();
			break;
		case R.id.iv_more:
			PopupMenu pm_windowType = new PopupMenu(this, v);
			pm_windowType.inflate(R.menu.window_type);
			pm_windowType.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					changeVideoSize(item.getItemId());
					// Schedules the panels to hide DELAY ms after a window size is picked.
					progressHandler.postDelayed(run, DELAY);
					return false;
				}
			});
			pm_windowType.show();
			break;
		case R.id.ib_play_pause:
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					// Saved so the next tap can seek back to it, since the resume branch only runs
					// when a saved position exists.
					ConstantsPlayer.playPosition = mediaPlayer.getCurrentPosition();
					mediaPlayer.pause();
					ib_play_pause.setImageResource(R.drawable.full_play);
				} else {
					// After a completion the saved position is 0, so the next tap replays from the
					// start.
					if (ConstantsPlayer.playPosition >= 0) {
						mediaPlayer.seekTo(ConstantsPlayer.playPosition);
						mediaPlayer.start();
						ib_play_pause.setImageResource(R.drawable.full_pause);
						ConstantsPlayer.playPosition = -1;
					}
					// The progress thread exits once isEnd is set, so a replay needs a new one;
					// the runnable clears isEnd itself.
					if (isEnd) {
						new Thread(runnable).start();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The isEnd guard makes the reset run once per playthrough, until the progress runnable
		// clears isEnd again.
		if (!isEnd) {
			this.sb_progress.setProgress(mediaPlayer.getDuration());
			ib_play_pause.setImageResource(R.drawable.full_play);
			this.sb_progress.setProgress(0);
			mediaPlayer.seekTo(0);
			// Stores 0 so the play button restarts the video, and setting isEnd ends the progress
			// loop.
			ConstantsPlayer.playPosition = 0;
			isEnd = true;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Scales the buffered percentage to the millisecond max; with max 200,000 and 25 percent
		// the secondary progress is 50,000. The long cast keeps percent times max from overflowing
		// int once max passes 21,474,836 ms.
		this.sb_progress.setSecondaryProgress((int) ((long) percent * this.sb_progress.getMax() / 100));
		MiribexLogUtils.i(getClass(), percent + "%");
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Toast.makeText(this, "MEDIA_ERROR_SERVER_DIED", Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Toast.makeText(this, "MEDIA_ERROR_UNKNOWN", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// The extra code is checked on its own, so a single error can show two toasts.
		switch (extra) {

		case MediaPlayer.MEDIA_ERROR_IO:
			Toast.makeText(this, "MEDIA_ERROR_IO", Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			Toast.makeText(this, "MEDIA_ERROR_MALFORMED", Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			Toast.makeText(this, "MEDIA_ERROR_UNSUPPORTED", Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			Toast.makeText(this, "MEDIA_ERROR_TIMED_OUT", Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			Toast.makeText(this, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Returning false means MediaPlayer goes on to call onCompletion after an error.
		return false;
	}

	/**
	 * 播放中持续更新进度
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			try {
				// Cleared first so a thread started after a completion loops again; this also
				// re-arms the guard in onCompletion.
				isEnd = false;
				while (sb_progressAutoFlag && !isEnd) {
					// Only reads the position while playing; the loop keeps running while paused
					// until the flag is cleared.
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						FullVideoActivity.this.sb_progress.setProgress(mediaPlayer.getCurrentPosition());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				MiribexLogUtils.e(FullVideoActivity.class, e.getMessage());
			}
		}
	};

	private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar sb_progress, int progress, boolean fromUser) {
			if (progress >= 0) {
				// The progress thread also moves the bar, so only changes made by the user seek
				// the player.
				if (fromUser) {
					mediaPlayer.seekTo(progress);
				}
				tv_totalTime.setText(getShowTime(progress) + "/" + videoTimeString);

			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ConstantsPlayer.playPosition >= 0) {
			if (mediaPlayer != null) {
				// Read before the flag is set: onPause clears it, which ends the old loop, so a
				// new thread starts only in that case and at most one runs.
				boolean threadStopped = !sb_progressAutoFlag;
				sb_progressAutoFlag = true;
				// 播放指定位置
				mediaPlayer.seekTo(ConstantsPlayer.playPosition);
				mediaPlayer.start();
				if (threadStopped) {
					new Thread(runnable).start();
				}
			} else {
				// If the player was released, it is prepared again and onPrepared seeks to the
				// saved position.
				playVideo();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// Only a playing video saves its position; clearing the flag stops the progress
				// loop.
				ConstantsPlayer.playPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				sb_progressAutoFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			sb_progressAutoFlag = false;
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				// Cleared so the next video starts from the beginning.
				ConstantsPlayer.playPosition = -1;
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			playVideo();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The player draws to this surface, so it is released here; the next surfaceCreated
			// builds a new one through playVideo.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Formats a millisecond value as a clock time in UTC. Integer division picks
	 * the pattern: 3,599,999 ms gives 59 minutes, which uses mm:ss, while 3,600,000 ms gives 60
	 * minutes, which uses HH:mm:ss.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getShowTime(long milliseconds) {
		// Because the format uses UTC, the value reads as a duration: 3,723,000 ms is 62 minutes
		// and so prints 01:02:03.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		SimpleDateFormat dateFormat = null;
		if (milliseconds / (60 * 1000) >= 60) {
			dateFormat = new SimpleDateFormat("HH:mm:ss");
		} else {
			dateFormat = new SimpleDateFormat("mm:ss");
		}
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(calendar.getTime());
	}

	/**
	 * For a non-negative millisecond position, saves the nearest sync frame as a JPEG in a shen
	 * folder, on external storage if it is mounted and otherwise under the data directory, then
	 * shows the image in a dialog.
	 */
	public void savaScreenShot(long currentposition) {

		boolean isSave = false;
		String sdPath = null;
		String fileName = null;
		if (currentposition >= 0) {
			try {
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				mmr.setDataSource(this.path);
				String timeString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 获取视频时间长
				long timelong = Long.parseLong(timeString) * 1000;
				long position = (currentposition * timelong) / mediaPlayer.getDuration();

				// getFrameAtTime takes microseconds, hence times 1000; OPTION_CLOSEST_SYNC picks
				// the nearest sync frame, which may not be the exact position.
				Bitmap bitmap = mmr.getFrameAtTime(currentposition * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				mmr.release();
				// 文件存储路径
				boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					sdPath = Environment.getExternalStorageDirectory().getPath();
				} else {
					sdPath = Environment.getDataDirectory().getPath();
				}
				// The file is named by the current epoch milliseconds.
				fileName = Calendar.getInstance().getTimeInMillis() + ".jpg";
				File imgFile = new File(sdPath + "/shen/" + fileName);
				imgFile.getParentFile().mkdirs();
				if (!imgFile.exists()) {
					imgFile.createNewFile();
				}
				FileOutputStream outputStream = new FileOutputStream(imgFile);
				// The finally block closes the stream even if compress throws.
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				} finally {
					outputStream.close();
				}

				// Reached only when every step above succeeds; any exception leaves isSave false
				// and no dialog appears.
				isSave = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isSave) {
				ImageView img = new ImageView(this);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				img.setLayoutParams(layoutParams);
				img.setImageBitmap(BitmapFactory.decodeFile(sdPath + "/shen/" + fileName));
				new AlertDialog.Builder(this).setView(img).show();
			}

		}
	}

	protected static final int PROGRESS_VISIBILITY = 0;
	private static final int DELAY = 5000;
	/**
	 * Built during activity construction on the main thread, so hide runs there.
	 */
	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_VISIBILITY:
				hide();
				break;
			default:
				break;
			}
		};
	};
	private ProgressRun run;
	/**
	 * Panels start visible; the touch listener reads this to decide which way to toggle.
	 */
	private boolean isShowing = true;

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Percent of playback reached, not of buffering: 30,000 ms into a 120,000 ms video
			// shows 25.
			int percent = (int) (mp.getCurrentPosition() * 1.0 / mp.getDuration() * 100);
			MiribexContextUtils.showToastCenter(getApplicationContext(), "拼命加载中..." + percent + "%");
			break;
		default:
			break;
		}
		return false;
	}

	/***
	 * 更改video的大小
	 * 
	 * @param windowType
	 */
	private void changeVideoSize(int windowType) {
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();
		// Nothing changes while either video dimension is 0.
		if (videoWidth != 0 && videoHeight != 0) {
			switch (windowType) {
			case R.id.menu_windowOriginal:
				// 如果视频尺寸大于窗口就进行缩放
				if (videoWidth > screenWidth || videoHeight > screenHeight) {
					float videoWH = Math.max((float) videoWidth / (float) screenWidth,
							(float) videoHeight / (float) screenHeight);
					videoWidth = (int) Math.ceil((float) videoWidth / videoWH);
					videoHeight = (int) Math.ceil((float) videoHeight / videoWH);
				}
				FrameLayout.LayoutParams layoutParamsL = new FrameLayout.LayoutParams(videoWidth, videoHeight);
				layoutParamsL.gravity = Gravity.CENTER;
				surfaceView.setLayoutParams(layoutParamsL);
				break;
			case R.id.menu_windowFull:
				// Full mode stretches the surface to the whole screen, whatever the video's
				// aspect.
				surfaceView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
				break;
			}
		}
	}

	public void show() {
		setVibility(true);
	}

	public void hide() {
		setVibility(false);
	}

	/**
	 * 显示或隐藏控制面板
	 * 
	 * @param visibility
	 *            true 显示 ，false 隐藏
	 */
	private void setVibility(boolean visibility) {
		// Clearing every pending message and callback cancels a scheduled auto-hide, so a manual
		// toggle is not undone DELAY ms later.
		progressHandler.removeCallbacksAndMessages(null);
		int vibility;
		if (visibility) {
			vibility = View.VISIBLE;
		} else {
			vibility = View.GONE;
		}
		rl_progress.setVisibility(vibility);
		rl_title.setVisibility(vibility);
		isShowing = visibility;
	}
}
