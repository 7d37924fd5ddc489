/*
 * Callback that receives recognised text together with the caller's message type.
 */
package cn.galdavex.cloud;

public interface OnVoiceListener {
	void endVoice(int msgType, String words);
}
