/*
 * Keeps a profile photo both as one cached bitmap and as a JPEG named after the uid in a fixed
 * directory. downloadProfilePhoto fetches the image into that file through xUtils and decodes it
 * into the cache. saveProfilePhoto writes a given bitmap there, and loadProfilePhoto returns the
 * cache first, otherwise decoding the file. The cache is a single field that is not keyed by uid,
 * so it is returned for any uid until clearBitmap empties it.
 */
package com.telnotix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.telnotix.util.event.CollectChangeEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import de.greenrobot.event.EventBus;

public class ProfilePhotoManager {
    public static ProfilePhotoManager instance;
    /**
     * Every construction overwrites the shared instance, so calling new directly replaces what
     * getInstance returns.
     */
    public ProfilePhotoManager(){
        instance = this;
    }

    public static ProfilePhotoManager getInstance(){
        if (instance == null){
            // The second null check stops two threads that both passed the first check from each
            // creating an instance.
            synchronized (ProfilePhotoManager.class){
                if(instance == null){
                    instance = new ProfilePhotoManager();
                }
            }
        }
        return instance;
    }

    private Bitmap profileBitmap;
    public void clearBitmap(){
        profileBitmap = null;
    }

    public  void downloadProfilePhoto(final String url, final String uid){
        RequestParams params = new RequestParams(url);
        AppLog.logError("===downLoadProfilePhoto+url===" + url);
        params.setSaveFilePath(getProfilePhotoPath(uid));
        AppLog.logError("===getProfilePhotoPath(uid)===" + getProfilePhotoPath(uid));
        org.xutils.x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // The bitmap is decoded from the expected path rather than from the result file;
                // decodeFile returns null for an unreadable image, and success is still reported.
                profileBitmap =  BitmapFactory.decodeFile(getProfilePhotoPath(uid));
                AppLog.logError("===onSuccess===");
                // The listener callback and the USER_PHOTO_DOWNLOAD_SUCCESS event are both sent
                // only when a listener is set and uid is non-empty.
                if (listener != null && !TextUtils.isEmpty(uid)) {
                    listener.onSuccess();
                    EventBus.getDefault().post(new CollectChangeEvent("USER_PHOTO_DOWNLOAD_SUCCESS"));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (listener != null) {
                    listener.onError();
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only shows a toast; the listener is not told.
                Toast.makeText(org.xutils.x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Only one listener is held, and each setListener call replaces the previous one for every
     * later download.
     */
    private ProfilePhotoListener listener;

    public void setListener(ProfilePhotoListener listener) {
        this.listener = listener;
    }

    public interface ProfilePhotoListener{

        void onSuccess();
        void onError();

    }


    //判断文件是否存在
    public  boolean hasProfilePhoto(String uId){
        boolean result;
        // This path must match getProfilePhotoPath and saveProfilePhoto, or a saved photo is not
        // found.
        File file = new File("sdcard" + File.separator + "Android" + File.separator + "data"+ File.separator + "com.ecmoban.android.novochina" + File.separator + "profile_photo"+ File.separator +uId+".jpg");
        if (file.exists()){
            AppLog.logInfo("===该用户头像存在===");
            result = true;
        }else {
            AppLog.logInfo("===该用户头像不存在===");
            result = false;
        }
        return result;
    }

    //获取文件的存储路径
    private String getProfilePhotoPath(String uId){
        return "sdcard" + File.separator + "Android" + File.separator + "data"+ File.separator + "com.ecmoban.android.novochina" + File.separator + "profile_photo"+ File.separator +uId+".jpg";
    }

    //保存头像
    public void saveProfilePhoto(Bitmap bitmap, String uId,Handler handler){
        // The cache is set before writing, so loadProfilePhoto returns this bitmap even if the
        // file write fails.
        profileBitmap = bitmap;
        String path = "sdcard/Android/data/com.ecmoban.android.novochina/profile_photo";
        File firstPath = new File(path);
        // If the directory cannot be made, opening the stream fails and the method returns without
        // sending a handler message.
        if (!firstPath.exists()){
            firstPath.mkdirs();
        }
        File myCaptureFile = new File(path +"/"+ uId+".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myCaptureFile);
        } catch (FileNotFoundException e){
            e.printStackTrace();
            return;
        }
        // Quality 100 is the highest JPEG quality; the whole image is written to the open stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
        try {
            // fos is set here: a file that cannot be opened has returned above.
            assert fos != null;
            // A failed flush is only printed, and the method still goes on to close the stream.
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
            // The handler gets what 0 and obj "save_profile_succeed" only after close succeeds.
            if (handler != null){
                Message message = new Message();
                message.obj = "save_profile_succeed";
                message.what = 0;
                handler.sendMessage(message);
            }
            AppLog.logInfo("===保存头像图片成功===");
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    //根据文件路径 加载头像
    public Bitmap loadProfilePhoto(String uId){
        // The cached bitmap wins regardless of uId; the file is decoded only when the cache is
        // empty.
        if (profileBitmap != null){
            return profileBitmap;
        }else {
            if (hasProfilePhoto(uId)){
                profileBitmap = BitmapFactory.decodeFile(getProfilePhotoPath(uId));
                AppLog.logInfo("===重新创建头像的bitmap对象===");
                return profileBitmap;
            }else {
                return null;
            }
        }
    }

    //根据Base64字符串 转成bitmap
    public Bitmap decodeBase64Bitmap(String base64String){
        Bitmap bitmap = null;
        try {
            // Malformed Base64 throws and is caught, and bytes that are not an image make
            // decodeByteArray return null, so both cases return null.
            byte[] bytes = Base64.decode(base64String,Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
