/*
 * Scans for Bluetooth LE devices and lists each one by name and address. Tapping a device
 * broadcasts its address under TransferdataKey.BLUETOOTHADDRESS and closes the screen. Scan
 * results arrive through mLeScanCallback, which is passed to SearchBluetoothUtils at construction.
 * The same helper starts and stops the scan, and its getData result is used as the "scan running"
 * flag. A receiver registered in onCreate and unregistered in onDestroy closes the screen when
 * TransferdataKey.FINISHDECICELIST is broadcast.
 */
package com.obbefen.arleague.arshow.ui.activity.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.constants.TransferdataKey;
import com.obbefen.arleague.arshow.utils.utils.SearchBluetoothUtils;

/**
 * 搜索蓝牙芯片并列出，选中后把地址以TransferdataKey.BLUETOOTHADDRESS广播给MainActivity去连接。
 * 手机蓝牙关闭时MainActivity广播TransferdataKey.FINISHDECICELIST关闭本界面。
 */
public class DeviceListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The scan button is also handed to SearchBluetoothUtils through setDate.
     */
    private Button btn_scan;
    private ArrayAdapter<BluetoothDevice> deviceAdapter;
    private SearchBluetoothUtils searchBluetoothUtils;

    /**
     * Receives every advertisement seen during the scan, so the same device is reported many
     * times.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Adapter changes are posted to the main thread because the adapter backs the
            // ListView.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 同一个芯片只列一次
                    if (deviceAdapter.getPosition(device) < 0) {
                        // Duplicates are detected with getPosition, which relies on
                        // BluetoothDevice equality.
                        deviceAdapter.add(device);
                    }
                }
            });
        }
    };

    /**
     * Lets the main screen close this list, for example when phone Bluetooth is switched off.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        ListView lv_device = (ListView) findViewById(R.id.lv_device);

        deviceAdapter = new ArrayAdapter<BluetoothDevice>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The two-line row from super.getView first shows toString in text1; both texts
                // are then overwritten with the device name and address.
                View view = super.getView(position, convertView, parent);
                BluetoothDevice device = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(device.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
                return view;
            }
        };
        lv_device.setAdapter(deviceAdapter);
        lv_device.setOnItemClickListener(this);
        btn_scan.setOnClickListener(this);

        // Registered before scanning starts so a close request is honoured at any time; it is
        // paired with unregisterReceiver in onDestroy.
        registerReceiver(finishReceiver, new IntentFilter(TransferdataKey.FINISHDECICELIST));

        searchBluetoothUtils = new SearchBluetoothUtils(this, mLeScanCallback);
        searchBluetoothUtils.setDate(btn_scan);
        // Scanning starts as soon as the screen opens, without waiting for a button press.
        searchBluetoothUtils.scanLeDevice(true);
    }

    @Override
    public void onClick(View v) {
        // 正在搜索时按钮是“取消”，否则是“搜索”
        if (searchBluetoothUtils.getData()) {
            searchBluetoothUtils.scanLeDevice(false);
        } else {
            // Clearing before a new scan lets devices from the previous scan be found again.
            deviceAdapter.clear();
            searchBluetoothUtils.scanLeDevice(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The scan is stopped before the address is sent, so it does not keep running after the
        // screen closes.
        searchBluetoothUtils.scanLeDevice(false);
        Intent intent = new Intent(TransferdataKey.BLUETOOTHADDRESS);
        intent.putExtra(TransferdataKey.ADDREDD, deviceAdapter.getItem(position).getAddress());
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stop is only requested when a scan is still running.
        if (searchBluetoothUtils.getData()) {
            searchBluetoothUtils.scanLeDevice(false);
        }
        unregisterReceiver(finishReceiver);
    }
}
