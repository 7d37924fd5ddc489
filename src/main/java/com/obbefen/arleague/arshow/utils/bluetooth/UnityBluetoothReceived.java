/*
 * Callback interface for UnityBluetoothFactory's three receivers, each getting the broadcast's
 * context and intent unchanged.
 */
package com.obbefen.arleague.arshow.utils.bluetooth;

import android.content.Context;
import android.content.Intent;

public interface UnityBluetoothReceived {
	public void getmessages(Context context, Intent intent);
	public void OpenBluetooth(Context context, Intent intent);
	public void onResult(Context context, Intent intent);
}
