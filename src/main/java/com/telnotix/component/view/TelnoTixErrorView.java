package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The page shown in place of a list that has nothing to show.
 */
public class TelnoTixErrorView extends TextView {

    /**
     * Only the layout constructor exists, so it is built from XML.
     */
    public TelnoTixErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
