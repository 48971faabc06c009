package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that wraps onto as many lines as it needs.
 */
public class TelnoTixAutoReturnView extends TextView {

    public TelnoTixAutoReturnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the attributes are read, so a singleLine set in the layout is overridden.
        setSingleLine(false);
    }

    public void setContent(String content) {
        setText(content);
    }
}
