/*
 * JavaScript bridge between a lottery web page in a WebView and the app. getAppkeyAndSignature
 * parses the page's prize-claim JSON into a LuckDrawInfo and returns it as a one-item "biz" array
 * inside an envelope with appkey, signature, a timestamp in seconds and device fields.
 * goToMyOrderView shows a full-screen confirm popup that opens the order list. getUserInfo returns
 * the account id, points and sid, and updataUserIntegral stores new points, broadcasts "luckdraw"
 * and saves the account. setFragment must run before the popup or points calls, and setSid before
 * getUserInfo, because both fields start out null.
 */
package com.obbefen.arleague.arshow.htmlinterf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.constants.arprogramme.ARSchemeConstant;
import com.obbefen.arleague.arshow.mvp.bean.luckdraw.LuckDrawInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.view.fragment.luckdraw.LuckDrawFragment;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderActivity;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.signature.SignatureUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * client与js交互类
 */

public class LuckArawJsInterface {
    public LuckDrawFragment luckDrawFragment;
    public static int STARTUPDATAADDRESS_REQUESTCODE = 10010;//请求码
    public static int STARTUPDATAADDRESS_RESULTCODE = 10086;//结果码
    public static String INTENTKEY_ISADDSUCCESS = "isAddSuccess";//添加信息是否成功
    /**
     * arclient用户id
     */
    private String sid;

    /**
     * Stored as given and returned by getUserInfo under "sid".
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * 获取到h5发过来的访问必要参数
     *
     * @param result h5发过来的用户领奖信息
     */
    @JavascriptInterface
    public String getAppkeyAndSignature(String result) {
        // Gson fills only keys that match LuckDrawInfo fields, so other keys are dropped from
        // "biz", but the signature still covers the full raw string.
        LuckDrawInfo luckDrawInfo = new Gson().fromJson(result, LuckDrawInfo.class);
        ArrayList<LuckDrawInfo> luckDrawInfos = new ArrayList<>();
        // Wrapped in a list so "biz" serializes as a JSON array holding exactly one record.
        luckDrawInfos.add(luckDrawInfo);
        return addProperty(result, luckDrawInfos);
    }

    /**
     * 跳转到我的订单页面
     */
    @JavascriptInterface
    public void goToMyOrderView() {
        // Methods marked @JavascriptInterface are called on a WebView background thread, so the
        // popup is posted to the UI thread.
        luckDrawFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPopu(luckDrawFragment.activity);
            }
        });

    }

    /**
     * 添加属性
     */
    public String addProperty(String result, List<LuckDrawInfo> luckDrawInfos) {
        // The envelope fields are added first and JsonObject keeps insertion order, so "biz" comes
        // last in the returned string.
        JsonObject jo = getJsonObject(result);
        // The list goes through Gson text and back through JsonParser to get a JsonElement tree
        // that can be nested in the envelope.
        jo.add("biz", new JsonParser().parse(new Gson().toJson(luckDrawInfos)));
        return jo.toString();
    }

    private JsonObject getJsonObject(String result) {
        String ultimatelyString = result.trim();
        String comma = "\\,";
        String colon = "\\:";
        String brace_left = "\\{";
        String quotation = "\"";
        String brace_right = "\\}";
        ultimatelyString = ultimatelyString.replaceAll(comma, "").replaceAll(colon, "").replaceAll(quotation, "").replaceAll(brace_left,"").replaceAll(brace_right,"");
        Log.e("LOGCAT", "分割后的字符串：：" + ultimatelyString);
        JsonObject jo = new JsonObject();
        jo.addProperty("appkey", "YOUR_APP_KEY");
        // The signature is computed over the original untrimmed input, not over the envelope or
        // the "biz" array.
        jo.addProperty("signature", SignatureUtil.getSign("YOUR_APP_SECRET",result));
        // Integer division yields whole seconds, e.g. 1234567890123 ms becomes "1234567890".
        jo.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
        jo.addProperty("sts", "");
        jo.addProperty("model", "android");
        jo.addProperty("rmk", "");
        jo.addProperty("apkVersion", ArshowContextUtil.getVersionName(ArshowApp.app));
        jo.addProperty("registerID", ArshowApp.device.registerID);
        return jo;
    }


    /**
     * 提示做标记
     */
    public void showPopu(Activity activity) {
        View popuContentView = View.inflate(activity, R.layout.layout_populuckdraw, null);
        final View ll_luckdraw = popuContentView.findViewById(R.id.ll_luckdraw);
        TextView tv_confirm = (TextView) popuContentView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) popuContentView.findViewById(R.id.tv_cancel);
        // Width and height of -1 are MATCH_PARENT, so the popup covers the window, and focusable
        // true lets it take key events such as back.
        final PopupWindow pwContactMode = new PopupWindow(popuContentView, -1, -1, true);
        pwContactMode.setBackgroundDrawable(new BitmapDrawable());
        pwContactMode.setOutsideTouchable(false);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luckDrawFragment.startActivity(new Intent(luckDrawFragment.getActivity(), MyOrderActivity.class));
                pwContactMode.dismiss();

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwContactMode.dismiss();
            }
        });
        // A touch outside the ll_luckdraw box dismisses the popup: with the box at left 100 and
        // right 600, a tap at x 50 closes it. Returning false lets the touch still reach the
        // views.
        pwContactMode.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                if (pwContactMode.isShowing() && (eventX < ll_luckdraw.getLeft() || eventX > ll_luckdraw.getRight() || eventY < ll_luckdraw.getTop() || eventY > ll_luckdraw.getBottom()))
                    pwContactMode.dismiss();
                return false;
            }
        });
        // Anchored on the activity's content view, CENTER gravity with zero offsets centres the
        // popup in the window.
        View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        pwContactMode.showAtLocation(v, Gravity.CENTER, ARSchemeConstant.INT_ZERO, ARSchemeConstant.INT_ZERO);
    }


    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public String getUserInfo(){
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("aid",ArshowApp.app.getAccount().aid);
        jsonObject.addProperty("integral",ArshowApp.app.getAccount().eth5);
        jsonObject.addProperty("sid",sid);
        jsonObject.addProperty("appkey","YOUR_APP_KEY");
        return jsonObject.toString();
    }


    public void setFragment(LuckDrawFragment fragment) {
        this.luckDrawFragment = fragment;
    }

    /**
     * 更新用户的积分，提供h5调用的接口
     */
    @JavascriptInterface
    public void updataUserIntegral(String integralCount) {
        // Integer.valueOf throws NumberFormatException on text such as "12a", which leaves the
        // account, the broadcast and the database untouched.
        ArshowApp.app.getAccount().eth5 = Integer.valueOf(integralCount);
        // The broadcast is posted to the UI thread while the save below runs on the calling
        // thread, so the save may finish before "luckdraw" receivers are notified.
        luckDrawFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("luckdraw");
                luckDrawFragment.getActivity().sendBroadcast(intent);
            }
        });
        try {
            // Saves the whole account with its new points. A DbException is printed and not
            // rethrown, so the in-memory value stays changed.
            ArshowDbManager.dbManager.update(ArshowApp.app.getAccount());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
