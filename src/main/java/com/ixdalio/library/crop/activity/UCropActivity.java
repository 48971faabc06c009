/*
 * onCreate reads everything from the intent once: the output address, the options Bundle, and the
 * decoded and possibly cropped bitmap, which it keeps in fields. onClick then writes that same
 * bitmap, so done never decodes the image again. Every path ends in finish with a result set
 * first, so the caller of startActivityForResult always gets an answer.
 */
package com.ixdalio.library.crop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.crop.ImageCropper;
import com.ixdalio.library.photo.FileUtils;

import java.io.OutputStream;

/**
 * Crops the input image ("1.InputUri") to the largest centred part of the aspect ratio, shows it,
 * and on "完成" writes it to "1.OutputUri" with the options' format and quality, answering the
 * output address; "取消" (or an image that cannot be read) answers RESULT_CANCELED.
 */
public class UCropActivity extends Activity implements View.OnClickListener {

    /**
     * The bitmap shown and written on done. It is the decoded source itself when no aspect ratio
     * applies.
     */
    private Bitmap cropped;
    private Uri output;
    private Bundle options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_ucrop);
        Intent intent = getIntent();
        output = intent.getParcelableExtra(ImageCropper.EXTRA_OUTPUT_URI);
        options = intent.getBundleExtra(ImageCropper.EXTRA_BUNDLE);
        // An empty Bundle lets the later lookups fall back to their defaults, JPEG and quality 90.
        if (options == null) {
            options = new Bundle();
        }
        String path = FileUtils.getPath(this, (Uri) intent.getParcelableExtra(ImageCropper.EXTRA_INPUT_URI));
        // A null path means the input address could not be resolved to a file; it is treated like
        // an unreadable picture.
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        float x = intent.getFloatExtra(ImageCropper.EXTRA_ASPECT_RATIO_X, 0);
        float y = intent.getFloatExtra(ImageCropper.EXTRA_ASPECT_RATIO_Y, 0);
        // The ratio applies only when the "set" flag is true and both parts are positive. That
        // also keeps x / y from dividing by zero. For example, 16 and 9 give a ratio of about
        // 1.78.
        cropped = intent.getBooleanExtra(ImageCropper.EXTRA_ASPECT_RATIO_SET, false) && x > 0 && y > 0
                ? crop(source, x / y) : source;
        ((ImageView) findViewById(ResourceIds.id.ucrop_preview)).setImageBitmap(cropped);
        findViewById(ResourceIds.id.ucrop_cancel).setOnClickListener(this);
        findViewById(ResourceIds.id.ucrop_done).setOnClickListener(this);
    }

    /**
     * Keeps the full width if the matching height fits, else the full height with the matching
     * width, centred. Example: a 1000x800 source at ratio 16/9 gives a height of round(562.5) =
     * 563, which fits, so the crop is 1000x563 at (0, 118). At ratio 1 the height of 1000 exceeds
     * 800, so the crop is 800x800 at (100, 0).
     */
    private static Bitmap crop(Bitmap source, float ratio) {
        int width = source.getWidth();
        int height = Math.round(width / ratio);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * ratio);
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.ucrop_done) {
            // The option holds a CompressFormat constant name, such as "PNG".
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                    options.getString(ImageCropper.EXTRA_OUTPUT_FORMAT, Bitmap.CompressFormat.JPEG.name()));
            try {
                OutputStream out = getContentResolver().openOutputStream(output);
                try {
                    cropped.compress(format, options.getInt(ImageCropper.EXTRA_COMPRESSION_QUALITY, 90), out);
                } finally {
                    // Closes the stream even if compress throws, before the catch below turns the
                    // failure into RESULT_CANCELED.
                    out.close();
                }
                setResult(RESULT_OK, new Intent().putExtra(ImageCropper.EXTRA_OUTPUT_URI, output));
            } catch (Exception e) {
                Log.e("UCropActivity", "cannot write " + output, e);
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
