/*
 * Builds a dialog entirely in code: Builder collects title, message, button texts, listeners and
 * cancel flags, and create lays out a white rounded vertical panel with an optional title, the
 * message and a row of up to two equal-width buttons, then sets it as the content of a borderless
 * ArshowDialog. Sizes are given in dp and multiplied by the display density at create time. show
 * and show(gravity) both call create, so each call makes a new dialog.
 */
package com.obbefen.arleague.arshow.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;

/**
 * 应用统一样式的提示框：标题、内容和最多两个按钮（取消在左，确定在右），用 Builder 创建。
 * 按钮有监听时只调用监听（关闭由监听自己 dismiss），没有监听时点击直接关闭对话框。
 * 没设置的标题和按钮不显示。
 */
public class ArshowDialog extends Dialog {

    public ArshowDialog(Context context) {
        super(context);
        // The title feature has to be requested before content is set, which create does later;
        // the transparent window background lets the panel's rounded corners show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static class Builder {
        private static final int COLOR_TEXT = 0xFF333333;
        private static final int COLOR_BUTTON = 0xFF19A159;
        private static final int COLOR_LINE = 0xFFDDDDDD;

        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Both flags default to true like a normal Dialog and are applied at the end of create.
         */
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            // Resource variants resolve the string right away with the builder's context.
            return setTitle(context.getString(titleId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        /**
         * A null listener is allowed and means the button only dismisses the dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * false 时返回键也关不掉，只能点按钮。
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ArshowDialog create() {
            final ArshowDialog dialog = new ArshowDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            // 16 dp in pixels, truncated; at density 3 this is 48 px.
            int padding = (int) (16 * density);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // 280 dp stops short messages from giving a narrow box; at density 2 it is 560 px.
            layout.setMinimumWidth((int) (280 * density));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(8 * density);
            layout.setBackgroundDrawable(background);

            // The title is hidden when null or empty, but the buttons below are hidden only when
            // their text is null, so an empty string still shows a blank button.
            if (!TextUtils.isEmpty(title)) {
                TextView tv_title = new TextView(context);
                tv_title.setText(title);
                tv_title.setTextSize(18);
                tv_title.setTextColor(COLOR_TEXT);
                tv_title.setGravity(Gravity.CENTER);
                tv_title.setPadding(padding, padding, padding, 0);
                layout.addView(tv_title);
            }

            // The message view is always added, even with no message set, so the panel keeps its
            // padding.
            TextView tv_message = new TextView(context);
            tv_message.setText(message);
            tv_message.setTextSize(15);
            tv_message.setTextColor(COLOR_TEXT);
            tv_message.setGravity(Gravity.CENTER);
            tv_message.setPadding(padding, padding, padding, padding);
            layout.addView(tv_message);

            // The 1 px separator and the button row exist only if at least one button was set.
            if (positiveText != null || negativeText != null) {
                View line = new View(context);
                line.setBackgroundColor(COLOR_LINE);
                layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                // Negative is added first so it sits on the left; the vertical divider goes in
                // only when both buttons exist.
                if (negativeText != null) {
                    addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, density);
                }
                if (negativeText != null && positiveText != null) {
                    View divider = new View(context);
                    divider.setBackgroundColor(COLOR_LINE);
                    buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                if (positiveText != null) {
                    addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, density);
                }
                layout.addView(buttons);
            }

            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private void addButton(final ArshowDialog dialog, LinearLayout buttons, String text,
                               final DialogInterface.OnClickListener listener, final int which, float density) {
            TextView button = new TextView(context);
            // Fixed ids let callers find a button with findViewById on the dialog after create.
            button.setId(which == DialogInterface.BUTTON_POSITIVE ? R.id.btn_dialog_positive : R.id.btn_dialog_negative);
            button.setText(text);
            button.setTextSize(16);
            button.setTextColor(COLOR_BUTTON);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open until the listener dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally between the buttons; height is 48 dp.
            buttons.addView(button, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        }

        public ArshowDialog show() {
            ArshowDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * 显示在窗口的 gravity 位置，例如 Gravity.CENTER。
         */
        public ArshowDialog show(int gravity) {
            ArshowDialog dialog = create();
            // Gravity is set on the window before show so the dialog appears at that position from
            // the start.
            dialog.getWindow().setGravity(gravity);
            dialog.show();
            return dialog;
        }
    }
}
