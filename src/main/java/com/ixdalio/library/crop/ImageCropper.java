/*
 * Builds an Intent that launches UCropActivity to crop one image from a source Uri into a
 * destination Uri. A single Intent held by the builder collects every setting: of() stores the two
 * Uris, withAspectRatio and withOptions add more extras, and getIntent or start finally aims it at
 * the activity. Options gathers compression settings in its own Bundle, which is nested in the
 * Intent under EXTRA_BUNDLE. After the crop, getOutput reads the destination Uri back out of a
 * result Intent.
 */
package com.ixdalio.library.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ixdalio.library.crop.activity.UCropActivity;

/**
 * 该类是API类。 它使用构建器模式添加选项。
 */
@SuppressWarnings("unused")
public class ImageCropper {

    /**
     * Extra keys under which this builder stores each setting in the Intent; getOutput reads
     * EXTRA_OUTPUT_URI back with the same key.
     */
    public static final String EXTRA_ASPECT_RATIO_X = "1.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "1.AspectRatioY";
    public static final String EXTRA_ASPECT_RATIO_SET = "1.AspectRatioSet";
    public static final String EXTRA_INPUT_URI = "1.InputUri";
    public static final String EXTRA_OUTPUT_URI = "1.OutputUri";
    public static final String EXTRA_OUTPUT_FORMAT = "1.CompressionFormatName";
    public static final String EXTRA_COMPRESSION_QUALITY = "1.CompressionQuality";

    /**
     * The Options bundle goes in whole under this one key, so its format and quality entries are
     * nested rather than being top-level extras.
     */
    public static final String EXTRA_BUNDLE = "1.Options";

    /**
     * The one Intent that every builder call writes into; getIntent hands out this same object
     * rather than a new one.
     */
    private Intent intent = new Intent();

    /**
     * added Option to UCrop
     */

    public static class Options {

        /**
         * Both setters write into this bundle, and toBundle returns it directly.
         */
        private final Bundle bundle = new Bundle();

        @NonNull
        public Bundle toBundle() {
            return bundle;
        }

        public void setCompressionFormat(@NonNull Bitmap.CompressFormat format) {
            // The format is stored by its enum name, for example "JPEG" for
            // Bitmap.CompressFormat.JPEG.
            bundle.putString(EXTRA_OUTPUT_FORMAT, format.name());
        }

        public void setCompressionQuality(int compressQuality) {
            bundle.putInt(EXTRA_COMPRESSION_QUALITY, compressQuality);
        }
    }

    /**
     * 创建 builder 该builder 将指定作物图像的源和目标
     *
     * @param source      包含作物源图像的Uri
     * @param destination 包含作物目标图像的Uri
     */

    public static ImageCropper of(@NonNull Uri source, @NonNull Uri destination) {
        return new ImageCropper(source, destination);
    }

    private ImageCropper(@NonNull Uri source, @NonNull Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    /**
     * 设置指定的图像裁剪纵横比
     *
     * @return this ImageCropper instance
     */

    public ImageCropper withAspectRatio(float x, float y) {
        // The flag is written together with both ratio values, so the three extras are present
        // together once this is called.
        intent.putExtra(EXTRA_ASPECT_RATIO_SET, true);
        intent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        intent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public ImageCropper withOptions(@NonNull Options options) {
        intent.putExtra(EXTRA_BUNDLE, options.toBundle());
        return this;
    }

    public void start(@NonNull Context context, @NonNull Fragment fragment) {
        // Uses request code 69, so the result reaches the fragment's onActivityResult with that
        // code.
        startWithRequestCode(context, fragment, 69);
    }

    public void startWithRequestCode(@NonNull Context context, @NonNull Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    public Intent getIntent(@NonNull Context context) {
        // Setting the class here means only the Intent returned from this call or used by start
        // targets the crop activity.
        intent.setClass(context, UCropActivity.class);
        return intent;
    }

    @Nullable
    public static Uri getOutput(@NonNull Intent intent) {
        // Reads the destination Uri stored under EXTRA_OUTPUT_URI and gives null when the result
        // Intent has no such extra.
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

}
