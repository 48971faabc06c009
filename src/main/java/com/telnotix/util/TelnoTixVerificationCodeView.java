/*
 * An EditText for the numeric SMS code: the constructor limits input to CODE_LENGTH digits and
 * registers a watcher that passes the whole text to the listener whenever an edit leaves it
 * exactly that long.
 */
package com.telnotix.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry of the SMS code: once all its digits are entered, the listener gets the code.
 */
public class TelnoTixVerificationCodeView extends EditText {

    public static final int CODE_LENGTH = 6;

    public interface OnCodeFinishListener {
        void onCodeFinish(String code);
    }

    private OnCodeFinishListener listener;

    public TelnoTixVerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length filter makes six the maximum as well, so every edit that ends on a
                // full code fires again, such as retyping the last digit; with no listener set the
                // text is only kept.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onCodeFinish(s.toString());
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }
}
