/*
 * Bundles broadcast receivers and a service connection that each forward their callback,
 * unchanged, to one BluetoothPort. The constructor stores the port, then fills a map of five
 * receivers under fixed names; callers fetch that map to register the receivers, and can use
 * makeGattUpdateIntentFilter for the nrfUART GATT actions.
 */
package com.obbefen.arleague.arshow.utils.bluetooth;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class BluetoothFactory
{
     /**
      * The keys are fixed labels, and setBluetoothList hands out this same map instance, so
      * callers see and can change it.
      */
     private Map<String, BroadcastReceiver> map = new HashMap<String, BroadcastReceiver>();

     private MainReceiver mainReceiver = new MainReceiver();
     private GetAddressReceiver getAddressReceiver = new GetAddressReceiver();
     private StopBroadcastReceiver stopBroadcastReceiver = new StopBroadcastReceiver();
     
     private final BluetoothPort port;
     
     public BluetoothFactory(BluetoothPort port)
     {
          this.port=port;
          // Field initializers have already run by now, so every receiver, the two anonymous ones
          // included, exists before it is put in the map.
          AddBroadcastReceiver();
     }

     /**
      * Being public, it can be called again; that only overwrites the same five keys with the same
      * objects.
      */
     public void AddBroadcastReceiver()
     {
          map.put("MainReceiver", mainReceiver);
          map.put("getAddress", getAddressReceiver);
          map.put("StopReceiver", stopBroadcastReceiver);
          map.put("Chip", UARTStatusChangeReceiver);
          map.put("phoneBluetooth", bluetoothState);
     }

     private class MainReceiver extends BroadcastReceiver
     {
          @Override
          public void onReceive(Context context, Intent intent)
          {
        	  port.unitySend(context, intent);
          }
     }

     private class GetAddressReceiver extends BroadcastReceiver
     {
          @Override
          public void onReceive(Context context, Intent intent)
          {
        	  port.getAddress(context, intent);
          }
     }

     private class StopBroadcastReceiver extends BroadcastReceiver
     {
          @Override
          public void onReceive(Context context, Intent intent)
          {
        	  port.stopBluetooth(context, intent);          
          }
     }

     private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver()
     {   
          @Override
          public void onReceive(Context context, Intent intent)
          {
        	  port.chipBliuetooth(context, intent);
          }
     };
     
     BroadcastReceiver bluetoothState = new BroadcastReceiver() {

          @Override
          public void onReceive(Context context, Intent intent) {

        	  port.phoneBluetooth(context, intent);
          }

     };

     /**
      * Static, so it can be built before any factory exists; it matches the five nrfUART actions
      * for connect, disconnect, service discovery, data available and missing UART support.
      */
     public static IntentFilter makeGattUpdateIntentFilter() {
          final IntentFilter intentFilter = new IntentFilter();
          intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
          intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
          intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
          intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
          intentFilter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
          return intentFilter;
     }
     
     /**
      * Returns the live internal map, not a copy, so changes made through it affect this factory.
      */
     public Map<String, BroadcastReceiver> setBluetoothList() {
          return map;

     }

     /**
      * Also returned by getmServiceConnection; passing it when binding a service routes the
      * connect and disconnect callbacks to the port.
      */
     public ServiceConnection mServiceConnection = new ServiceConnection() {

          @Override
          public void onServiceConnected(ComponentName name, IBinder service) {

        	  port.serviceConnected(name, service);
          }

          @Override
          public void onServiceDisconnected(ComponentName name) {
        	  port.serviceDisconnected(name);
          }
     };

     public ServiceConnection getmServiceConnection() {
          return mServiceConnection;
     }
}
