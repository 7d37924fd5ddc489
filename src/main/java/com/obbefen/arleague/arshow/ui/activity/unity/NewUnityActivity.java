/*
 * Runs a Unity scene for one resource package and relays messages between Unity and the app.
 * initData starts a 3-second welcome countdown and a 30-second watchdog that finishes the activity
 * unless Unity sends type 101002. It also reads the intent extras, sends AppStart with the package
 * path to the SArFramework object, registers three Bluetooth broadcast receivers and builds the
 * BinPackageEngine. unityMessageHandler stores each incoming JSON message in unityJson, and run,
 * posted to the UI thread, dispatches it by its numeric Type. Replies and Bluetooth events go back
 * to Unity as RevAppMessage calls whose JSON putUnityJson builds, and onDestroy cancels the
 * watchdog and unregisters the receivers.
 */
package com.obbefen.arleague.arshow.ui.activity.unity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsCountInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsDurationInfo;
import com.obbefen.arleague.arshow.beans.unity.UnityMessageBeans;
import com.obbefen.arleague.arshow.beans.unity.interaction.UnityBluetooth;
import com.obbefen.arleague.arshow.beans.unity.interaction.UnityBluetoothResult;
import com.obbefen.arleague.arshow.beans.unity.interaction.UnityUserMessage;
import com.obbefen.arleague.arshow.constants.NewUnityConstant;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.constants.TransferdataKey;
import com.obbefen.arleague.arshow.engine.unity.BinPackageEngine;
import com.obbefen.arleague.arshow.inter.OnDownloadBinListener;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.ui.activity.home.ResourceManagerActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.RankActivity;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.bluetooth.UnityBluetoothFactory;
import com.obbefen.arleague.arshow.utils.bluetooth.UnityBluetoothReceived;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class  NewUnityActivity extends UnityPlayerActivity  implements UnityBluetoothReceived, OnDownloadBinListener, Runnable {
    private UnityPlayer unityPlayer;

    private BinPackageEngine binPackageEngine;
    private ImageView img_unity_bg;

    private String activityName;
    private int arShow;
    private ResourcePackageInfo.ResourcePackage resourcePackage;
    /**
     * Request code for the system dialog that asks the user to turn Bluetooth on.
     */
    private final static int REQUEST_ENABLE_BT = 2;




    private View frame_unity_bg;
    private TextView tv_welcome;
    private Timer timer;
    /**
     * Set once Unity sends type 101002; read by the watchdog task on the Timer thread.
     */
    private boolean isSuccess;
    /**
     * Latest message from Unity, handed from unityMessageHandler to run and read again by
     * sendUserInfo for its SessionId.
     */
    private JSONObject unityJson;
    private UnityMessageBeans unityMessageBeans;
    private Map<String, BroadcastReceiver> stringBroadcastReceiverMap;
    private UnityRecordEngine recordEngine;
    private int counter = 0;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        unityPlayer = a;
        // Inflating into the player adds the welcome overlay as a child of it; rootView is
        // therefore the player, which findViewById then searches.
        View rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_newunity, unityPlayer);
        tv_welcome = (TextView) rootView.findViewById(R.id.tv_welcome);
        frame_unity_bg = rootView.findViewById(R.id.frame_unity_bg);
        initData();
    }

    /**
     * Order matters: startUnity assigns resourcePackage through createResourcePackagePath, and
     * initBinPackage reads it right away, while the countdown only reads it when it finishes three
     * seconds later.
     */
    protected void initData() {
        countdownTimer();
        startTimer();
        getBundleData();
        startUnity();
        initBluetoothReceiver();
        initBinPackage();
        initMessageData();
    }

    /**
     * Reports 1 when the caller named itself RankActivity and 2 for ResourceManagerActivity,
     * matched by the activityName extra; any other name leaves the result unset, and activityName
     * must not be null.
     */
    private void setResult() {
        if (activityName.equals(RankActivity.class.getSimpleName())) {
            setResult(1);
        } else if (activityName.equals(ResourceManagerActivity.class.getSimpleName())) {
            setResult(2);
        }
    }

    private void countdownTimer() {
        // Counts down 3000 ms with a tick every 1000 ms; integer division shows, for example, 2400
        // ms left as "2".
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_welcome.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // When the count ends, the overlay is hidden and the package is stored as used:
                // lastTime gets the current time as yyyy-MM-dd HH:mm:ss and isNew becomes false.
                frame_unity_bg.setVisibility(View.GONE);
                resourcePackage.lastTime = ArshowDateUtil.getTime("yyyy-MM-dd HH:mm:ss");
                resourcePackage.isNew = false;
                ResourceManager.updateResourcePackage(resourcePackage);

            }
        };
        countDownTimer.start();


    }

    /**
     * Watchdog: runs on the Timer's thread and closes the activity if Unity has not yet sent the
     * success message.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            if (!isSuccess) {
                finish();
            }
        }
    };

    private void startTimer() {
        // A daemon Timer, first run after 30 s and then every 30 s, until shutdownTimeTask cancels
        // it.
        timer = new Timer(true);
        timer.schedule(task, 30000, 30000);
    }


    private void initBinPackage() {
        // Bin files sit in the package's own folder: resource root plus resourceURI plus a
        // separator, e.g. root R and URI "pkg" give R + "pkg/".
        binPackageEngine = new BinPackageEngine(this, ResourceConstant.getResourcePath() + resourcePackage.resourceURI + File.separator);

    }

    private void startUnity() {
        // Tells Unity's SArFramework object to start, with a JSON argument such as
        // {"packagePath":"pkg"}.
        UnityPlayer.UnitySendMessage("SArFramework", "AppStart", createResourcePackagePath(getIntent()));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("SArFramework,");
        stringBuffer.append("AppStart,");
        stringBuffer.append(createResourcePackagePath(getIntent()));

    }


    private void initMessageData() {
        StatisticsDurationInfo computeInfo = new StatisticsDurationInfo();
        computeInfo.startTime = ArshowDateUtil.getTime();
        StatisticsCountInfo statisticsUnityInfo = new StatisticsCountInfo();
        statisticsUnityInfo.startTime = ArshowDateUtil.getTime();

    }

    private void registerUnityReceiver(String action, BroadcastReceiver broadcastReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initBluetoothReceiver() {
        UnityBluetoothFactory unityBluetoothFactory = new UnityBluetoothFactory(this);
        // The factory's map is keyed by the NewUnityConstant names; each receiver is registered
        // for one action here and unregistered by the same key in onDestroy.
        stringBroadcastReceiverMap = unityBluetoothFactory.setReceviceMap();
        registerUnityReceiver(TransferdataKey.UNTIYSEND, stringBroadcastReceiverMap.get(NewUnityConstant.OPENBLUERECEVICE));
        registerUnityReceiver(TransferdataKey.MESSAGEDATA, stringBroadcastReceiverMap.get(NewUnityConstant.GETMESSAGE));
        registerUnityReceiver(TransferdataKey.BLUETOOTHRESULT, stringBroadcastReceiverMap.get(NewUnityConstant.RESULTBLUERECEVICE));
    }

    private void getBundleData() {
        Intent intent = getIntent();
        // activityName names the calling screen and decides the result in setResult.
        arShow = intent.getIntExtra("arShow", -1);
        activityName = intent.getStringExtra("activityName");
    }


    private String createResourcePackagePath(Intent intent) {
        // Besides building the JSON, this assigns resourcePackage, which initBinPackage and the
        // countdown later read; the extra's key is the nested class's simple name,
        // "ResourcePackage".
        resourcePackage = intent.getParcelableExtra(ResourcePackageInfo.ResourcePackage.class.getSimpleName());
        JsonObject json = new JsonObject();
        json.addProperty("packagePath", resourcePackage.resourceURI);
        return json.toString();
    }

    public void unityMessageHandler(String str) {
        try {
            // If parsing fails, unityJson keeps its previous value (null before the first message)
            // and run is still posted with it.
            unityJson = new JSONObject(str);
            Log.e("LOGCAT", "unityJson=======" + unityJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // run executes on the UI thread because its cases act on the activity: setResult, finish
        // and broadcasts.
        runOnUiThread(this);
    }

    @Override
    public void run() {
        try {
            String type = unityJson.getString("Type");
            Log.e("LOGCAT", "Type" + type);
            // Type is read as a string and parsed as an int; a non-numeric value throws
            // NumberFormatException, which the catch below does not cover, and unknown codes do
            // nothing.
            switch (Integer.valueOf(type)) {
                case 102001:
                    sendUserInfo();
                    break;
                // Success message: the watchdog is cancelled, so it can no longer finish the
                // activity.
                case 101002:
                    shutdownTimeTask();
                    isSuccess = true;

                    break;
                case 104001:
                    // Broadcasts UNTIYSEND, the action that the OPENBLUERECEVICE receiver
                    // registered in initBluetoothReceiver listens for.
                    startConnect();
                    break;
                case 104005:
                    sendBroadcast(new Intent(TransferdataKey.STOPBLUETOOTH));
                    break;
                case 101001:
                    // Close request: the result is set before finish so the caller receives it,
                    // then the Unity player is shut down.
                    setResult();
                    finish();
                    unityPlayer.quit();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startConnect() {
        Intent intent = new Intent();
        intent.setAction(TransferdataKey.UNTIYSEND);
        sendBroadcast(intent);
    }


    /**
     * Answers a user-info request with type 202001, echoing the request's SessionId and sending
     * the account's aid, eth2 and eth5 (the last as a string) as UserId, UserName and integral.
     */
    private void sendUserInfo() {
        try {
            UnityUserMessage unityUserMessage = new UnityUserMessage();
            UnityUserMessage.UnityUserInfo unityUserInfo = new UnityUserMessage.UnityUserInfo();
            unityUserInfo.UserId = ArshowApp.app.getAccount().aid;
            unityUserInfo.UserName = ArshowApp.app.getAccount().eth2;
            unityUserInfo.integral = ArshowApp.app.getAccount().eth5 + "";
            unityUserMessage.SessionId = unityJson.getString("SessionId");
            unityUserMessage.Type = "202001";
            unityUserMessage.pamram = unityUserInfo;
            UnityPlayer.UnitySendMessage("SArFramework", "RevAppMessage", putUnityJson(unityUserMessage));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds {"SessionId":…,"Type":…,"platform":"Android","pamram":{…}}; pamram is serialised with
     * Gson and parsed back, so it is embedded as a JSON object rather than a quoted string.
     */
    public static String putUnityJson(UnityMessageBeans unityMessageBeans) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("SessionId", unityMessageBeans.SessionId);
        jsonObject.addProperty("Type", unityMessageBeans.Type);
        jsonObject.addProperty("platform", "Android");
        JsonParser jsonParser = new JsonParser();
        jsonObject.add("pamram", jsonParser.parse(new Gson().toJson(unityMessageBeans.pamram)));
        return jsonObject.toString();
    }

    @Override
    public void getmessages(Context context, Intent intent) {
        // Forwards the broadcast's "message" extra to Unity as operateType in a type 204004
        // message; SessionId is not set here.
        String message = (String) intent.getExtras().get("message");
        UnityBluetooth unityBluetooth = new UnityBluetooth();
        unityBluetooth.Type = "204004";
        UnityBluetooth.UnityBluetoothInfo unityBluetoothInfo = new UnityBluetooth.UnityBluetoothInfo();
        unityBluetoothInfo.operateType = message;
        unityBluetooth.pamram = unityBluetoothInfo;
        UnityPlayer.UnitySendMessage("SArFramework", "RevAppMessage", putUnityJson(unityBluetooth));
    }

    @Override
    public void OpenBluetooth(Context context, Intent intent) {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        // Asks the user only when Bluetooth is off; getDefaultAdapter returns null on devices
        // without Bluetooth.
        if (!mAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
    }



    @Override
    public void onResult(Context context, Intent intent) {
        UnityBluetoothResult unityBluetoothResult = new UnityBluetoothResult();
        UnityBluetoothResult.UnityBluetoothResultInfo unityBluetoothResultInfo = new UnityBluetoothResult.UnityBluetoothResultInfo();
        unityBluetoothResult.Type = "204001";
        unityBluetoothResult.SessionId = "";
        // The int result extra becomes a string, e.g. 3 becomes "3" and a missing extra "-1";
        // SessionId is sent empty.
        unityBluetoothResultInfo.result = "" + intent.getIntExtra(TransferdataKey.BLUETOOTHRESULT_DATAKEY, -1);
        unityBluetoothResult.pamram = unityBluetoothResultInfo;
        UnityPlayer.UnitySendMessage("SArFramework", "RevAppMessage", putUnityJson(unityBluetoothResult));
    }

    /**
     * Download callbacks from OnDownloadBinListener do nothing in this activity.
     */
    @Override
    public void onDownload() {

    }

    @Override
    public void onDone(Object obj) {

    }

    @Override
    public void onCancel(String cur) {

    }

    /**
     * Nulls both fields after cancelling, so a second call, such as onDestroy after type 101002,
     * does nothing.
     */
    public void shutdownTimeTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same three receivers that initBluetoothReceiver registered, looked up by
        // the same map keys.
        shutdownTimeTask();
        unregisterReceiver(stringBroadcastReceiverMap.get(NewUnityConstant.GETMESSAGE));
        unregisterReceiver(stringBroadcastReceiverMap.get(NewUnityConstant.OPENBLUERECEVICE));
        unregisterReceiver(stringBroadcastReceiverMap.get(NewUnityConstant.RESULTBLUERECEVICE));

    }
}
