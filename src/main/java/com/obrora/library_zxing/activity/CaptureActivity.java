/*
 * Runs a decode loop driven by Handler messages whose what is R.id.decode. onResume posts the
 * first message, each failed attempt schedules the next one DECODE_INTERVAL later, and onPause
 * removes pending messages. Each attempt takes a frame from CameraManager.requestFrame and decodes
 * it with ZXing. The first decoded text is returned as "result" with RESULT_OK, and the activity
 * finishes.
 */
package com.obrora.library_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.obrora.library_zxing.R;
import com.obrora.library_zxing.camera.CameraManager;

/**
 * 二维码扫描界面：不断从相机取一帧解码，解出内容后以extra "result" 返回（RESULT_OK）。
 * 没有识别到时提示并继续扫描，用户可按返回退出。
 * 启动参数 "typeName" 是要扫的二维码类型名（如“产品”），用在提示里。
 */
public class CaptureActivity extends Activity implements Handler.Callback, View.OnClickListener {

    /**
     * 两次解码之间的间隔（毫秒）
     */
    private static final long DECODE_INTERVAL = 1000;

    /**
     * Built on the main thread with this activity as callback, so handleMessage, and therefore
     * decoding, runs on the main thread.
     */
    private final Handler handler = new Handler(this);
    /**
     * One reader serves every frame, which is why decode resets it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private TextView tv_scan_hint;
    private String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        tv_scan_hint = (TextView) findViewById(R.id.tv_scan_hint);
        findViewById(R.id.ib_back).setOnClickListener(this);
        typeName = getIntent().getStringExtra("typeName");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts or restarts the loop each time the activity comes to the front.
        handler.sendEmptyMessage(R.id.decode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop while paused; without this, delayed attempts would keep decoding in the
        // background.
        handler.removeMessages(R.id.decode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Other messages return false so the Handler falls back to its default handling.
        if (msg.what != R.id.decode) {
            return false;
        }
        // A null frame goes through decode as "not found", so the loop simply tries again.
        String text = decode(CameraManager.requestFrame());
        if (text != null) {
            Intent data = new Intent();
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // 没有识别到，提示后接着扫描
            tv_scan_hint.setText("未识别到" + typeName + "二维码，" + getString(R.string.scan_hint));
            // The loop ends only on success, on pause or when the user leaves.
            handler.sendEmptyMessageDelayed(R.id.decode, DECODE_INTERVAL);
        }
        return true;
    }

    /**
     * 解出一帧里的二维码/条码内容，没有帧或没有码时返回null
     */
    private String decode(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        // Holds one ARGB int per pixel for RGBLuminanceSource; a 640x480 frame needs 307,200 ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer turns the luminance values into the black-and-white bitmap the reader
        // scans.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return reader.decode(bitmap).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs after both success and failure, clearing the reader's state before the next
            // frame.
            reader.reset();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
