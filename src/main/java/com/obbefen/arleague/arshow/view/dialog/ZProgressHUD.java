/*
 * A loading dialog built in code: a spinner, a hidden failure icon and a message line on a dark
 * rounded panel. show resets it to the spinner and the stored message; dismissWithFailure swaps in
 * the icon and failure text and posts a delayed close on the message view. Both show and dismiss
 * remove that delayed task, so a pending failure close cannot hide a dialog that was shown again.
 * getInstance keeps one static dialog and builds a new one when called with a different Context.
 */
package com.obbefen.arleague.arshow.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;

/**
 * 加载中的提示框：一个转圈和一行文字。dismissWithFailure 先换成失败图标和文字，停留片刻再关闭。
 * getInstance 对同一个 Context 返回同一个对象，所以 show 和 dismiss 可以各自调用 getInstance。
 */
public class ZProgressHUD extends Dialog {

    private static final String DEFAULT_MESSAGE = "加载中...";
    private static final String DEFAULT_FAILURE = "加载失败";
    // 失败提示停留的时间
    private static final long FAILURE_DELAY = 1000;

    /**
     * Shared by all getInstance callers and compared with the caller's Context by identity.
     */
    private static ZProgressHUD instance;
    private Context context;
    private ProgressBar pb_loading;
    private ImageView iv_failure;
    private TextView tv_message;
    // show 时显示的文字；失败文字只在 dismissWithFailure 里临时替换
    private String message = DEFAULT_MESSAGE;

    /**
     * Posted on tv_message, so it runs on the UI thread once FAILURE_DELAY (1000 ms) has passed.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public ZProgressHUD(Context context) {
        super(context, R.style.progress_dialog);
        this.context = context;
        // Only outside touches are blocked; other cancel behaviour stays at the Dialog default.
        setCanceledOnTouchOutside(false);
        setContentView(createContentView(context));
    }

    /**
     * Context 换了（例如换了一个 Activity）就新建一个。
     */
    public static ZProgressHUD getInstance(Context context) {
        // Uses != on the Context, so two different objects always give a new dialog even if they
        // are alike.
        if (instance == null || instance.context != context) {
            instance = new ZProgressHUD(context);
        }
        return instance;
    }

    private View createContentView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setMinimumWidth((int) (100 * density));
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB with alpha 0xCC (204 of 255) over black, a mostly opaque dark panel.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(background);

        int iconSize = (int) (40 * density);
        pb_loading = new ProgressBar(context);
        layout.addView(pb_loading, new LinearLayout.LayoutParams(iconSize, iconSize));

        iv_failure = new ImageView(context);
        iv_failure.setImageResource(android.R.drawable.ic_dialog_alert);
        iv_failure.setVisibility(View.GONE);
        layout.addView(iv_failure, new LinearLayout.LayoutParams(iconSize, iconSize));

        tv_message = new TextView(context);
        tv_message.setTextColor(Color.WHITE);
        tv_message.setTextSize(14);
        tv_message.setGravity(Gravity.CENTER);
        tv_message.setText(DEFAULT_MESSAGE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (8 * density);
        layout.addView(tv_message, lp);
        return layout;
    }

    public ZProgressHUD setMessage(String message) {
        // Kept in a field as well, because show writes this text back after a failure message
        // replaced it.
        this.message = message;
        tv_message.setText(message);
        return this;
    }

    /**
     * 每次显示都回到转圈状态和 setMessage 的文字，取消还没执行的延时关闭。
     */
    @Override
    public void show() {
        // Drops a close that an earlier dismissWithFailure scheduled, which would otherwise hide
        // this showing a second later.
        tv_message.removeCallbacks(dismissTask);
        pb_loading.setVisibility(View.VISIBLE);
        iv_failure.setVisibility(View.GONE);
        tv_message.setText(message);
        super.show();
    }

    public void dismissWithFailure() {
        dismissWithFailure(DEFAULT_FAILURE);
    }

    /**
     * 没在显示时直接关闭（什么也不显示）。
     */
    public void dismissWithFailure(String message) {
        if (!isShowing()) {
            // Still calls dismiss so that any pending task is cleared.
            dismiss();
            return;
        }
        pb_loading.setVisibility(View.GONE);
        iv_failure.setVisibility(View.VISIBLE);
        tv_message.setText(message);
        // The failure state stays up for FAILURE_DELAY, then dismissTask closes it unless show
        // runs first.
        tv_message.postDelayed(dismissTask, FAILURE_DELAY);
    }

    @Override
    public void dismiss() {
        // Clears the delayed close on every dismiss, so none is left to fire after the dialog
        // closes by another path.
        tv_message.removeCallbacks(dismissTask);
        super.dismiss();
    }
}
