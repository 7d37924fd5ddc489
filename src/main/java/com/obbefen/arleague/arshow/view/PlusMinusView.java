/*
 * Builds a quantity stepper in code: a horizontal row with a minus button, a numeric text field
 * and a plus button, sized and styled from PlusMinusView attributes. The buttons step the count
 * between 1 and maxNumbver. A typed value is applied when the Done action fires or when the
 * keyboard is found hidden during measuring. Each change is reported through OnPlusMinusListener
 * with a PLUS, MINUS or EDIT state. afterTextChanged keeps plusMinusNumber in step with the field
 * text, and visiableOption records where the keyboard-hide check has got to.
 */
package com.obbefen.arleague.arshow.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PlusMinusView extends LinearLayout implements View.OnClickListener,
        TextView.OnEditorActionListener, ViewTreeObserver.OnGlobalLayoutListener, TextWatcher {
    /**
     * Starting count, and the value getPlusMinusNumber returns when the field is empty.
     */
    private static final int DEFAULT_NUMBER = 1;
    private float pmv_width;
    private float pmv_height;
    private float pmv_textSize;
    private Drawable pmv_background;
    private float pmv_numberWidth;
    private ImageButton btn_plus;
    private ImageButton btn_minus;
    private EditText et_number;

    private ViewGroup.LayoutParams lp;
    private LayoutParams numberParams;

    /**
     * Current count. It is written by the buttons, the setter, the Done action, afterTextChanged
     * and the keyboard-hide check.
     */
    private int plusMinusNumber = DEFAULT_NUMBER;
    /**
     * Only the plus button clamps to this bound; typed values are limited only by the
     * five-character length filter.
     */
    private int maxNumbver = 99999;

    private OnPlusMinusListener listener;
    /**
     * Reset to true on each click that has a listener, and set to false when that click hits the
     * floor or the ceiling. EDIT reports pass whatever value the last click left here.
     */
    private boolean enable = true;

    /**
     * 0 until the first measure pass that finds the keyboard hidden, then 1. It is set back to 1
     * whenever the field is emptied.
     */
    private int visiableOption;
    /**
     * The activity's decor view, used to read the visible window frame and to hold the global
     * layout listener.
     */
    private View rootView;

    /**
     * PLUS and MINUS are stored as button tags so onClick can tell the buttons apart; EDIT marks
     * typed values.
     */
    public enum PlusMinusSate {
        PLUS, MINUS, EDIT
    }

    public PlusMinusView(Context context) {
        super(context);
        init(context, null);
    }

    public PlusMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlusMinusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the styleable by index: 0 is the number width, 1 the button width, 2 the height, 3 the
     * button background and 4 the text size. The number width and text size fall back to raw pixel
     * values of 25 and 12.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.PlusMinusView);
        pmv_numberWidth = ta.getDimension(0, 25);
        pmv_width = ta.getDimension(1,
                ArshowContextUtil.dp2px(50));
        pmv_height = ta.getDimension(2,
                ArshowContextUtil.dp2px(20));
        pmv_background = ta.getDrawable(3);
        pmv_textSize = ta.getDimension(4, 12);
        ta.recycle();
        // The views must exist before initListener runs, since it attaches to them and to
        // rootView.
        initView(context);
        initListener();

    }

    private void initListener() {
        btn_plus.setOnClickListener(this);
        btn_minus.setOnClickListener(this);
        et_number.setOnEditorActionListener(this);
        et_number.addTextChangedListener(this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void initView(Context context) {

        btn_plus = new ImageButton(context);
        btn_plus.setTag(PlusMinusSate.PLUS);

        btn_minus = new ImageButton(context);
        btn_minus.setTag(PlusMinusSate.MINUS);

        btn_plus.setImageDrawable(getResources().getDrawable(R.drawable.plus));
        // setBackground exists only from API 16, so older releases use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            btn_plus.setBackground(pmv_background);
        } else {
            btn_plus.setBackgroundDrawable(pmv_background);
        }

        btn_minus.setImageDrawable(getResources().getDrawable(R.drawable.minus));
        if (Build.VERSION.SDK_INT >= 16) {
            btn_minus.setBackground(pmv_background);
        } else {
            btn_minus.setBackgroundDrawable(pmv_background);
        }

        et_number = new EditText(context);
        et_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, pmv_textSize);
        et_number.setTextColor(getResources().getColor(R.color.txt_1EBF62));
        et_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_number.setMaxLines(1);
        // Five characters allow at most 99999, which matches the default maximum and keeps
        // Integer.parseInt inside int range.
        InputFilter[] filters = {new InputFilter.LengthFilter(5)};
        et_number.setFilters(filters);

        // The count starts at 1, the floor, so there is nothing to subtract yet.
        btn_minus.setEnabled(false);

        // The text is set before initListener adds the TextWatcher, so afterTextChanged does not
        // run for this initial value.
        et_number.setText((plusMinusNumber) + "");
        et_number.setSelection(et_number.getText().length());
        et_number.setGravity(Gravity.CENTER);
        et_number.setPadding(0, 2, 0, 0);
        et_number.setBackgroundResource(android.R.color.transparent);
        et_number.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_number.setCursorVisible(true);
        // Tints the cursor black through reflection; see setCursorDrawableColor.
        setCursorDrawableColor(et_number, getResources().getColor(R.color.black));

        this.addView(btn_minus);
        this.addView(et_number);
        this.addView(btn_plus);
        this.setGravity(Gravity.CENTER);
        // Both buttons share lp. The field gets its own width but the same height.
        lp = new LayoutParams((int) pmv_width, (int) pmv_height);
        numberParams = new LayoutParams((int) pmv_numberWidth, (int) pmv_height);

        // A context that is not an Activity makes this cast throw ClassCastException.
        rootView = ((Activity) context).getWindow().getDecorView();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stored layout params are reapplied on every pass before super measures the children,
        // so the children are always measured at the configured sizes.
        btn_plus.setLayoutParams(lp);
        btn_minus.setLayoutParams(lp);
        et_number.setLayoutParams(numberParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The keyboard-hide check runs after every measure pass of this view.
        this.listenerKeyboardHide();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            enable = true;
            PlusMinusSate state = (PlusMinusSate) v.getTag();

            switch (state) {
                case PLUS:
                    btn_minus.setEnabled(true);

                    plusMinusNumber++;

                    if (plusMinusNumber >= maxNumbver) {
                        plusMinusNumber = maxNumbver;
                        btn_plus.setEnabled(false);
                        enable = false;
                    }

                    // setText also triggers afterTextChanged, which parses the same value back
                    // into plusMinusNumber.
                    et_number.setText(plusMinusNumber + "");
                    listener.onPlusMinus(state, plusMinusNumber, enable);

                    break;
                case MINUS:
                    // Only the minus branch records a statistics event, and it does so before
                    // changing the count.
                    StatisticsModel.saveNumberEvent(StatisticsEventID.STORE_REDUCE, getContext());
                    btn_plus.setEnabled(true);
                    plusMinusNumber--;

                    if (plusMinusNumber <= 1) {
                        plusMinusNumber = 1;
                        btn_minus.setEnabled(false);
                        enable = false;
                    }

                    et_number.setText(plusMinusNumber + "");
                    listener.onPlusMinus(state, plusMinusNumber, enable);
                    break;
                default:
                    break;
            }
            et_number.setSelection(et_number.getText().length());

        }

    }

    /**
     * Reads the field text rather than plusMinusNumber. An empty field returns 1 and disables
     * minus as a side effect.
     */
    public int getPlusMinusNumber() {
        if (TextUtils.isEmpty(et_number.getText().toString())) {
            btn_minus.setEnabled(false);
            return DEFAULT_NUMBER;
        }
        return Integer.parseInt(et_number.getText().toString());
    }

    /**
     * Values of 1 or less are stored as 1, so 0 or -3 both become 1. Larger values are not clamped
     * to maxNumbver, and they re-enable both buttons. The listener is not notified.
     */
    public void setPlusMinusNumber(int plusMinusNumber) {
        if (plusMinusNumber <= 1) {
            plusMinusNumber = 1;
            btn_minus.setEnabled(false);
        } else {
            btn_minus.setEnabled(true);
            btn_plus.setEnabled(true);
        }
        this.plusMinusNumber = plusMinusNumber;
        et_number.setText(plusMinusNumber + "");
        et_number.setSelection(et_number.getText().length());
    }

    public void setPlusMinusListener(OnPlusMinusListener listener) {
        this.listener = listener;
    }

    public interface OnPlusMinusListener {
        void onPlusMinus(PlusMinusSate state, int number, boolean enable);
    }

    /**
     * The current count and the plus button's state are not rechecked against the new bound.
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumbver = maxNumber;
    }

    public int getMaxNumbver() {
        return maxNumbver;
    }

    /**
     * Replaces the backgrounds, including the styled pmv_background on both buttons.
     */
    public void setViewStyle(int plusId, int minusId, int numberId) {
        btn_plus.setBackgroundResource(plusId);
        btn_minus.setBackgroundResource(minusId);
        et_number.setBackgroundResource(numberId);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isHandle = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            if (TextUtils.isEmpty(et_number.getText())) {

                // When the kept count is above 1, the minus button keeps its current state.
                if (plusMinusNumber <= 1) {
                    btn_minus.setEnabled(false);
                }
            } else {
                int number = Integer.parseInt(et_number.getText().toString());
                if (number <= 1) {

                    plusMinusNumber = 1;
                    btn_minus.setEnabled(false);

                } else {
                    plusMinusNumber = number;
                    btn_minus.setEnabled(true);
                }

            }
            et_number.setText(plusMinusNumber + "");
            if (listener != null) {
                listener.onPlusMinus(PlusMinusSate.EDIT, plusMinusNumber, enable);
            }

            et_number.setSelection(et_number.getText().length());
            isHandle = true;
        }

        return isHandle;
    }

    /**
     * r.top + r.height() is the bottom of the visible frame. If it reaches the decor view's
     * height, nothing covers the bottom of the window and the keyboard is treated as hidden. With
     * a decor height of 1920, a frame with top 72 and height 1848 gives 1920 and passes; an
     * 800-pixel keyboard cuts the height to 1048, giving 1120, and the check is skipped.
     */
    private void listenerKeyboardHide() {
        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);

        int visibleHeight = r.top + r.height();

        if (visibleHeight >= rootView.getHeight()) {

            // The first hidden pass only moves visiableOption from 0 to 1 and returns early, which
            // also skips the listener removal below.
            if (visiableOption == 0) {
                visiableOption = 1;
                return;
            } else if (visiableOption == 1) {

                // An empty field or a lone "0" becomes "1" before parsing. Any later pass that
                // finds the keyboard hidden reports an EDIT.
                if (TextUtils.isEmpty(et_number.getText().toString())
                        || "0".equals(et_number.getText().toString().trim())) {
                    et_number.setText("1");
                    btn_minus.setEnabled(false);
                }
                plusMinusNumber = Integer.parseInt(et_number.getText().toString());
                et_number.setSelection(et_number.getText().length());
                if (listener != null) {
                    listener.onPlusMinus(PlusMinusSate.EDIT, plusMinusNumber, enable);
                }
            }

        }
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (TextUtils.isEmpty(et_number.getText().toString())) {
            visiableOption = 1;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            plusMinusNumber = Integer.parseInt(et_number.getText().toString());
            Log.e("test", plusMinusNumber + "");
        }
    }

    /**
     * Reads TextView's private cursor resource id and its editor object. It then fills the
     * editor's mCursorDrawable field with two separately loaded copies of that resource, each
     * tinted with SRC_IN. Any failure, such as a field that does not exist on the running
     * platform, is swallowed and the default cursor stays.
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        try {

            Field fCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);

            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);

            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
        }

    }

}
