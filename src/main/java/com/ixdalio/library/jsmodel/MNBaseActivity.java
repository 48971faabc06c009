/*
 * Every screen built on this class is tracked in ActivityStack from onCreate until onDestroy. The
 * toast and progress dialog methods post their work with runOnUiThread, so background callbacks
 * can call them directly.
 */
package com.ixdalio.library.jsmodel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Base of the library's screens: toasts from any thread, a progress dialog, the transparent status
 * bar, and a place in ActivityStack.
 */
public class MNBaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets ActivityStack.finishPages and finishAll reach this screen.
        ActivityStack.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so finishing loops never see a destroyed screen.
        ActivityStack.remove(this);
        super.onDestroy();
    }

    public void showToastOnUi(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** From any thread, like dismissProgressDialog. */
    public void showProgressDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on first use and then reused, so repeated calls only change the message
                // of the one dialog.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MNBaseActivity.this);
                }
                progressDialog.setMessage(message);
                // Skips showing once the screen is finishing, since its window may be going away.
                if (!isFinishing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Safe to call when no dialog was ever shown or it is already gone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void setTransparentStatusBar() {
        // Only takes effect when a subclass calls it. Content may then draw under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
