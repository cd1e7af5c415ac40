/*
 * Chat input bar with a text box, a hold-to-talk voice panel and a panel of extra actions, all
 * reported to a ChatView that the host sets with setChatView. The bar is in one InputMode at a
 * time. updateView first undoes the current mode in leavingCurrentState and then applies the new
 * one, so each mode only shows its own widgets and restores what it hid. Typing switches between
 * the send and add buttons and sends a typing notice to the ChatView at most once per two seconds.
 */
package ccc.ooo.cn.yiyapp.im.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;

import com.tencent.qcloud.presentation.viewfeatures.ChatView;

/**
 * 聊天输入栏：文字、按住说话和更多功能面板
 */
public class ChatInput extends LinearLayout implements TextWatcher, View.OnClickListener {

    /**
     * 正在输入通知的最短间隔（毫秒）
     */
    private static final long TYPING_INTERVAL = 2000;

    private EditText editText;
    private TextView voicePanel;
    private View btnVoice;
    private View btnSend;
    private View btnAdd;
    private View morePanel;
    private ChatView chatView;
    /**
     * Starts as NONE, so the first switch has nothing to undo.
     */
    private InputMode inputMode = InputMode.NONE;
    /**
     * Time of the last typing notice, 0 until the first one, so the first non-empty change always
     * notifies.
     */
    private long lastTypingTime;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates into this layout itself, so the lookups in initView find the child views.
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        editText = findViewById(R.id.et_input);
        voicePanel = findViewById(R.id.voice_panel);
        btnVoice = findViewById(R.id.btn_voice);
        btnSend = findViewById(R.id.btn_send);
        btnAdd = findViewById(R.id.btn_add);
        morePanel = findViewById(R.id.more_panel);
        editText.addTextChangedListener(this);
        // Focusing the text box moves the bar to TEXT mode, which closes the more panel if it is
        // open.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) updateView(InputMode.TEXT);
        });
        // One listener serves all these buttons; onClick tells them apart by view id.
        for (int id : new int[]{R.id.btn_voice, R.id.btn_send, R.id.btn_add, R.id.btn_image, R.id.btn_photo,
                R.id.btn_video_call, R.id.btn_voice_call, R.id.btn_gift, R.id.btn_file, R.id.btn_video}) {
            findViewById(id).setOnClickListener(this);
        }
        // 按下开始录音，松开（或手势被取消）结束并发送
        voicePanel.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    voicePanel.setText(R.string.chat_release_send);
                    chatView.startSendVoice();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    voicePanel.setText(R.string.chat_press_talk);
                    chatView.endSendVoice();
                    break;
            }
            // Returning true consumes the down event, so the panel keeps receiving the up or
            // cancel event that ends recording.
            return true;
        });
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /**
     * 不提供语音输入
     */
    public void hideVoice() {
        btnVoice.setVisibility(GONE);
    }

    public void setInputMode(InputMode mode) {
        updateView(mode);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    private void updateView(InputMode mode) {
        // Asking for the current mode does nothing, e.g. a repeated focus event does not hide and
        // reshow the keyboard.
        if (mode == inputMode) return;
        leavingCurrentState();
        inputMode = mode;
        switch (mode) {
            case TEXT:
                // The keyboard is only requested if the box actually took focus.
                if (editText.requestFocus()) {
                    getInputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case VOICE:
                // Voice mode hides the text box and send button and shows add in their place;
                // leaving it restores the box and recomputes send versus add from the text.
                editText.setVisibility(GONE);
                voicePanel.setVisibility(VISIBLE);
                btnSend.setVisibility(GONE);
                btnAdd.setVisibility(VISIBLE);
                break;
            case MORE:
                morePanel.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private void leavingCurrentState() {
        switch (inputMode) {
            case TEXT:
                // Dropping focus as well as the keyboard means a later touch on the box fires the
                // focus listener again.
                getInputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.clearFocus();
                break;
            case VOICE:
                voicePanel.setVisibility(GONE);
                editText.setVisibility(VISIBLE);
                // setText may have changed the text while the box was hidden, so the buttons are
                // recomputed.
                updateSendButton();
                break;
            case MORE:
                morePanel.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 有文字时显示发送按钮，否则显示更多按钮
     */
    private void updateSendButton() {
        // e.g. one typed character shows send and hides add, and clearing the box reverses this.
        boolean hasText = editText.getText().length() > 0;
        btnSend.setVisibility(hasText ? VISIBLE : GONE);
        btnAdd.setVisibility(hasText ? GONE : VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSendButton();
        long now = System.currentTimeMillis();
        // With a notice at 10000 ms, a keystroke at 11500 ms is skipped (1500 is not above 2000),
        // and one at 12100 ms notifies and resets the time; deleting down to empty never notifies.
        if (s.length() > 0 && chatView != null && now - lastTypingTime > TYPING_INTERVAL) {
            lastTypingTime = now;
            chatView.sending();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_voice) {
            // The voice button toggles between voice and text mode, and text mode also raises the
            // keyboard.
            updateView(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
        } else if (id == R.id.btn_add) {
            // The add button toggles the more panel; closing it returns to NONE, with no keyboard.
            updateView(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
        } else if (id == R.id.btn_send) {
            chatView.sendText();
        } else if (id == R.id.btn_image) {
            chatView.sendImage();
        } else if (id == R.id.btn_photo) {
            chatView.sendPhoto();
        } else if (id == R.id.btn_video_call) {
            chatView.requestVideo();
        } else if (id == R.id.btn_voice_call) {
            chatView.requestVoice();
        } else if (id == R.id.btn_gift) {
            chatView.openGiftView();
        } else if (id == R.id.btn_file) {
            chatView.sendFile();
        } else if (id == R.id.btn_video) {
            chatView.videoAction();
        }
    }

    public enum InputMode {
        TEXT,
        VOICE,
        EMOTICON,
        MORE,
        NONE,
    }
}
