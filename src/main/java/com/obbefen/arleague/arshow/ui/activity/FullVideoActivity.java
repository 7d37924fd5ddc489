/*
 * Plays the video named by the launching intent's "path" extra on a full-screen SurfaceView, with
 * a seek bar, an elapsed/total time label, a play/pause button and a popup menu that switches
 * between original-size and full-screen display. Playback follows the surface: surfaceCreated
 * resets and prepares the player asynchronously, onPrepared seeks, starts playback and launches a
 * background thread that copies the position into the seek bar, and surfaceDestroyed releases the
 * player. The static ConstantsPlayer.playPosition holds the resume position across pause,
 * lifecycle callbacks and completion, with -1 meaning none. Touching the screen toggles the
 * control panels, and a delayed message on progressHandler hides them.
 */
package com.obbefen.arleague.arshow.ui.activity;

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
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowTrace;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class FullVideoActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
		View.OnClickListener, MediaPlayer.OnInfoListener {
	private SurfaceView surfaceView;
	private MediaPlayer mediaPlayer;
	private SeekBar sb_progress;
	private ImageButton ib_play_pause;
	private TextView tv_currentTime;
	private TextView tv_totalTime;
	private TextView tv_fileName;
	private ImageView iv_more;
	private RelativeLayout rl_progress;
	private RelativeLayout rl_title;
	private SurfaceHolder surfaceHolder;
	private int playPosition = -1;
	private String path;
	private String pathString;
	/**
	 * Read by the background progress thread, hence volatile; set true in onPrepared and onResume,
	 * and set false in onPause and onDestroy, which ends that thread's loop.
	 */
	private volatile boolean sb_progressAutoFlag = false;
	private long videoTimeLong;
	private String videoTimeString;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Posted on progressHandler with DELAY so the control panels hide themselves 5000 ms later.
	 */
	private ProgressRun run;
	private static final int DELAY = 5000;
	/**
	 * Message code that progressHandler turns into hide().
	 */
	protected static final int PROGRESS_VISIBILITY = 0;
	/**
	 * true：控制面板显示，false：控制面板隐藏
	 */
	private boolean isShowing = true;
	/**
	 * Set by onCompletion once playback reaches the end; it also stops the progress loop, and the
	 * loop resets it to false when a new thread starts.
	 */
	private boolean isEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_video);
		initViews();
		iniData();
	}

	/**
	 * 初始化数据
	 */
	private void iniData() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Kept in the field because savaScreenShot reads this.path for its metadata retriever.
		path = getIntent().getStringExtra("path");
		// The surface callback creates a player only when none exists, so this one is used for the
		// first surface.
		mediaPlayer = new MediaPlayer();
		tv_fileName.setText(getIntent().getStringExtra("title"));
		run = new ProgressRun();
	}

	/**
	 * 初始化布局控件
	 */
	public void initViews() {
		View fl_full = findViewById(R.id.fl_full);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		sb_progress = (SeekBar) findViewById(R.id.sb_progress);
		ib_play_pause = (ImageButton) findViewById(R.id.ib_play_pause);
		tv_currentTime = (TextView) findViewById(R.id.tv_currentTime);
		tv_totalTime = (TextView) findViewById(R.id.tv_totalTime);
		tv_fileName = (TextView) findViewById(R.id.tv_fileName);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		surfaceHolder = surfaceView.getHolder();
		// Push buffers is the surface type MediaPlayer output needed on early Android releases;
		// later releases set it themselves and ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new SurfaceCallback());
		tv_fileName.setOnClickListener(this);
		iv_more.setOnClickListener(this);

		// Returning false leaves the touch unconsumed; setVibility also cancels any pending
		// auto-hide.
		fl_full.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent e) {
				isShowing = !isShowing;
				setVibility(isShowing);
				return false;
			}
		});
	}

	/**
	 * Surface创建时开始播放，销毁时释放播放器
	 */
	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// surfaceDestroyed nulls the player, so when the surface comes back a fresh player is
			// created before playVideo prepares it.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			playVideo();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The player draws into this surface, so it is released here and nulled so that the
			// null checks elsewhere skip it.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

	/***
	 * 播放视频
	 */
	public void playVideo() {
		if (mediaPlayer != null) {
			// reset returns a reused player to the idle state, which setDataSource requires;
			// listeners are registered again because the instance may be new.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnInfoListener(this);
			try {
				path = getIntent().getStringExtra("path");
				mediaPlayer.setDataSource(path);
				// prepareAsync returns at once and playback continues in onPrepared; if
				// setDataSource throws, only a toast is shown and the player stays unprepared.
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
				ArshowContextUtil.toast("视频加载错误！");
			}

		}
	}

	/**
	 * 视频准备完成后调用
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// A stored position is used once and then cleared to -1, so a later prepare starts from
		// the beginning.
		if (ConstantsPlayer.playPosition >= 0) {
			mediaPlayer.seekTo(ConstantsPlayer.playPosition);
			ConstantsPlayer.playPosition = -1;
		}
		sb_progressAutoFlag = true;
		// The seek bar range is the duration in milliseconds, so a progress value is a playback
		// position, e.g. 65,000 means 1:05.
		sb_progress.setMax(mediaPlayer.getDuration());// 设置最大进度
		videoTimeLong = mediaPlayer.getDuration();
		videoTimeString = getShowTime(videoTimeLong);
		tv_totalTime.setText("00:00/" + videoTimeString);// 设置时间初始值
		sb_progress.setOnSeekBarChangeListener(new SeekBarChangeListener());
		ib_play_pause.setOnClickListener(this);
		mediaPlayer.start();
		mediaPlayer.setDisplay(surfaceHolder);
		// Polls the player and moves the seek bar until sb_progressAutoFlag is cleared or isEnd is
		// set.
		new Thread(runnable).start();// 开启更新播放时间线程
		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder.setKeepScreenOn(true);

		ib_play_pause.setImageResource(R.drawable.full_pause);
		// Panels start visible and hide DELAY ms after playback begins.
		progressHandler.postDelayed(run, DELAY);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fileName:
			finish();
			break;
		case R.id.iv_more:
			PopupMenu pm_windowType = new PopupMenu(this, v);
			pm_windowType.inflate(R.menu.window_type);
			pm_windowType
					.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							changeVideoSize(item.getItemId());
							// After a window-size choice the panels are scheduled to hide again
							// DELAY ms later.
							progressHandler.postDelayed(run, DELAY);
							return false;
						}
					});
			pm_windowType.show();
			break;
		case R.id.ib_play_pause:
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					// The paused position goes into the shared field, and the else branch resumes
					// only when a stored position exists; after completion that position is 0, so
					// playback restarts from the start.
					ConstantsPlayer.playPosition = mediaPlayer
							.getCurrentPosition();
					mediaPlayer.pause();
					ib_play_pause.setImageResource(R.drawable.full_play);
				} else {
					if (ConstantsPlayer.playPosition >= 0) {
						mediaPlayer.seekTo(ConstantsPlayer.playPosition);
						mediaPlayer.start();
						ib_play_pause.setImageResource(R.drawable.full_pause);
						ConstantsPlayer.playPosition = -1;
					}
					// The progress thread ends once isEnd is set at completion, so a new one is
					// started; it clears isEnd itself.
					if (isEnd) {
						new Thread(runnable).start();// 开启更新播放时间线程
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 当视频播放完成后回调
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Guards against handling the same end twice; the bar is left at 0 and the player is
		// rewound for the next play.
		if (!isEnd) {
			sb_progress.setProgress(mediaPlayer.getDuration());
			ib_play_pause.setImageResource(R.drawable.full_play);
			sb_progress.setProgress(0);
			mediaPlayer.seekTo(0);
			ConstantsPlayer.playPosition = 0;// 将位置标示设为0，以便下次播放时从头开始播放
			isEnd = true;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffered percent is scaled to the seek bar range; the long cast keeps percent times max
		// from overflowing int, e.g. 50% of 7,200,000 gives 3,600,000.
		sb_progress.setSecondaryProgress((int) ((long) percent * sb_progress.getMax() / 100));
		ArshowTrace.i(percent + "%");
	}

	/**
	 * 显示当前视频播放进度
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				isEnd = false;
				// The loop exits when onPause or onDestroy clears the flag or onCompletion sets
				// isEnd; while paused it only spins without moving the bar.
				while (sb_progressAutoFlag && !isEnd) {// 停止自动更新或播放结束时退出循环
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						sb_progress.setProgress(mediaPlayer
								.getCurrentPosition());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * SeekBar拖动事件监听器
	 */
	private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags seek the player; updates made by the progress thread just refresh
			// the label, e.g. 65,000 shows "01:05/" plus the total.
			if (progress >= 0) {
				if (fromUser) {
					mediaPlayer.seekTo(progress);
				}
				tv_totalTime.setText(getShowTime(progress) + "/"
						+ videoTimeString);
			}
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The what code and the extra code are checked separately, so one error can show two
		// toasts; returning false makes MediaPlayer then call onCompletion.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Toast.makeText(this, "MEDIA_ERROR_SERVER_DIED",
					Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Toast.makeText(this, "MEDIA_ERROR_UNKNOWN",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			Toast.makeText(this, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK",
					Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_IO:
			Toast.makeText(this, "MEDIA_ERROR_IO", Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			Toast.makeText(this, "MEDIA_ERROR_MALFORMED",
					Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			Toast.makeText(this, "MEDIA_ERROR_UNSUPPORTED",
					Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			Toast.makeText(this, "MEDIA_ERROR_TIMED_OUT",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 恢复时从记录的位置继续播放
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Acts only when onPause or a pause stored a position; an existing player restarts the
		// progress thread if it was stopped, then seeks and resumes.
		if (ConstantsPlayer.playPosition >= 0) {
			if (mediaPlayer != null) {
				if (!sb_progressAutoFlag) {
					sb_progressAutoFlag = true;
					new Thread(runnable).start();// 开启更新播放时间线程
				}
				mediaPlayer.seekTo(ConstantsPlayer.playPosition);
				mediaPlayer.start();
			} else {
				playVideo();
			}
		}

		MobclickAgent.onResume(this);
	}

	/**
	 * 当前Activity不是完全可见时暂停并记录播放位置
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Saves the position only while playing, so onResume can continue from it, and clears
			// the flag to end the progress thread.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				ConstantsPlayer.playPosition = mediaPlayer
						.getCurrentPosition();
				mediaPlayer.pause();
				sb_progressAutoFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onPause(this);
	}

	/**
	 * 当Activity被销毁时回调
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Clearing the flag ends the progress thread, and resetting playPosition keeps the
			// next player from inheriting this position.
			sb_progressAutoFlag = false;
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				ConstantsPlayer.playPosition = -1;
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * 将毫秒数格式化为显示时间
	 */
	@SuppressLint("SimpleDateFormat")
	public String getShowTime(long milliseconds) {
		// The duration is formatted as a time of day in UTC so that 0 ms prints as 00:00 without a
		// time-zone shift; e.g. 65,000 ms gives "01:05", while 3,725,000 ms is 62 minutes, which
		// reaches the 60-minute threshold and gives "01:02:05".
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		SimpleDateFormat dateFormat = null;
		// The hour pattern is used from 60 whole minutes (3,600,000 ms) on.
		if (milliseconds / 1000 / 60 >= 60) {
			dateFormat = new SimpleDateFormat("HH:mm:ss");
		} else {
			dateFormat = new SimpleDateFormat("mm:ss");
		}
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		String showTime = dateFormat.format(calendar.getTime());
		return showTime;
	}

	/**
	 * 保存截图
	 * 
	 * @param current
	 *            截取位置（毫秒）
	 */
	public void savaScreenShot(long current) {
		// Grabs a frame at the given millisecond position, saves it as a JPEG named by the current
		// time in a "shen" folder, and shows it in a dialog; a negative position or any exception
		// leaves isSave false, so nothing is shown.
		boolean isSave = false;
		String path = null;
		String fileName = null;
		if (current >= 0) {
			try {
				MediaMetadataRetriever retr = new MediaMetadataRetriever();
				retr.setDataSource(this.path, new HashMap<String, String>());
				String timeString = retr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				long timelong = Long.parseLong(timeString) * 1000;
				long time = current * timelong / mediaPlayer.getDuration();
				// getFrameAtTime takes microseconds, hence the multiplication by 1000;
				// CLOSEST_SYNC returns the nearest sync frame, which can differ from the exact
				// position.
				Bitmap bitmap = retr.getFrameAtTime(current * 1000,
						MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				retr.release();
				// Saves under external storage when it is mounted, otherwise under the data
				// directory.
				if (android.os.Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					path = Environment.getExternalStorageDirectory().getPath();
				} else {
					path = Environment.getDataDirectory().getPath();// 获取内部存储根目录
				}

				// 以系统当前时间作为截图名称
				fileName = Calendar.getInstance().getTimeInMillis() + ".jpg";
				// 创建存储截图文件对象保存截图
				File file = new File(path + "/shen/" + fileName);
				// mkdirs creates the "shen" folder on first use.
				file.getParentFile().mkdirs();
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream output = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				} finally {
					output.close();
				}
				isSave = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The dialog shows the image read back from the saved file.
		if (isSave) {
			ImageView image = new ImageView(this);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			image.setImageBitmap(BitmapFactory.decodeFile(path + "/shen/" + fileName));
			new AlertDialog.Builder(this).setView(image).show();
		}
	}

	/**
	 * 当发生一些信息或需要用户处理一些警告信息时回调
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 当视频暂停并缓冲数据时回调
			int progress = 0;
			// Multiplying by 1.0 forces floating-point division so the percentage isn't truncated
			// to 0, e.g. 30,000 of 120,000 ms gives 25.
			progress = (int) (((mp.getCurrentPosition() * 1.0) / mp
					.getDuration()) * 100);
			ArshowContextUtil.toast("拼命加载中..." + progress + "%");
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 根据选定的类型改变视频窗口尺寸
	 * 
	 * @param windowType
	 *            窗口选定类型
	 */
	@SuppressWarnings("deprecation")
	private void changeVideoSize(int windowType) {
		// Video size is 0 until the player knows it, in which case nothing changes.
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();
		if (videoWidth != 0 && videoHeight != 0) {
			switch (windowType) {
			case R.id.menu_windowOriginal:// 窗口原图模式
				// Original mode keeps native size when it fits and otherwise divides both sides by
				// the larger overshoot ratio to keep the aspect ratio, e.g. 1920x1080 on a
				// 1080x1920 screen has a ratio of about 1.78 and becomes about 1080x608, centred.
				if (videoWidth > screenWidth || videoHeight > screenHeight) {
					float widthRetio = (float) videoWidth / screenWidth;
					float heightRetio = (float) videoHeight / screenHeight;
					float retio = Math.max(widthRetio, heightRetio);
					videoWidth = (int) Math.ceil((float) videoWidth / retio);
					videoHeight = (int) Math.ceil((float) videoHeight / retio);
				}
					FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(videoWidth, videoHeight);
					layoutParams.gravity=Gravity.CENTER;
					surfaceView.setLayoutParams(layoutParams);
				break;
			case R.id.menu_windowFull:// 全屏窗口模式
				// Full mode stretches the surface to the screen size regardless of the video's
				// aspect ratio.
				surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
						screenWidth, screenHeight));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles only PROGRESS_VISIBILITY, which hides the control panels on the thread that owns
	 * this handler.
	 */
	private Handler progressHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PROGRESS_VISIBILITY:
				hide();
				break;
			default:
				break;
			}
		};
	};

	public void show() {
		setVibility(true);
	}

	public void hide() {
		setVibility(false);
	}

	private void setVibility(boolean vibility) {
		// Removes every pending message and posted ProgressRun, so any show or hide cancels a
		// scheduled auto-hide; showing does not schedule a new one.
		progressHandler.removeCallbacksAndMessages(null);

		int code = vibility ? View.VISIBLE : View.GONE;
		rl_progress.setVisibility(code);
		rl_title.setVisibility(code);

		isShowing = vibility;
	}

	/**
	 * Posted with a delay on progressHandler; it sends PROGRESS_VISIBILITY so the hide goes
	 * through handleMessage.
	 */
	private class ProgressRun implements Runnable {

		@Override
		public void run() {
			// 这里发送Handler消息 处理更新UI操作
			progressHandler.obtainMessage(PROGRESS_VISIBILITY).sendToTarget();
		}
	}

}
