/*
 * Callback interface that BluetoothFactory's receivers and service connection call, passing each
 * broadcast's context and intent, or the service's name and binder, straight through; it has one
 * method per receiver plus two for the connection.
 */
package com.obbefen.arleague.arshow.utils.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public interface BluetoothPort {
	public void serviceConnected(ComponentName name,IBinder service);
	public void serviceDisconnected(ComponentName name);

	public void chipBliuetooth(Context context,Intent intent);//芯片蓝牙
	public void phoneBluetooth(Context context,Intent intent);//手机蓝牙
	
	public void unitySend(Context context,Intent intent);
	public void stopBluetooth(Context context,Intent intent);
	public void getAddress(Context context,Intent intent);
}
