// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the dictation engine. It is created
// (onInit 0), but there is no speech service here, so listening and word list uploads start and
// then report the "no speech component" error on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<String, String>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /** key 为 "params"、value 为 null 时清空全部参数 */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(SpeechError.noService());
            }
        });
        return 0;
    }

    public int updateLexicon(final String lexiconId, String lexiconContent, final LexiconListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLexiconUpdated(lexiconId, SpeechError.noService());
            }
        });
        return 0;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
