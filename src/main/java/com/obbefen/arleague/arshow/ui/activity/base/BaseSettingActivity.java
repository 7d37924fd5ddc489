/*
 * Shows the signed-in user's profile (avatar, name, address count, masked phone, password entry)
 * and handles logout. Each onStart asks UserModle for the profile, with this activity as the
 * result view. successView stores the returned account in the app, syncs it to the single stored
 * database row and then fills the views through loadinfor_01. The requestType field records which
 * request is in flight so errorView can pick its reaction. Subclasses supply showWindow to get a
 * new avatar and call uploadMethod; a successful upload caches the image to a file and updates
 * both this screen and CenterFragment, while time spent on the screen is logged from onCreate to
 * onDestroy.
 */
package com.obbefen.arleague.arshow.ui.activity.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo.Account;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.engine.myself.AccountEngine;
import com.obbefen.arleague.arshow.mvp.bean.UserUploadImageBean;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.model.user.UserModle;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.ChangePasswordActivity;
import com.obbefen.arleague.arshow.ui.activity.ChangePhoneActivity;
import com.obbefen.arleague.arshow.ui.activity.ChangeUserNameActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AddressActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.BindPhoneActivity;
import com.obbefen.arleague.arshow.ui.fragment.fragment.CenterFragment;
import com.obbefen.arleague.arshow.ui.fragment.myself.LoginFragment;
import com.obbefen.arleague.arshow.utils.AppManager;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.utils.ImgHelper;
import com.obbefen.arleague.arshow.view.CircleImageView;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * Implements IResultView so UserModle can report each request's start, success, empty, error and
 * finish back to this screen.
 */
public abstract class BaseSettingActivity extends BaseActivity implements IResultView<ArshowBeans>
{

	public ImageButton ib_title_out;
	public TextView tv_title_font;
	public TextView tv_more;
	public RelativeLayout rl_head;
	public CircleImageView sri_myself;
	public RelativeLayout rl_username;
	public TextView tv_username;
	public RelativeLayout rl_address;
	public TextView tv_count;
	public RelativeLayout rl_phone;
	public TextView tv_phone;
	public RelativeLayout rl_password;
	public Button btn_logout;
	/**
	 * Preferences file named after LoginFragment's simple name; logout writes a "logout" flag into
	 * it.
	 */
	private SharedPreferences preferences;
	/**
	 * Built when the field is initialised, with this activity as its result view, so responses
	 * arrive in successView or errorView.
	 */
	private UserModle userModle = new UserModle(this);
	private ZProgressHUD zpHud;
	/**
	 * Bitmap from the last uploadMethod call, kept so successView can show and cache it once the
	 * server reports success.
	 */
	private Bitmap mBitmap;
	private StatisticsUIRemain statisticsUIRemain;
	private TextView tv_paw;

	public Uri mImageCaptureUri;

