/*
 * Wraps an iFlytek speech recognizer for dictation: speak() applies settings from a private
 * SharedPreferences file, then either shows the SDK's recognizer dialog or listens without UI,
 * depending on the iat_show preference. Each partial result is parsed and stored by its sequence
 * number, and printResult joins all stored pieces in order. On the dialog path the joined text
 * goes, with the msgType given to speak(), to the OnVoiceListener passed at construction.
 * uploadWords sends a word list to the service as a user lexicon. Status and errors are shown as
 * toasts on the stored context.
 */
package cn.galdavex.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.unity.UnityUserWord;
import com.obbefen.arleague.arshow.constants.ResourceConstant;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XfyunSummon {
	// 语音听写对象
	private SpeechRecognizer mIat;
	// 语音听写UI
	private RecognizerDialog mIatDialog;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	/**
	 * Receives the joined text on the dialog path; onResult calls it without a null check, so it
	 * must be non-null.
	 */
	private OnVoiceListener voiceListener;
	private SharedPreferences mSharedPreferences;
	// 引擎类型
	private String mEngineType = "cloud";
	private Context context;
	/**
	 * Set by speak() so the dialog callbacks can tell the listener which request the text belongs
	 * to.
	 */
	private int msgType;
	/**
	 * Holds the last return code from startListening or updateLexicon; zero means the call was
	 * accepted.
	 */
	private int ret;

	public XfyunSummon(Context context, OnVoiceListener voiceListener) {
		this.voiceListener = voiceListener;
		// 初始化识别无UI识别对象
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		SpeechUtility.createUtility(context, "appid=" + "YOUR_APP_ID"
				+ ",force_login=true");
		// Created after createUtility so the SDK already has the app id; the dialog below shares
		// the same init listener.
		mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
		// 初始化听写Dialog
		mIatDialog = new RecognizerDialog(context, mInitListener);
		// The preferences file is named after this class; speak, hideDialog and setParam read
		// every setting from it and fall back to defaults when a key is absent.
		mSharedPreferences = context.getSharedPreferences(getClass()
				.getSimpleName(), Context.MODE_PRIVATE);
		this.context = context;
	}

	/**
	 * 开始说话
	 * 
	 * @param msgType
	 *            消息类型
	 */
	public void speak(int msgType) {
		this.msgType = msgType;
		// Cleared so a new session does not append to the previous session's text.
		mIatResults.clear();
		// Parameters are applied again before each session, so preference changes take effect
		// without recreating this object.
		setParam();
		boolean isShowDialog = mSharedPreferences.getBoolean("iat_show", true);
		// When iat_show was never stored, the dialog path is used.
		if (isShowDialog) {
			// 显示听写对话框
			mIatDialog.setListener(mRecognizerDialogListener);
			mIatDialog.show();
			Toast.makeText(context, "请开始说话", Toast.LENGTH_SHORT).show();
		} else {
			// 不显示听写对话框
			ret = mIat.startListening(mRecognizerListener);
			if (ret != 0) {
				Toast.makeText(context, "听写失败，请重试", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(context, "请开始说话", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 隐藏dialog
	 */
	public void hideDialog() {
		boolean isShowDialog = mSharedPreferences.getBoolean("iat_show", true);
		// Checks the same preference as speak(), so the dialog is dismissed only when the dialog
		// path is the one in use.
		if (isShowDialog&&mIatDialog != null) {
			mIatDialog.dismiss();
		}
	}

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// A nonzero code means the recognizer or dialog failed to initialise.
			if (code != 0) {
				Toast.makeText(context, "初始化失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 词典更新监听器。
	 */
	private LexiconListener mLexiconListener = new LexiconListener() {

		@Override
		public void onLexiconUpdated(String lexiconId, SpeechError error) {
			// Handles failures reported after updateLexicon has accepted the upload.
			if (error != null) {
				Log.e(getClass().getSimpleName(), error.toString());
				Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * 上传常用词
	 */
	public void uploadWords(List<String> wordList) {
		mIat.setParameter("engine_type", "cloud");
		mIat.setParameter("text_encoding", "utf-8");
		// Builds one word group that holds the whole list; Gson turns it into the JSON sent as the
		// userword lexicon.
		UnityUserWord userword = new UnityUserWord();
		UnityUserWord.UserWord wordInfo = new UnityUserWord.UserWord();
		wordInfo.name = "我的常用词";
		wordInfo.words.addAll(wordList);
		userword.userword.add(wordInfo);
		String resultWords = new Gson().toJson(userword);
		ret = mIat.updateLexicon("userword", resultWords, mLexiconListener);
		// A nonzero code means updateLexicon did not accept the upload.
		if (ret != 0) {
			Log.e(getClass().getSimpleName(), "上传热词失败,错误码：" + ret);
			Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(com.iflytek.cloud.RecognizerResult results,
				boolean isLast) {
			// Every callback, including the isLast one, is parsed and forwarded.
			final String words = printResult(results);
			// Because printResult returns all text gathered so far, the listener can be called
			// several times in one session with a growing string, e.g. "hello" and then "hello
			// world".
			voiceListener.endVoice(msgType, words);
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			Toast.makeText(context, error.getPlainDescription(true),
					Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			Toast.makeText(context, "开始说话", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SpeechError error) {
			Toast.makeText(context, error.getPlainDescription(true),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			Toast.makeText(context, "结束说话", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// The return value is dropped, so the text only accumulates in mIatResults.
			printResult(results);
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// This runs on every volume update, so toasts keep being queued while the user speaks.
			Toast.makeText(context, "当前正在说话，音量大小：" + volume + " 返回音频数据："+data.length, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * Stores one result's text under its sn and returns all stored pieces joined in the order each
	 * sn first arrived.
	 */
	private String printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			// If the JSON cannot be parsed, sn stays null and the text is stored under a null key,
			// which LinkedHashMap allows.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A repeated sn replaces its earlier text but keeps its first position; e.g. sn 1 "hello",
		// sn 2 " wrld", then sn 2 " world" gives "hello world".
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		return resultBuffer.toString();
	}

	/**
	 * 参数设置
	 */
	private void setParam() {
		// 清空参数
		mIat.setParameter("params", null);

		// 设置听写引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// 设置语言区域
		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// Only "en_us" selects English; any other value, including the default "mandarin", selects
		// Chinese and is passed on as the accent.
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos",
				mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos",
				mSharedPreferences.getString("iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt",
				mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter("audio_format", "wav");
		// Each session records to the same file name under the path from ResourceConstant.
		mIat.setParameter("asr_audio_path",
				ResourceConstant.getResourcePath() + "iat.wav");

		// 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
		mIat.setParameter("asr_dwa",
				mSharedPreferences.getString("iat_dwa_preference", "0"));
	}
}
