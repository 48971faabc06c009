package com.ixdalio.library.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.ixdalio.library.jsmodel.constant.StoragePaths;
import com.ixdalio.library.jsmodel.util.PermissionHelper;

import java.io.File;

/**
 * desc:照片选取
 */
public class PhotoPicker {

    /**
     * Static state shared by all callers: set when the camera starts or an album picture is
     * cropped, read and cleared by getPathFromResult, read by cropImage and handleCameraResult.
     */
    public static String currentPhotoPath;

    public static void openAlbum(final Fragment fragment) {
        Log.i("TAG", "ablum");
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 101 marks album results in getPathFromResult.
        fragment.startActivityForResult(intent, 101);
    }

    public static void openCamera(final Fragment fragment) {
        final String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionHelper.requestPermissions(fragment.getActivity(), permissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onAllGranted() {
                // File name is the current time in milliseconds with a .png suffix.
                currentPhotoPath = StoragePaths.IMAGE_DIR + File.separator + System.currentTimeMillis() + ".png";
                File file = new File(currentPhotoPath);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {

                    int currentapiVersion = Build.VERSION.SDK_INT;
                    Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
                    // Below API 24 a file URI is passed; from 24 on, a MediaStore content URI is
                    // inserted and passed instead.
                    if (currentapiVersion < Build.VERSION_CODES.N) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        // Request code 102 marks camera results in getPathFromResult and
                        // handleCameraResult.
                        fragment.startActivityForResult(intent, 102);
                    } else {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                        Uri uri = fragment.getActivity().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        fragment.startActivityForResult(intent, 102);

                    }
                }
            }

            @Override
            public void onPermissionsDenied(String[] denied) {
                // Denied permissions are asked for again with request code 3.
                ActivityCompat.requestPermissions(fragment.getActivity(), denied, 3);
            }
        });
    }

    /**
     * Returns an empty string unless resultCode is RESULT_OK and requestCode is 101 or 102. For
     * 102 the stored path is cleared after being read, so it is returned once.
     */
    public static String getPathFromResult(int requestCode, int resultCode, Intent data, Context context) {
        String srcPath = "";

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                srcPath = FileUtils.getPath(context, data.getData());
            } else if (requestCode == 102) {
                srcPath = currentPhotoPath;
                currentPhotoPath = "";
            }
        }
        return srcPath;
    }

    /**
     * With a null uri the crop source is currentPhotoPath; if that is also empty, the input URI
     * stays null. The crop app gets content URIs from API 24, as the camera does.
     */
    public static void cropImage(Fragment fragment, int size, Uri uri) {
        Uri inputuri = null;
        Uri outputuri = null;
        if (uri != null) {
            File srcFile = new File(FileUtils.getPath(fragment.getActivity(), uri));
            inputuri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(srcFile) : uri;
            // An album picture is cropped into a new file of ours, so the original stays as it is.
            currentPhotoPath = StoragePaths.IMAGE_DIR + File.separator + System.currentTimeMillis() + ".jpg";
            new File(StoragePaths.IMAGE_DIR).mkdirs();
            outputuri = shareableUri(fragment.getActivity(), new File(currentPhotoPath));
        } else if (!TextUtils.isEmpty(currentPhotoPath)) {
            File destFile = new File(currentPhotoPath);
            inputuri = outputuri = shareableUri(fragment.getActivity(), destFile);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(inputuri, "image/*");
        intent.putExtra("crop", "true");
        // A size of 0 leaves aspect ratio and output dimensions unset, giving a free-form crop.
        if(size !=0){
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        // The crop of a camera photo overwrites that photo; an album picture's goes to its new file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputuri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        // Request code 105 marks crop results in handleCameraResult.
        fragment.startActivityForResult(intent, 105);
    }

    /**
     * A content URI that another app may open, as openCamera hands the camera; below API 24 a
     * file URI.
     */
    private static Uri shareableUri(Context context, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    // 相机返回后先裁剪；裁剪返回时若文件已存在则返回其路径，否则按返回的 Uri 再裁剪
    public static String handleCameraResult(Fragment fragment, int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 102) {
                // Crops to a 512 by 512 square.
                cropImage(fragment, 512, null);
            } else if (requestCode == 105) {
                File imageFile = new File(currentPhotoPath);
                if (imageFile.exists()) {
                    return currentPhotoPath;
                } else if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        Log.d("TAG", uri.toString());
                        cropImage(fragment, 512, uri);
                    }
                }
            }
        }
        // Reached when resultCode is not RESULT_OK or a crop has just been started: no finished
        // picture yet, so no path.
        return "";

    }
}
