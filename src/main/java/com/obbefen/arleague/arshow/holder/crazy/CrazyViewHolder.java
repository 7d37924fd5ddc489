/*
 * Binds one play item to its row: title, text, cover image, an inline video player, and labels
 * that launch a downloaded "Fengwan/" resource package. The play button stops any playing
 * VideoView registered in the adapter, restores a hidden play button, then streams data.crazyUrl;
 * the completion and error callbacks return the row to its cover state. The play labels launch the
 * package if ArshowDbUtil finds it, or else start a ResourceDownload whose onDone restyles the
 * labels and launches it. The integral icon registers this holder with the adapter and opens
 * ExchangeActivity; a later refreshBackground marks the item unlocked.
 */
package com.obbefen.arleague.arshow.holder.crazy;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.adapter.home.crazy.CrazyAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.crazy.CrazyPlayInfo.CrazyPlayChildInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo.ResourcePackage;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.engine.ResourceDownload;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.inter.OnDownloadListener;
import com.obbefen.arleague.arshow.ui.activity.FullVideoActivity;
import com.obbefen.arleague.arshow.ui.activity.gift.ExchangeActivity;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.utils.database.ArshowDbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import me.renlevio.network.MiribexHttpUtils;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class CrazyViewHolder extends DefaultHolder<CrazyPlayChildInfo> 
    implements OnDownloadListener, OnClickListener{
    private LinearLayout ll_crazy_old,ly_crazyAdapter;
    private TextView tv_title,tv_oldcrazyTestplay,tv_crazyTestplay,crazy_tv;
    private TextView tv_content;
    private ProgressBar pb_crazy;
    private VideoView vv_crazy;
    private MediaController mediaController;
    private ImageButton ib_fullscreen, ib_play;
    /**
     * Points at this holder; load passes its onDone as the download completion callback.
     */
    private OnDownloadListener listener;
    private int position;
    /**
     * The same adapter cast to CrazyAdapter, for access to its shared SparseArrays.
     */
    private CrazyAdapter adapter2;
    private ImageView iv_integral,iv_picture;

    public CrazyViewHolder(CrazyPlayChildInfo t,DefaultAdapter<CrazyPlayChildInfo> adapter, 
                                            View convertView,int position) {
        super(t, adapter, convertView);
        this.position = position;
        listener = this;
        adapter2 = (CrazyAdapter) adapter;
    }

    @Override
    public void initView() {
        ll_crazy_old = (LinearLayout) convertView.findViewById(R.id.ll_crazy_old);
        tv_title = (TextView) convertView.findViewById(R.id.tv_crazyTitle);
        tv_content = (TextView) convertView.findViewById(R.id.tv_crazyContent);
        tv_crazyTestplay = (TextView) convertView.findViewById(R.id.tv_crazyTestplay);
        ib_play = (ImageButton) convertView.findViewById(R.id.ib_crazyPlay);
        iv_picture= (ImageView) convertView.findViewById(R.id.iv_picture);
        tv_oldcrazyTestplay = (TextView) convertView.findViewById(R.id.tv_oldcrazyTestplay);
        ly_crazyAdapter= (LinearLayout) convertView.findViewById(R.id.ly_crazyAdapter);
        iv_integral= (ImageView) convertView.findViewById(R.id.iv_integral);
		
        vv_crazy = (VideoView) convertView.findViewById(R.id.vv_crazy);
        pb_crazy = (ProgressBar) convertView.findViewById(R.id.pb_crazy);
        ib_fullscreen = (ImageButton) convertView.findViewById(R.id.iv_crzyFullscreen);
        // Each holder gets its own MediaController, which initData registers in the adapter under
        // this holder's position.
        mediaController = new MediaController(adapter.fragment.activity);
    }

    @Override
    public void initData() {
        
        // Registering under the constructor's position is what lets other rows' play-button
        // handlers find and stop this video.
        adapter2.getButtons().put(position, ib_play);
        adapter2.getVideos().put(position, vv_crazy);
        adapter2.getMediaControllers().put(position, mediaController);
        
        iv_picture.setVisibility(View.VISIBLE);
        ib_play.setVisibility(View.VISIBLE);
        tv_title.setText(data.title);
        tv_content.setText(data.context);
        iv_picture.setScaleType(ScaleType.FIT_XY);
        Glide.with(adapter.fragment.getActivity()).load(data.photo).placeholder(R.drawable.img_arshow_width).into(iv_picture);
        // data.type is a numeric string: type 1 shows the ly_crazyAdapter layout, and any other
        // number shows the ll_crazy_old layout. A non-numeric value throws NumberFormatException.
        // Both branches call hasCrazy to set the labels from whether the package is stored
        // locally.
        if (Integer.parseInt(data.type) == 1) {
            ll_crazy_old.setVisibility(View.GONE);
            ly_crazyAdapter.setVisibility(View.VISIBLE);
            hasCrazy();
        }else{
            ll_crazy_old.setVisibility(View.VISIBLE);
            ly_crazyAdapter.setVisibility(View.GONE);
            hasCrazy();
        }
        // State 1 means the item is already unlocked: the integral icon turns grey and
        // unclickable, and the old-layout label gets the active green style. Any other state keeps
        // the icon clickable and greys the label.
        if (data.state==1) {
            iv_integral.setBackgroundResource(R.drawable.inregral_hui);
            iv_integral.setClickable(false);
            tv_oldcrazyTestplay.setClickable(true);
            tv_oldcrazyTestplay.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
            tv_oldcrazyTestplay.setBackgroundResource(R.drawable.crazyplay_testplay);
            hasCrazy();
        }else{
            iv_integral.setBackgroundResource(R.drawable.integral);
            iv_integral.setClickable(true);
            tv_oldcrazyTestplay.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_BFBFBF));
            tv_oldcrazyTestplay.setBackgroundResource(R.drawable.crazyplay_textplaygay);
        }
        initVideoView();
    }

    @Override
    public void initListener() {
        tv_oldcrazyTestplay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A null account stops the old-layout label with a login toast; the
				// tv_crazyTestplay label below calls load with no account check.
				if (ArshowApp.app.getAccount()==null) {
					Toast.makeText(ArshowApp.app, "请登录您的账号", Toast.LENGTH_SHORT).show();
				}else {
					load();
				}
			}
		});
        iv_integral.setOnClickListener(this);
        tv_crazyTestplay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			    load();
			}
		});
        ib_fullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                // Passes crazyUrl as the "path" extra; the inline player's current position is not
                // passed along.
                i.putExtra("path", data.crazyUrl);
                i.setClass(ArshowApp.app, FullVideoActivity.class);
                adapter.fragment.startActivity(i);
            }
        });
    }
    public void load(){
    	// An empty androidPath means there is no package to fetch, so only a toast is shown.
    	// Otherwise a package stored under data.cid and "Fengwan/" launches at once. If none is
    	// stored, a download dialog opens and onDone launches the package when it finishes.
    	if (TextUtils.isEmpty(data.androidPath)) {
			Toast.makeText(ArshowApp.app, "资源包不存在", Toast.LENGTH_SHORT).show();
		}else {
			ResourcePackage resourcePackage = ArshowDbUtil.getResourcePackage(data.cid, "Fengwan/");
			if (resourcePackage == null) {
				listener.onDownload();
				new ResourceDownload(adapter.fragment.getActivity(), ResourceConstant.getResourcePath(), 
			                                        listener::onDone, "Fengwan/", data, false).showDownDialog();
			} else {
				startFengwan(data.cid);
			}
		}
    }

    private void initVideoView() {
        vv_crazy.setMediaController(mediaController);
        vv_crazy.requestFocus();
        
        // A recycled row keeps its VideoView, so playback left over from a previous binding is
        // stopped before new listeners are set.
        if (vv_crazy.isPlaying()) {
            vv_crazy.stopPlayback();
        }
        
        vv_crazy.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ib_play.setVisibility(View.VISIBLE);
                iv_picture.setVisibility(View.VISIBLE);
                pb_crazy.setVisibility(View.GONE);
                vv_crazy.seekTo(0);
                vv_crazy.stopPlayback();
            }
        });
        vv_crazy.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the stream is prepared, the cover and play button hide. The spinner is
                // hidden 5000 ms later, whether or not buffering has finished.
                ib_play.setVisibility(View.GONE);
                pb_crazy.setVisibility(View.VISIBLE);
                iv_picture.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        pb_crazy.setVisibility(View.GONE);
                    }
                }, 5000);
              
            }
        });
        
        ib_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A result of 0 from isNetworkAvailable counts as offline and returns before any
            	// video is touched.
            	if(MiribexHttpUtils.isNetworkAvailable(adapter.fragment.getContext())==0){
            		Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
            		return;
				}
            	// Only the first playing video found is stopped before the loop breaks, and only
            	// the first GONE button is restored. This relies on at most one row playing at a
            	// time; this row's own button is hidden again after start.
            	if (!TextUtils.isEmpty(data.crazyUrl)) {
					// stop whichever video in the list is currently playing
					for (int i = 0; i < adapter2.getVideos().size(); i++) {
						VideoView vv = adapter2.getVideos().get(i);
						if (vv.isPlaying()) {
							vv.seekTo(0);
							vv.clearFocus();
							vv.stopPlayback();
							break;
						}
					}

					// show the play button again on the item that was hidden
					for (int i = 0; i < adapter2.getButtons().size(); i++) {
						ImageButton ib_play = adapter2.getButtons().get(i);
						// The button found here may belong to this row itself, which is fine
						// because it is set to GONE again after start.
						if (ib_play.getVisibility() == View.GONE) {
							ib_play.setVisibility(View.VISIBLE);
							break;
						}
					}

					// Calling start right after setVideoURI is accepted: VideoView defers playback
					// until preparation finishes, and then onPrepared fires.
					Uri uri = Uri.parse(data.crazyUrl);
					vv_crazy.setVideoURI(uri);
					vv_crazy.start();
					ib_play.setVisibility(View.GONE);
					pb_crazy.setVisibility(View.VISIBLE);
					iv_picture.setVisibility(View.GONE);
				} else {
					Toast.makeText(ArshowApp.app, "视频地址不存在", Toast.LENGTH_SHORT).show();
				}
			}
        });
        
        vv_crazy.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                Toast.makeText(ArshowApp.app, "播放失败，请检查网络", Toast.LENGTH_SHORT).show();
                ib_play.setVisibility(View.VISIBLE);
                iv_picture.setVisibility(View.VISIBLE);
                pb_crazy.setVisibility(View.GONE);
                vv_crazy.setVisibility(View.VISIBLE);
                vv_crazy.seekTo(0);
                vv_crazy.stopPlayback();
                return true;
            }
        });
    }

    private void startFengwan(String cid) {
        try {
            // Selects the stored package whose prid equals cid and whose resType is "Fengwan/". A
            // DbException is only logged, so a failed query launches nothing and logs no event.
            WhereBuilder wb = WhereBuilder.b("prid", "=", cid).and("resType", "=", "Fengwan/");
            ResourcePackage childInfo = ArshowDbManager.dbManager.selector(
            		ResourcePackage.class).where(wb).findFirst();
            ResourceUtils.startActivity(childInfo, adapter.fragment.getActivity(), 200, null, 3);
            
            HashMap<String, String> map = new HashMap<String, String>();
        	// The analytics value joins prid and title with an underscore; for example, prid 42
        	// and title Demo give "42_Demo".
        	map.put("产品ID_名称", new StringBuilder().append(childInfo.prid).append("_").append(childInfo.title).toString());
			MobclickAgent.onEvent(ArshowApp.app, "android_crazy", map);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownload() {
    }
    
    @Override
    public void onCancel() {
    }

    @Override
    public void onDone(Object obj) {
        // A null result leaves the labels unchanged. Otherwise obj is a String array, and its
        // third element is the cid used to look up and launch the package.
        if (obj != null) {
            String[] data = (String[]) obj;
            tv_crazyTestplay.setText("疯玩");
            tv_crazyTestplay.setTextColor(adapter.fragment.getResources().getColor(R.color.deepgreen));
            tv_crazyTestplay.setBackgroundDrawable(adapter.fragment.getResources().getDrawable(R.drawable.crazyplay_testplay));
            tv_oldcrazyTestplay.setText("疯玩");
            tv_oldcrazyTestplay.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
            tv_oldcrazyTestplay.setBackgroundResource(R.drawable.crazyplay_testplay);

            startFengwan(data[2]);
        }
    }

	/**
	 * Restores the cover image and play button without touching playback state.
	 */
	public void showVisible() {
        ib_play.setVisibility(View.VISIBLE);
        iv_picture.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_integral:
			((CrazyAdapter)adapter).setHolder(this);
			// This holder was just stored in the adapter, so refreshBackground can later update
			// this row after the exchange screen returns to the fragment with request code 100.
			Intent intent=new Intent(adapter.fragment.getActivity(), ExchangeActivity.class);
			intent.putExtra("cid", data.cid);
			adapter.fragment.startActivityForResult(intent, 100);
			break;

		default:
			break;
		}
		
	}
	
	public void refreshBackground(String newandroidPath, int state){
		// Stores the new package path and sets state to 1, the same value initData styles as
		// unlocked, so the row keeps that look when it is rebound.
		data.androidPath=newandroidPath;
		data.state=1;
		iv_integral.setBackgroundResource(R.drawable.inregral_hui);
		iv_integral.setClickable(false);
		tv_oldcrazyTestplay.setClickable(true);
		tv_oldcrazyTestplay.setText("玩一玩");
		tv_oldcrazyTestplay.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
		tv_oldcrazyTestplay.setBackgroundResource(R.drawable.crazyplay_testplay);
	}
	private void hasCrazy(){
		// Only whether a local package exists decides the labels. If one is found, both labels
		// read as launch labels with the active background. If none is found, both show the try
		// label and keep their current backgrounds.
		ResourcePackage resourcePackage=ArshowDbUtil.getResourcePackage(data.cid, "Fengwan/");
		if (resourcePackage!=null) {
			tv_oldcrazyTestplay.setText("疯玩");
			tv_oldcrazyTestplay.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
			tv_crazyTestplay.setText("疯玩");
			tv_crazyTestplay.setBackgroundDrawable(adapter.fragment.getResources().getDrawable(R.drawable.crazyplay_testplay));
			tv_oldcrazyTestplay.setBackgroundDrawable(adapter.fragment.getResources().getDrawable(R.drawable.crazyplay_testplay));
		}else {
			tv_oldcrazyTestplay.setText("玩一玩");
			tv_crazyTestplay.setText("玩一玩");
		}	
	}
}
