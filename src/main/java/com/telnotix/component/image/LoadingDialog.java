package com.telnotix.component.image;

import android.app.ProgressDialog;
import android.content.Context;

import com.telnotix.component.image.listener.ApiResponseListener;

/**
 * The "loading" spinner shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中...");
    }

    /**
     * The dialog sends no requests of its own, so it has no answers to hand on.
     */
    public void addResponseListener(ApiResponseListener listener) {
    }

    public void setShowing(boolean showing) {
        // Every true calls show(); dismiss() runs only while the dialog is showing.
        if (showing) {
            show();
        } else if (isShowing()) {
            dismiss();
        }
    }
}
