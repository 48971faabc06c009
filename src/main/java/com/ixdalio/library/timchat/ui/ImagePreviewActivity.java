/*
 * Shows a picture file at reduced size. When send is pressed, it returns the same path and the
 * state of the original checkbox to the caller, then closes.
 */
package com.ixdalio.library.timchat.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.jsmodel.MNBaseActivity;

/**
 * A picture before it is sent (extra "path"): "发送" answers the path and whether the original
 * ("原图") is to be sent.
 */
public class ImagePreviewActivity extends MNBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_image_preview);
        final String path = getIntent().getStringExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes every other pixel in each direction, so a 4000×3000 photo
        // shows as 2000×1500 at a quarter of the memory. Only the preview shrinks; the path
        // returned is the untouched file.
        options.inSampleSize = 2;
        ((ImageView) findViewById(ResourceIds.id.preview_image)).setImageBitmap(BitmapFactory.decodeFile(path, options));
        final CheckBox original = (CheckBox) findViewById(ResourceIds.id.preview_original);
        findViewById(ResourceIds.id.preview_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "isOri" holds the checkbox state at the moment of the tap.
                setResult(RESULT_OK, new Intent().putExtra("path", path).putExtra("isOri", original.isChecked()));
                finish();
            }
        });
    }
}