	/**
	 * Set just before each UserModle request so errorView can tell which request failed.
	 */
	private int requestType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		preferences = getSharedPreferences(LoginFragment.class.getSimpleName(), MODE_PRIVATE);
		statisticsUIRemain = new StatisticsUIRemain();
		// Start of the screen-time measurement that onDestroy closes.
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.CENTER_USER_DETAILS;
		initView();
	}

	@Override
	public void initView()
	{
		ib_title_out = (ImageButton) getView(R.id.ib_back);
		ib_title_out.setOnClickListener(this);
		tv_title_font = (TextView) getView(R.id.tv_title);
		tv_title_font.setText(R.string.user_message);
		tv_more = (TextView) getView(R.id.tv_more);
		tv_more.setVisibility(View.GONE);

		rl_head = (RelativeLayout) getView(R.id.rl_head);
		rl_head.setOnClickListener(this);
		sri_myself = (CircleImageView) getView(R.id.sri_myself);

		rl_username = (RelativeLayout) getView(R.id.rl_username);
		rl_username.setOnClickListener(this);
		tv_username = (TextView) getView(R.id.tv_username);

		rl_address = (RelativeLayout) getView(R.id.rl_address);
		rl_address.setOnClickListener(this);
		tv_count = (TextView) getView(R.id.tv_count);

		rl_phone = (RelativeLayout) getView(R.id.rl_phone);
		rl_phone.setOnClickListener(this);
		tv_phone = (TextView) getView(R.id.tv_phone);

		rl_password = (RelativeLayout) getView(R.id.rl_password);
		tv_paw = (TextView) getView(R.id.tv_paw);
		rl_password.setOnClickListener(this);

		btn_logout = (Button) getView(R.id.btn_logout);
		btn_logout.setOnClickListener(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Reloading in onStart rather than onCreate means that coming back from the name, address,
		// phone or password screens refreshes the shown data.
		initData();
	}

	@Override
	public void initData()
	{
		// Without a signed-in account there is nothing to show, so the screen closes at once.
		if (ArshowApp.app.getAccount() == null)
		{
			finish();
		}
		else
		{
			// This dialog is dismissed in finishView when the request ends.
			zpHud = new ZProgressHUD(this);
			zpHud.show();
			ParamInfo paramInfo = new ParamInfo();
			if (ArshowApp.app.getAccount() != null)
			{
				paramInfo.aid = ArshowApp.app.getAccount().aid;
				requestType = UserModle.ININTPERSON;
				userModle.inintPerson(paramInfo);
			}
		}
	}

	/**
	 * 加载信息
	 */
	private void loadinfor_01()
	{
		tv_username.setText(ArshowApp.app.getAccount().eth2);
		// Only values of 11 or more characters are masked, keeping characters 0–2 and 7–10:
		// 01234567890 shows as 012****7890. Anything shorter, or empty, is treated as unbound and
		// hides the password row.
		if (!TextUtils.isEmpty(ArshowApp.app.getAccount().eth3) && ( ArshowApp.app.getAccount().eth3.length() >= 11 ))
		{
			tv_phone.setText(ArshowApp.app.getAccount().eth3.substring(0, 3) + "****" + ArshowApp.app.getAccount().eth3.substring(7, 11));
			rl_password.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_phone.setText(R.string.no_binding);
			rl_password.setVisibility(View.GONE);
		}

		// With an empty eth4 the avatar is loaded by the file name aid + ".png"; otherwise
		// PictureTailorUtils shows the head icon.
		if (TextUtils.isEmpty(ArshowApp.app.getAccount().eth4))
		{
			AccountEngine.showUserImage(this, sri_myself, ArshowApp.app.getAccount().aid + ".png");
		}
		else
		{
			PictureTailorUtils.showUserHeadIcon(getApplicationContext(), sri_myself);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ib_back:
			finish();
			break;

		case R.id.rl_head:
			showWindow();
			StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_IMAGE, this);
			break;

		case R.id.rl_username:
			startActivity(new Intent(this, ChangeUserNameActivity.class));
			StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_USERNAME, this);
			break;
		case R.id.rl_address:
			startActivity(new Intent(this, AddressActivity.class));
			StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_ADRESS, this);
			break;
		case R.id.rl_phone:
			// An empty eth3 opens the bind screen for a result with request code 100; otherwise
			// the change-phone screen opens.
			if (TextUtils.isEmpty(ArshowApp.app.getAccount().eth3))
			{
				startActivityForResult(new Intent(this, BindPhoneActivity.class), 100);
			}
			else
			{
				startActivity(new Intent(this, ChangePhoneActivity.class));
			}
			StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_PHONE, this);
			break;
		case R.id.rl_password:
			// The early return also skips the statistics event below.
			if (TextUtils.isEmpty(ArshowApp.app.getAccount().eth3))
			{
				ArshowContextUtil.toast(R.string.no_paw);
				return;
			}
			startActivity(new Intent(this, ChangePasswordActivity.class));
			StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_PASSWORD, this);
			break;
		case R.id.btn_logout:
			try
			{
				if (ArshowApp.app.getAccount() != null)
				{
					// If the database delete throws, the logout flag is already committed, but the
					// in-memory account and the screens stay as they were and a failure toast is
					// shown.
					preferences.edit().putBoolean("logout", true).commit();
					ArshowDbManager.dbManager.delete(Account.class);
					ArshowApp.app.setAccout(null);
					ArshowApp.HEAD_IMGE = null;
					setResult(100);
					MobclickAgent.onProfileSignOff();
					// AppManager finishes its tracked activities, then the account screen is
					// started from this context.
					AppManager.getAppManager().finishAllActivity();
					Intent intent = new Intent(this, AccountActivity.class);
					startActivity(intent);
					StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_LOGIN_OUT, this);
				}
			}
			catch (DbException e)
			{
				e.printStackTrace();
				ArshowContextUtil.toast(R.string.logout_fail);
			}
			break;
		}
	}

	/**
	 * Invoked when the avatar row is tapped; how the new image is obtained is left to the
	 * subclass.
	 */
	public abstract void showWindow();

	/**
	 * Sends the bitmap Base64-encoded in eth0 together with the user's aid; the reply reaches
	 * successView as a UserUploadImageBean, or errorView.
	 */
	public void uploadMethod(Bitmap bitmap)
	{
		mBitmap = bitmap;
		AccountParamInfo info = new AccountParamInfo();
		info.aid = ArshowApp.app.getAccount().aid;
		info.eth0 = ImgHelper.Bitmap2StrByBase64(bitmap);
		requestType = UserModle.UPLOADPICTRUE;
		userModle.uploadPictrue(info);
	}

	public void cacheImage(Bitmap bitmap) throws Exception
	{
		// Replaces the file named by ArshowApp.HEAD_IMGE in internal storage with a PNG, whose
		// quality argument Android ignores. The stream is closed even if compress throws, and then
		// the avatar on CenterFragment's static view is updated too.
		File file = new File(getFilesDir(), ArshowApp.HEAD_IMGE);
		file.delete();
		OutputStream stream = new FileOutputStream(file);
		try
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		finally
		{
			stream.close();
		}
		CenterFragment.sri_myself.setImageBitmap(bitmap);
	}

	@Override
	public void startView()
	{

	}

	@Override
	public void emptyView()
	{

	}

	@Override
	public void successView(ArshowBeans data)
	{
		// Both requests report through this one callback, so the bean type decides the branch; sts
		// 0 marks success in each.
		if (data instanceof UserUploadImageBean)
		{
			UserUploadImageBean imageBean = (UserUploadImageBean) data;
			if (imageBean.sts == 0)
			{
				Toast.makeText(ArshowApp.app, R.string.pictrue_uploading_success, Toast.LENGTH_SHORT).show();
				sri_myself.setImageBitmap(mBitmap);
				try
				{
					cacheImage(mBitmap);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (data instanceof AccountInfo)
		{
			AccountInfo info = (AccountInfo) data;
			if (info.sts == 0)
			{
				// Only the first entry of biz is used.
				Account account = info.biz.get(0);
				if (TextUtils.isEmpty(account.size))
				{
					// An empty size shows the zero string; otherwise the Chinese counter 个 is
					// appended, so "3" becomes "3个".
					tv_count.setText(R.string.zero);
				}
				else
				{
					tv_count.setText(account.size + "个");
				}
				// The password label reads "无" (none) when eth3 is empty and "修改" (change)
				// otherwise.
				tv_paw.setText(TextUtils.isEmpty(account.eth3) ? "无" : "修改");

				ArshowApp.app.setAccout(account);
				try
				{
					// The local copy is updated only when exactly one Account row is stored; that
					// row's id is copied onto the new account so the update addresses the existing
					// row.
					List<Account> currentAccount = ArshowDbManager.dbManager.findAll(Account.class);
					if (currentAccount != null)
					{
						if (currentAccount.size() == 1)
						{
							account.id = currentAccount.get(0).id;
							ArshowDbManager.dbManager.update(ArshowApp.app.getAccount());
						}
					}
				}
				catch (DbException e)
				{
					e.printStackTrace();
				}
			}
			// Runs even when sts is non-zero, filling the views from whatever account the app
			// already holds.
			loadinfor_01();
		}

	}

	@Override
	public void finishView()
	{
		zpHud.dismiss();
	}

	@Override
	public void errorView(String throwable)
	{
		// Only two requestType values get a reaction; for 6 the views are still filled from the
		// account the app holds, after the network toast.
		if (requestType == 7)
		{
			ArshowContextUtil.toast(R.string.pictrue_uploading_fail);
		}
		else if (requestType == 6)
		{
			ArshowContextUtil.toast(R.string.no_network);
			loadinfor_01();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		// Duration is the interval between end and start divided by 1000, stored as a string.
		statisticsUIRemain.duration = ( ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000 ) + "";
		StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
	}

}
