/*
 * Starts and stops a Bluetooth LE scan with a caller-supplied callback and ends it automatically
 * after three minutes. It also keeps an optional button's label in step: scan while idle, cancel
 * while scanning. The constructor stores the system adapter in a static field shared by all
 * instances and creates the Handler that posts the timed stop. scanLeDevice(true) starts a scan,
 * scanLeDevice(false) stops it, and getData reports whether one is running.
 */
package com.obbefen.arleague.arshow.utils.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.widget.Button;

import com.obbefen.arleague.arshow.R;

/**
 * 说明: 类说明::::::搜索蓝牙的工具类
 */
public class SearchBluetoothUtils {

	private Context context;
	public static BluetoothAdapter mBluetoothAdapter;
	private Handler mHandler;
	/**
	 * Stays null until the first scanLeDevice call; getData treats null as not scanning.
	 */
	private Boolean mScanning;//判断是否正在搜索
	private static final long SCAN_PERIOD = 3 * 60 * 1000;//搜索的时间3分钟
	private android.bluetooth.BluetoothAdapter.LeScanCallback mLeScanCallback;
	private Button button;

	/**
	 *设置搜索按钮的文字
	 *
	 * **/
	public void setDate(Button button){
		// May be set or replaced at any time; while it is null, no label updates happen.
		this.button=button;
	}
	@SuppressLint("NewApi")
	public SearchBluetoothUtils(Context context, BluetoothAdapter.LeScanCallback mLeScanCallback) {
		this.context = context;
		this.mLeScanCallback = mLeScanCallback;
		final BluetoothManager bluetoothManager =
				(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// new Handler() binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one, and the timed stop later runs on that thread.
		mHandler = new Handler();
	}

	/*******
	 *  @按扭进行搜索
	 *
	 * **/

	@SuppressLint("NewApi")
	public void scanLeDevice(final boolean enable) {
		// With null, every runnable and message on this handler is dropped, so a manual stop also
		// cancels the pending three-minute stop.
		mHandler.removeCallbacksAndMessages(null);

		if (enable) {

			// Stops the scan after SCAN_PERIOD. Each call to scanLeDevice removes any earlier
			// pending stop first.
			mHandler.postDelayed(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				if(button!=null)
					button.setText(R.string.scan);
				}
			}, SCAN_PERIOD);
			// The flag is set without checking what startLeScan returns, so getData reports true
			// from here on.
			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
			if(button!=null)
				button.setText(R.string.cancel);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			if(button!=null)
				button.setText(R.string.scan);
		}

	}
	public boolean getData() {
		// Null-safe read that returns false before any scan call has been made.
		return mScanning != null && mScanning;
	}
}
