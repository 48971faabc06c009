/*
 * Shows the quantity layout in a plain Dialog with the given number filled in. The cancel and
 * confirm views are exposed without listeners, so callers attach their own and call dismissDialog
 * to close it.
 */
package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ecmoban.android.novochina.R;

/**
 * Asks for a goods quantity: the number field with cancel and confirm.
 */
public class EditNumDialog {

    public View cancelView;
    public View confirmView;
    public EditText numberEdit;
    private final Dialog dialog;

    public EditNumDialog(Context context, String number) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_edit_num);
        cancelView = dialog.findViewById(R.id.edit_num_cancel);
        confirmView = dialog.findViewById(R.id.edit_num_confirm);
        numberEdit = (EditText) dialog.findViewById(R.id.edit_num_text);
        numberEdit.setText(number);
        // Puts the cursor after the last character; number must not be null.
        numberEdit.setSelection(number.length());
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
