/*
 * Inflates the confirm layout, fills in the title and message, and sets all three buttons to
 * dismiss until a caller replaces a listener. setStyle then picks between the single OK button and
 * the pair of buttons by switching their visibility. Each setter replaces the whole click
 * listener, so a caller's listener that should close the dialog must call dismiss itself.
 */
package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;

/**
 * A message with a title and either one OK button (style 1) or a negative and a positive button
 * (style 2, the default). A button without a listener dismisses the dialog.
 */
public class ConfirmDialog extends Dialog {

    public TextView messageView;
    public TextView negativeButton;
    public TextView positiveButton;
    private final TextView okButton;
    private final View twoButtons;

    public ConfirmDialog(Context context, String title, String message) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        TextView titleView = (TextView) findViewById(R.id.confirm_title);
        titleView.setText(title);
        // An empty title hides the title view; title must not be null, since isEmpty is called on
        // it.
        titleView.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        messageView = (TextView) findViewById(R.id.confirm_message);
        messageView.setText(message);
        negativeButton = (TextView) findViewById(R.id.confirm_negative);
        positiveButton = (TextView) findViewById(R.id.confirm_positive);
        okButton = (TextView) findViewById(R.id.confirm_ok);
        twoButtons = findViewById(R.id.confirm_two_buttons);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        setOkListener(dismiss);
        setNegativeListener(dismiss);
        setPositiveListener(dismiss);
        // The two-button layout is the default; callers switch to style 1 after construction.
        setStyle(2);
    }

    public void setStyle(int style) {
        // Only 1 selects the OK button; any other value, not just 2, shows the pair.
        okButton.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
        twoButtons.setVisibility(style == 1 ? View.GONE : View.VISIBLE);
    }

    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }
}
