/*
 * Bound service that wraps one BLE GATT connection to a UART chip and reports everything through
 * local broadcasts. A client calls initialize(), then connect(address); the callback broadcasts
 * the connected state and starts service discovery, and once that is broadcast the client calls
 * enableTXNotification(). Each notification from the TX characteristic is then broadcast with its
 * raw bytes. The adapter, current address and gatt are shared state: connect reuses or replaces
 * the gatt, disconnect keeps it, and close (also run on unbind) releases it.
 */
package com.obbefen.arleague.arshow.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.UUID;

/**
 * 蓝牙芯片（BLE UART）连接服务，由MainActivity绑定。
 * 连接状态和芯片发来的数据用LocalBroadcastManager广播出去，
 * 动作见BluetoothFactory.makeGattUpdateIntentFilter。
 */
public class UartService extends Service {
    private final static String TAG = UartService.class.getSimpleName();

    /**
     * Action names sent through LocalBroadcastManager; receivers must register on the local
     * manager with the same strings.
     */
    private final static String ACTION_GATT_CONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED";
    private final static String ACTION_GATT_DISCONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED";
    private final static String ACTION_GATT_SERVICES_DISCOVERED = "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED";
    private final static String ACTION_DATA_AVAILABLE = "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE";
    /**
     * Extra holding the characteristic's raw byte array on ACTION_DATA_AVAILABLE.
     */
    private final static String EXTRA_DATA = "com.nordicsemi.nrfUART.EXTRA_DATA";
    private final static String DEVICE_DOES_NOT_SUPPORT_UART = "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART";

    // UART服务、芯片发数据的TX特征和打开通知用的描述符
    private static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;

    /**
     * Only connected and disconnected states are broadcast; connecting and disconnecting
     * transitions are dropped.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // 连上后查找服务，找到后再打开TX通知
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged, so no broadcast tells the client to enable
            // notifications.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }
    };

    private void broadcastUpdate(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    /**
     * Characteristics other than TX still produce the broadcast, just without EXTRA_DATA.
     */
    private void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
            intent.putExtra(EXTRA_DATA, characteristic.getValue());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public class LocalBinder extends Binder {
        public UartService getService() {
            return UartService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Releases the GATT connection when the client unbinds, so a rebind must connect again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /**
     * 取得手机蓝牙适配器，手机不支持蓝牙时返回false
     */
    public boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        mBluetoothAdapter = bluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * 连接指定地址的芯片，结果通过ACTION_GATT_CONNECTED / ACTION_GATT_DISCONNECTED广播返回
     *
     * @return 连接请求是否已发出
     */
    public boolean connect(String address) {
        // Fails without a request if initialize() did not find an adapter or the address is null.
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // 同一个芯片，重用已有的连接
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            // Reconnects the kept gatt, e.g. after disconnect(), instead of opening a second one
            // to the same device.
            return mBluetoothGatt.connect();
        }
        // Any connection to a different device is released before the new one is opened.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false asks for a direct connection attempt rather than waiting for the
        // device to appear.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        // true only means the request was issued; the outcome arrives later as a connected or
        // disconnected broadcast.
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // The gatt and address are kept so that connect() with the same address can reuse them;
        // call close() to release them.
        mBluetoothGatt.disconnect();
    }

    /**
     * 断开后释放连接
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        // Clearing the address makes the next connect() open a new gatt even for the same device.
        mBluetoothDeviceAddress = null;
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * 打开TX特征的通知，芯片发来的数据以ACTION_DATA_AVAILABLE广播；
     * 芯片没有UART服务时广播DEVICE_DOES_NOT_SUPPORT_UART
     */
    public void enableTXNotification() {
        // Precondition: connect() has created mBluetoothGatt and services have been discovered,
        // otherwise the service lookup finds nothing or mBluetoothGatt is null.
        BluetoothGattService rxService = mBluetoothGatt.getService(RX_SERVICE_UUID);
        if (rxService == null) {
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        BluetoothGattCharacteristic txChar = rxService.getCharacteristic(TX_CHAR_UUID);
        if (txChar == null) {
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        // Both steps are needed: the local flag routes notifications to onCharacteristicChanged,
        // and writing the descriptor tells the chip to send them.
        mBluetoothGatt.setCharacteristicNotification(txChar, true);
        BluetoothGattDescriptor descriptor = txChar.getDescriptor(CCCD);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
    }
}
