/*
 * Stand-in for the native pitch library (libsoundstretch / libsoundtouch, loaded by UnityActivity).
 * The native process(...) call is a plain Java method here: it copies the input WAV to the output
 * unchanged (no tempo, pitch or rate change) and throws nothing.
 */
package org.norletra.jni;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 变声处理: 把inFileName的WAV按tempo、pitch(半音)和rate处理后写到outFileName
 */
public class SoundStretch {

    private static final String TAG = "SoundStretch";

    /**
     * 处理声音文件. 替身实现: 原样复制, 不变声. 失败时只记日志.
     *
     * @param tempo 速度变化(%)
     * @param pitch 音调变化(半音)
     * @param rate  播放速率变化(%)
     */
    public void process(String inFileName, String outFileName, float tempo, int pitch, float rate) {
        try {
            File in = new File(inFileName);
            File out = new File(outFileName);
            if (!in.getCanonicalPath().equals(out.getCanonicalPath())) {
                FileUtils.copyFile(in, out);
            }
        } catch (IOException e) {
            Log.e(TAG, "process " + inFileName + " -> " + outFileName + " failed", e);
        }
    }
}
