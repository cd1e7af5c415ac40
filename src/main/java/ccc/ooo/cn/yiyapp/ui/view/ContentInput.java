/*
 * Inflates a comment input row into itself and forwards taps on send to a listener, which must
 * read the text through getText. mInputMode records whether the row is in typing mode.
 * setInputMode shows or hides the soft keyboard only when the mode changes.
 */
package ccc.ooo.cn.yiyapp.ui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.ContentInputListener;

/**
 * 评论输入栏：输入框 + 发送按钮，发送时回调 ContentInputListener.sendText()
 */
public class ContentInput extends LinearLayout {

    private final EditText mEditText;
    private ContentInputListener mListener;
    /**
     * Starts NONE. Gaining focus sets TEXT, so a later setInputMode(TEXT) returns early; losing
     * focus does not set it back.
     */
    private InputMode mInputMode = InputMode.NONE;

    public ContentInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.views_content_input, this);
        mEditText = findViewById(R.id.views_input_text);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) mInputMode = InputMode.TEXT;
            }
        });
        findViewById(R.id.views_input_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No text is passed; the listener reads it from getText.
                if (mListener != null) mListener.sendText();
            }
        });
    }

    public void setContentInputListener(ContentInputListener listener) {
        mListener = listener;
    }

    /**
     * NONE 收起软键盘，TEXT 聚焦输入框并弹出软键盘
     */
    public void setInputMode(InputMode mode) {
        // Repeating the current mode does nothing, e.g. two NONE calls hide the keyboard only
        // once.
        if (mode == mInputMode) return;
        mInputMode = mode;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            mEditText.requestFocus();
            // The system may return no manager, so the keyboard call is skipped in that case.
            if (imm != null) imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            mEditText.clearFocus();
            // Hiding needs the window token, so it has effect only while the field is attached to
            // a window.
            if (imm != null) imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Returns the field's live Editable, so edits to it change the field.
     */
    public Editable getText() {
        return mEditText.getText();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public enum InputMode {
        TEXT,
        NONE,
    }
}
