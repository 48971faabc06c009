/*
 * Shows the photo-pick layout. Only cancel is wired here, to dismiss; callers set click listeners
 * on cameraButton and albumButton.
 */
package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ecmoban.android.novochina.R;

/**
 * Offers taking a photo or choosing one from the album.
 */
public class PhotoPickDialog extends Dialog {

    public View cameraButton;
    /**
     * Has no listener here, so a tap does nothing until a caller adds one.
     */
    public View albumButton;

    public PhotoPickDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_photo_pick);
        cameraButton = findViewById(R.id.photo_pick_camera);
        albumButton = findViewById(R.id.photo_pick_album);
        findViewById(R.id.photo_pick_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
