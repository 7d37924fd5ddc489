/*
 * Holds three broadcast receivers, keyed by NewUnityConstant names, that each forward their
 * context and intent to one UnityBluetoothReceived handler. The constructor stores the handler and
 * then fills the map; callers take the map to register the receivers.
 */
package com.obbefen.arleague.arshow.utils.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbefen.arleague.arshow.constants.NewUnityConstant;

import java.util.HashMap;
import java.util.Map;

public class UnityBluetoothFactory {
	/**
	 * setReceviceMap returns this same instance, not a copy.
	 */
	private Map<String, BroadcastReceiver> map = new HashMap<String, BroadcastReceiver>();
	private GetMessageReceiver getMessage = new GetMessageReceiver();// 接收Unity发来的消息
	private SetOpenBluetoothReceiver openBlueRecevice = new SetOpenBluetoothReceiver();// 打开蓝牙
	private BluetoothResultReceiver resultBlueRecevice = new BluetoothResultReceiver();// 连接结果的接收者

	private final UnityBluetoothReceived ubRecevice;

	public UnityBluetoothFactory(UnityBluetoothReceived ubRecevices) {
		ubRecevice = ubRecevices;
		// The handler is assigned before the map is filled; the receivers read ubRecevice only
		// when a broadcast arrives, so it is set by then.
		addRecevice();
	}

	private void addRecevice() {
		map.put(NewUnityConstant.GETMESSAGE, getMessage);
		map.put(NewUnityConstant.OPENBLUERECEVICE, openBlueRecevice);
		map.put(NewUnityConstant.RESULTBLUERECEVICE, resultBlueRecevice);

	}

	public Map<String, BroadcastReceiver> setReceviceMap() {
		return map;
	}

	private class GetMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ubRecevice.getmessages(context, intent);

		}
	}

	private class SetOpenBluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ubRecevice.OpenBluetooth(context, intent);

		}

	}

	private class BluetoothResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ubRecevice.onResult(context, intent);
		}
	}
}
