/*
 * Lets the page take a photo, pick one or many images, preview images, play a video, read whether
 * GPS is on, and show or hide a loading dialog. photoPicker checks camera and storage permissions,
 * records the callback and the crop flag, and launches the camera, the album or the multi-image
 * picker. When permissions are denied, it re-requests them and replays the request from
 * onRequestPermissionsResult. onActivityResult routes each returned picture either into a square
 * crop via startCropActivity, whose own result comes back later, or straight to processPics.
 * processPics downsamples each file, re-encodes it into the image directory, and answers the saved
 * callback with the local paths, Base64 data and sizes.
 */
package com.ixdalio.library.jsmodel.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixdalio.library.crop.ImageCropper;
import com.ixdalio.library.jsmodel.DefaultHandler;
import com.ixdalio.library.jsmodel.ResponseCallback;
import com.ixdalio.library.jsmodel.constant.StoragePaths;
import com.ixdalio.library.jsmodel.util.PermissionHelper;
import com.ixdalio.library.photo.FileUtils;
import com.ixdalio.library.photo.MeenoPhotoActivity;
import com.ixdalio.library.photo.PhotoPicker;
import com.ixdalio.library.photoview.ImagePagerActivity;
import com.ixdalio.library.util.Base64FileEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaHandler extends DefaultHandler {

    String TAG = "MediaHandler";

    /**
     * Request code for a scan screen; a successful result answers the stored callback with its
     * "result" text under "resultStr".
     */
    private static final int SCANNING_REQUEST_CODE = 1201;

    private static final int NO_CAMERA_PERMISSION_ERROR = 11;

    /**
     * 相机权限
     **/
    private static final int QR_CODE_CAMERA_PERMISSION_REQ_CODE = 1301;
    /**
     * Callback of the most recent picker or scan request; each new request overwrites it, so only
     * the latest caller receives a result.
     */
    private ResponseCallback currentCallBack;
    private JSONObject permissionPickerData; // 等待权限结果的拍照/选图请求
    boolean isFirst = true;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private ArrayList<String> qiniuPics = new ArrayList<>();
    public static final int PHOTO_MANY = 1002;
    public static final int FOOTPRINT_LOCATION = 1003;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("---onActivityResult-->", "requestCode:" + requestCode + "--resultCode-:" + resultCode);
        // Multi-image results arrive as a list of paths under "pics"; an empty list returns
        // without answering the page.
        if (requestCode ==  PHOTO_MANY && resultCode ==  Activity.RESULT_OK && data != null) { //多图
            final ArrayList<String> bitmaps = data.getStringArrayListExtra("pics");
            if (bitmaps.size() == 0) return;
            processPics(bitmaps);
        }else if (requestCode==101&&resultCode==Activity.RESULT_OK) { //相册
            // isCut 1 uses the picked image as it is, and 0 crops it first; any other value does
            // nothing, and the page gets no reply.
            if(isCut==1){ //不需要裁剪
                String path = PhotoPicker.getPathFromResult(requestCode, resultCode, data, fragment.getActivity());
                ArrayList<String> pics = new ArrayList<>();
                pics.add(path);
                processPics(pics);
            }else if(isCut==0){
                // The album crop needs the result Uri; without it only a toast is shown, and the
                // page gets no reply.
                if(data.getData()!=null) //说明是从图库里取的图
                    startCropActivity(data.getData());
                else{//未取到图片路径
                    Toast.makeText(fragment.getActivity(), "没有获取到正确的图片路径", Toast.LENGTH_SHORT).show();
                }
            }
        }else if(requestCode ==  102&&resultCode == Activity.RESULT_OK){ //拍照
            if(isCut==1){
                String path = PhotoPicker.getPathFromResult(requestCode,resultCode,data,fragment.getActivity());
                ArrayList<String> pics = new ArrayList<>();
                pics.add(path);
                processPics(pics);
            }else if(isCut==0){
                // Crops the file the camera wrote to PhotoPicker.currentPhotoPath, so that static
                // path must still point at the last capture when the result arrives.
                startCropActivity(Uri.fromFile(new File(PhotoPicker.currentPhotoPath)));
            }
        }else if(requestCode == 105 && resultCode == Activity.RESULT_OK){
            String path = PhotoPicker.handleCameraResult(fragment,requestCode,resultCode,data);
            // No path yet: the crop was started again, and its own result answers the page.
            if (TextUtils.isEmpty(path)) return;
            ArrayList<String> pics = new ArrayList<>();
            pics.add(path);
            processPics(pics);
        }else if(requestCode ==  69){
            // Reads the cropped output Uri, converts it to a file path and processes it as a
            // single image; with no data or no output Uri, nothing is sent.
            if(data!=null) {
                Uri uri = ImageCropper.getOutput(data);
                if(uri!=null){
                    String path =  FileUtils.getPath(fragment.getActivity(), uri);
                    ArrayList<String> pics = new ArrayList<>();
                    pics.add(path);
                    processPics(pics);
                }
            }
        }

        // Checked separately from the picture branches; a cancelled scan or a missing intent sends
        // no reply, and a missing result string becomes an empty one.
        if (requestCode == SCANNING_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK){
                if (currentCallBack != null && data != null) {
                    JSONObject resultJson = new JSONObject();
                    try {
                        String result = data.getStringExtra("result");
                        if (result == null)
                            result = "";
                        resultJson.put("resultStr", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackSuccess(currentCallBack, resultJson);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, counts as not granted;
        // otherwise every entry must be PERMISSION_GRANTED.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        // Code 3 is the code onPermissionsDenied uses. On success, the saved request is replayed
        // through photoPicker, which checks permissions again, and the saved data is cleared so
        // that the replay runs once.
        if (requestCode == 3 && granted && permissionPickerData != null) {
            photoPicker(permissionPickerData, currentCallBack);
            permissionPickerData = null;
        }
    }

    /**
     * 传递需要裁剪的照片地址
     */
    private void startCropActivity(Uri sourceUri) { //sourceUri源图片地址
        ImageCropper.Options options;
        // The crop output goes to a new timestamped PNG in the external storage root; the crop is
        // fixed at a 1:1 ratio with compression quality 50.
        Uri destination = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "capture" + System.currentTimeMillis() + ".png"));
        ImageCropper imageCropper = ImageCropper.of(sourceUri, destination)
                .withAspectRatio(1f, 1f);
        options = new ImageCropper.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(50);
        imageCropper.withOptions(options).start(fragment.getActivity(),fragment);
    }

    /**
     * Re-encodes as JPEG, stepping quality down by 10 from 80 until the output is at most 80 KB;
     * e.g. 80, 70, 60. An image that never fits is written at quality 0.
     */
    public static void compressBmpToFile(Bitmap bmp,File file){
        if(bmp==null){
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 80;
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        //当图片大于80K时，不断减小质量重新压缩，直到不大于该值为止
        while (baos.toByteArray().length / 1024 > 80 && options > 0) {
            //重置baos即清空baos
            baos.reset();
            options -= 10;//每次都减少10
            //这里压缩options%，把压缩后的数据存放到baos中
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        // A failed write is only printed, and processPics still lists the file in its reply.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 对从本地图库中获取的 图片进行限制，防止内存溢出
     */
    private Bitmap compressImageFromFile(String fileName) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        // This first decode with inJustDecodeBounds reads only the dimensions, so a large image is
        // measured without allocating its pixels. For an unreadable file both dimensions come back
        // as -1, be stays 1, and the second decode returns null.
        BitmapFactory.decodeFile(fileName, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Scales against 480x800 on the longer side; e.g. a 1920-wide landscape gives inSampleSize
        // 4. Square images scale by their width.
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            // A portrait image, e.g. 1080x2400, gives 2400/800 = 3; the decoder uses a power of
            // two for inSampleSize, so 3 acts as 2.
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置采样率
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        return BitmapFactory.decodeFile(fileName, newOpts);
    }


    /**
     * Crop flag written by photoPicker before launching a picker and read when the result returns.
     */
    private int isCut = 0; //是否需要裁剪


    public void photoPicker(final JSONObject data, final ResponseCallback callback) { //拍照 或者选择相册
        Log.e(TAG,"DATA---"+data.toString());
        String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionHelper.requestPermissions(fragment.getActivity(), permissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onAllGranted() {
                if (data != null) {
                    currentCallBack = callback;
                    try {
                        // A request without "isCut" is cropped.
                        if(data.has("isCut")) isCut = data.getInt("isCut");
                        else isCut = 0;
                        // photoType is required. 0 opens the camera; 1 with maxCount 1 opens the
                        // album or a one-image picker; 1 with maxCount above 1 opens the
                        // multi-image picker. maxCount defaults to 0 through optInt, so an album
                        // request without it matches no branch, and nothing opens.
                        int photoType = data.getInt("photoType"); //0表示拍照，1表示选择照片
                        int maxCount = data.optInt("maxCount");
                        if (photoType == 0){ //拍照
                            PhotoPicker.openCamera(fragment);
                        } else if (photoType == 1 && maxCount == 1) { //选择相册
                            if(isCut==0){
                                PhotoPicker.openAlbum(fragment);
                            }else if(isCut==1){
                                Intent intent = new Intent(fragment.getActivity(), MeenoPhotoActivity.class);
                                intent.putExtra("maxNumber", maxCount);
                                fragment.startActivityForResult(intent, PHOTO_MANY);
                            }
                        } else if (photoType == 1 && maxCount > 1) {//多图
                            Intent intent = new Intent(fragment.getActivity(), MeenoPhotoActivity.class);
                            intent.putExtra("maxNumber", maxCount);
                            fragment.startActivityForResult(intent, PHOTO_MANY);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPermissionsDenied(String[] deniedPermissions) {
                // Denied permissions are requested again with code 3; once all are granted the
                // request runs again.
                permissionPickerData = data;
                currentCallBack = callback;
                ActivityCompat.requestPermissions(fragment.getActivity(), deniedPermissions, 3);
            }
        });

    }

    private void processPics(ArrayList<String> bitmaps) {
        // Each path is downsampled, re-encoded and written as a new file in
        // StoragePaths.IMAGE_DIR. The reply {"localURLs":[{"url","urlBase64","size"}]} goes to
        // currentCallBack even when the array ends up empty. A JSONException in any entry aborts
        // the whole batch, and no reply is sent.
        try {
            final JSONArray localURLs = new JSONArray();
            Log.d(TAG, "压缩前的时间----" + System.currentTimeMillis());
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = compressImageFromFile(bitmaps.get(i));
                // A file that cannot be read as a picture gives no entry.
                if (bitmap == null) continue;
                //压缩后的文件
                String fileName = "little_" + System.currentTimeMillis() + ".png";
                File imageDir = new File(StoragePaths.IMAGE_DIR);
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
                File file = new File(StoragePaths.IMAGE_DIR, fileName);
                compressBmpToFile(bitmap, file);
                Log.e(TAG,"文件大小:"+file.length());
                JSONObject picture = new JSONObject();
                picture.put("url", StoragePaths.IMAGE_DIR + File.separator + fileName);
                try {
                    // A failed Base64 read leaves that entry without urlBase64 but keeps url and
                    // size.
                    picture.put("urlBase64", Base64FileEncoder.encodeFile(StoragePaths.IMAGE_DIR + File.separator + fileName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                picture.put("size", getFileSize(file.length()));
                localURLs.put(picture);
            }

            Log.e(TAG,"压缩后的时间----"+ System.currentTimeMillis());
            JSONObject returnData = new JSONObject();
            returnData.put("localURLs", localURLs);
            callbackSuccess(currentCallBack, returnData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives megabytes with one decimal, rounded half-even, using the default locale's separator.
     * For example, 81920 bytes is 0.078125 MB, printed as ".1" because the pattern has no required
     * integer digit, while 1572864 bytes gives "1.5".
     */
    private String getFileSize(long size) {
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
        df.applyPattern("#.0");
        Double fileSizeMo = size * 1.0 / 1024 / 1024;
        return df.format(fileSizeMo);
    }

    public void browserPics(JSONObject data, final ResponseCallback callback) { //预览图片,原图  只需要传urls 这个数组即可
        if (data != null) {
            try {
                int index = 0;
                if (data.has("index")) index = data.getInt("index");
                String urlsStr = "";
                // "urls" is a string holding a JSON array, not an array itself; e.g.
                // "[\"a.jpg\",\"b.jpg\"]" with index 1 opens the pager at the second image.
                if (data.has("urls")) urlsStr = data.getString("urls");
                String[] urls = null;
                if (!TextUtils.isEmpty(urlsStr)) {
                    JSONArray imagesJarr = new JSONArray(urlsStr);
                    urls = new String[imagesJarr.length()];
                    for (int j = 0; j < imagesJarr.length(); j++) {
                        urls[j] = imagesJarr.getString(j);
                    }
                }

                // The pager opens only when the list is non-empty and index is below its length;
                // otherwise the call does nothing.
                if (urls != null && urls.length > index) {
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", index);
                    activity.startActivity(intent);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void playVideo(JSONObject data, final ResponseCallback callback) { //播放视频
        String url = "";
        try {
            // The url is required; the intent declares the type video/mp4, and NO_HISTORY keeps
            // the player out of the back stack.
            url = data.getString("url");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/mp4");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getLocationState() {
        LocationManager locationManager = (LocationManager) fragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; the state comes back as JSON text with a quoted value,
        // e.g. {"state":"1"} when GPS is on.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            return "{\"state\":\"" + 1 + "\"}";
        } else {
            return "{\"state\":\"" + 0 + "\"}";
        }
    }

    @Override
    public void showProgressDialog(JSONObject data, ResponseCallback callback) {
        // The page's data is ignored, and a fixed message is shown.
        activity.showProgressDialog("拼命加载中....");
    }

    public void dismissProgressDialog(JSONObject data, ResponseCallback callback) {
        activity.dismissProgressDialog();
    }

}
