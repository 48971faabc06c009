/*
 * The chat's input bar switches among five modes. Each mode shows the voice button, the emoticon
 * panel or the more panel, and the text box in every mode except voice. Typing, the hold-to-talk
 * gestures, emoticon taps and the action buttons all call the MessageListView given by
 * setChatView. Only the typing notice checks it for null, so it must be set before any touch or
 * click.
 */
package com.ixdalio.library.timchat.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.timchat.presentation.viewfeatures.MessageListView;
import com.ixdalio.library.timchat.utils.Emoticons;

import java.io.IOException;
import java.io.InputStream;

/**
 * The chat's input bar: text with its send button, hold-to-talk voice, the emoticons, and the
 * picture, photo, video and file actions. Each action goes to the chat view's handler for it;
 * the file action asks the chat screen for a file (request 300).
 */
public class ChatInput extends LinearLayout implements View.OnClickListener {

    /**
     * TEXT is the only mode that leaves the soft keyboard alone; NONE hides every panel.
     */
    public enum InputMode {
        NONE, TEXT, VOICE, EMOTICON, MORE
    }

    private MessageListView chatView;
    private final EditText editText;
    private final View voiceTalk, emoticonPanel, morePanel, videoButton;
    /**
     * Starts at NONE without calling setInputMode, so the layout's own visibilities hold until the
     * first switch.
     */
    private InputMode inputMode = InputMode.NONE;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(ResourceIds.layout.chat_input, this);
        editText = (EditText) findViewById(ResourceIds.id.input);
        voiceTalk = findViewById(ResourceIds.id.btn_voice_talk);
        emoticonPanel = findViewById(ResourceIds.id.emoticon_panel);
        morePanel = findViewById(ResourceIds.id.more_panel);
        videoButton = findViewById(ResourceIds.id.btn_video);
        // All eight buttons share one listener and onClick tells them apart by id. A new button
        // needs its id here and a branch there.
        for (int id : new int[]{ResourceIds.id.btn_voice, ResourceIds.id.btn_emoticon, ResourceIds.id.btn_add,
                ResourceIds.id.btn_send, ResourceIds.id.btn_image, ResourceIds.id.btn_photo, ResourceIds.id.btn_video, ResourceIds.id.btn_file}) {
            findViewById(id).setOnClickListener(this);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A typing notice goes out for every change that leaves some text; clearing the
                // box sends none.
                if (chatView != null && s.length() > 0) {
                    chatView.sendTyping();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        voiceTalk.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press starts recording, and a release or a system cancel ends it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        chatView.startSendVoice();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A negative y means the finger is above the button's top edge. For
                        // example, y = -10 cancels and moving back to y = 5 resumes.
                        if (event.getY() < 0) {
                            chatView.cancelSendVoice();
                        } else {
                            chatView.resumeSendVoice();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        chatView.endSendVoice();
                        break;
                }
                // Returning true consumes the press, so the later moves and the release keep
                // coming to this listener.
                return true;
            }
        });
        addEmoticons((LinearLayout) emoticonPanel);
    }

    /** One row of 7 per line, each face from its asset emoticon/<index>.gif. */
    private void addEmoticons(LinearLayout panel) {
        LinearLayout row = null;
        for (int i = 0; i < Emoticons.EMOTICON_LABELS.length; i++) {
            // A new row starts at indexes 0, 7, 14 and so on; for example, 20 labels make rows of
            // 7, 7 and 6.
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                panel.addView(row);
            }
            ImageView face = new ImageView(getContext());
            try {
                InputStream in = getContext().getAssets().open("emoticon/" + i + ".gif");
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                face.setImageBitmap(bitmap);
            } catch (IOException e) {
                // A missing asset skips that face but keeps the index numbering. Its row then
                // holds fewer faces, and the other faces still send their own indexes.
                continue;
            }
            face.setContentDescription(Emoticons.EMOTICON_LABELS[i]);
            face.setPadding(12, 12, 12, 12);
            // A final copy of i for the listener; the face is sent as its index in text, such as
            // "3".
            final int index = i;
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatView.sendFace(String.valueOf(index));
                }
            });
            // Zero width with weight 1 shares the row's width equally among its faces.
            row.addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setChatView(MessageListView chatView) {
        this.chatView = chatView;
    }

    /** Whether the video call action is offered. */
    public void setVideoClick(boolean enabled) {
        videoButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setInputMode(InputMode mode) {
        inputMode = mode;
        voiceTalk.setVisibility(mode == InputMode.VOICE ? VISIBLE : GONE);
        editText.setVisibility(mode == InputMode.VOICE ? GONE : VISIBLE);
        emoticonPanel.setVisibility(mode == InputMode.EMOTICON ? VISIBLE : GONE);
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        // Any mode except TEXT hides the soft keyboard; switching to TEXT does not bring it up.
        if (mode != InputMode.TEXT) {
            InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.id.btn_voice) {
            // Voice toggles back to TEXT, while emoticon and more toggle back to NONE.
            setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
        } else if (id == ResourceIds.id.btn_emoticon) {
            setInputMode(inputMode == InputMode.EMOTICON ? InputMode.NONE : InputMode.EMOTICON);
        } else if (id == ResourceIds.id.btn_add) {
            setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
        } else if (id == ResourceIds.id.btn_send) {
            chatView.sendText();
        } else if (id == ResourceIds.id.btn_image) {
            chatView.sendImage();
        } else if (id == ResourceIds.id.btn_photo) {
            chatView.sendPhoto();
        } else if (id == ResourceIds.id.btn_video) {
            chatView.startVideoCall();
        } else if (id == ResourceIds.id.btn_file) {
            // The answer comes to the hosting Activity's onActivityResult with request 300. The
            // cast below requires this view's context to be an Activity.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            ((Activity) getContext()).startActivityForResult(intent, 300);
        }
    }
}
