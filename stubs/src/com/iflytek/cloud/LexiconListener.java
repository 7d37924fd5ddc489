// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the result of a word list upload.
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
