// Stand-in for the Tencent IM UI kit (not served): the chat's input bar: text, send, and a "more" button that opens the replaced panel.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {
    private final EditText input;
    private final View more, send, panel;
    private AbsChatLayout chat;
    private BaseInputFragment moreFragment;
    private ComInputHandler comInputHandler;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tim_input_layout, this);
        input = findViewById(R.id.timInput);
        more = findViewById(R.id.timMore);
        send = findViewById(R.id.timSend);
        panel = findViewById(R.id.timMorePanel);
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty() || chat == null) return;
            chat.sendMessage(MessageInfoUtil.buildTextMessage(text), false);
            input.setText("");
        });
        // With no handler and no replacement fragment, the "more" button opens nothing in this
        // stub, whereas the kit falls back to its own panel of photo, camera, video and file
        // actions.
        more.setOnClickListener(v -> {
            if (panel.getVisibility() == VISIBLE) panel.setVisibility(GONE);
            else if (comInputHandler != null) comInputHandler.onClick(true);
            else showCustomInputMoreFragment();
        });
    }

    public void setChatLayout(AbsChatLayout chat) {
        this.chat = chat;
    }

    public void replaceMoreInput(BaseInputFragment fragment) {
        moreFragment = fragment;
    }

    public void showCustomInputMoreFragment() {
        if (moreFragment == null) return;
        hideIme();
        Context c = getContext();
        while (!(c instanceof FragmentActivity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        if (!moreFragment.isAdded())
            ((FragmentActivity) c).getSupportFragmentManager().beginTransaction().replace(R.id.timMorePanel, moreFragment).commitNowAllowingStateLoss();
        panel.setVisibility(VISIBLE);
    }

    public void hideSoftInput() {
        hideIme();
        panel.setVisibility(GONE);
    }

    private void hideIme() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
    }

    public EditText getInputText() {
        return input;
    }

    public void sendFace(boolean enable) {
        send.setEnabled(enable);
    }

    public void disableMoreInput(boolean disable) {
        more.setVisibility(disable ? GONE : VISIBLE);
        if (disable) panel.setVisibility(GONE);
    }

    // The stand-in's input bar has no voice, file or video action to turn off.
    public void disableAudioInput(boolean disable) {
    }

    public void disableSendFileAction(boolean disable) {
    }

    public void disableVideoRecordAction(boolean disable) {
    }

    public void setComInputHandler(ComInputHandler handler) {
        comInputHandler = handler;
    }

    /** Told with true when the "more" button asks for its panel; the handler fills it and calls showCustomInputMoreFragment(). */
    public interface ComInputHandler {
        void onClick(boolean isSet);
    }
}
