/*
 * Runs MediaHandler and PhotoPicker photo flows under Robolectric with native graphics, so
 * pictures are real PNG files the test writes and later decodes. Each test opens a page, sends
 * MediaHandler calls through Pages, then acts as camera, album, picker and cropper, either by
 * building their activities or by feeding results back through receiveResult. A photoPicker answer
 * arrives only after the last step returns, so its callback id is copied right after the call.
 * PhotoPicker.currentPhotoPath and DeviceMediaStore.rows are static state that the tests set and
 * read between steps.
 */
package com.ixdalio.library.jsmodel;

import static com.ixdalio.library.jsmodel.Pages.answer;
import static com.ixdalio.library.jsmodel.Pages.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdalio.library.DeviceMediaStore;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.crop.activity.UCropActivity;
import com.ixdalio.library.photo.MeenoPhotoActivity;
import com.ixdalio.library.photo.PhotoPicker;
import com.ixdalio.library.photoview.ImagePagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pages' photo calls: pictures the test makes, taken, picked, cropped and answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaHandlerTest {

    /**
     * A fresh folder for each test; JUnit deletes it and the pictures written into it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set anew before each test by setUp.
     */
    private MNWebViewActivity page;

    @Before
    public void setUp() {
        // Registers DeviceMediaStore for MediaStore.AUTHORITY so media queries reach it; this must
        // happen before the page or any picker starts.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        page = Pages.open("{\"url\":\"pages/healthInfo/healthInfo.html\"}", "");
    }

    /**
     * Grants the permissions photoPicker checks; without them the call only requests permissions,
     * as the denied case shows.
     */
    private static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a solid-colour PNG of the given size, making parent folders first because the camera
     * path may point into a folder not yet created, and returns the absolute path; PNG ignores the
     * quality value 100.
     */
    private static String writeImage(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Takes the oldest start-for-result the page made that the test has not yet read, or null when
     * none is left.
     */
    private IntentForResult nextForResult() {
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /** Hands a started screen's result back to the page. */
    private void finishWith(IntentForResult started, Activity screen) {
        // The screen's own finish set this result code and intent; they go into the page's result
        // handling for the request that started the screen.
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(page).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void takesAPhotoCropsItSquareAndAnswersItsSmallCopy() throws Exception {
        grantCameraAndStorage();
        // Registers a camera activity with an ACTION_IMAGE_CAPTURE filter so the capture intent
        // resolves.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(camera, capture);

        // photoType 0 with maxCount 1 starts a camera capture for result.
        assertNull(call(page, "MediaHandler", "photoPicker", new JSONObject().put("photoType", 0).put("maxCount", 1)));
        String callbackId = Pages.lastCallbackId;
        IntentForResult shot = nextForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // Writes a 1200x800 picture to PhotoPicker.currentPhotoPath, the file the capture was to
        // fill, then returns RESULT_OK with no data, as a capture with an output file does.
        writeImage(new File(PhotoPicker.currentPhotoPath), 1200, 800, Color.RED);
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);

        IntentForResult crop = nextForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Pressing done finishes the cropper with its result; the crop is square, so 1200x800
        // becomes 800x800.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        cropper.findViewById(ResourceIds.id.ucrop_done).performClick();
        assertTrue(cropper.isFinishing());
        finishWith(crop, cropper);

        // Each localURLs item holds a file path, the file's bytes in base64 and a size; the small
        // copy must be a non-empty JPEG of at most 80 KB.
        JSONObject picture = answer(page, callbackId).getJSONObject("data").getJSONArray("localURLs").getJSONObject(0);
        File small = new File(picture.getString("url"));
        assertTrue(small.length() > 0 && small.length() <= 80 * 1024);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(small.getPath(), bounds);
        assertEquals(800, bounds.outWidth);
        assertEquals(800, bounds.outHeight);
        assertEquals("image/jpeg", bounds.outMimeType);
        // The base64 string decodes to exactly the bytes on disk.
        assertArrayEquals(Files.readAllBytes(small.toPath()), Base64.decode(picture.getString("urlBase64"), Base64.DEFAULT));
        assertTrue(picture.has("size"));
    }

    @Test
    public void picksSeveralImagesUpToTheLimitAndCompressesThem() throws Exception {
        grantCameraAndStorage();
        // photoType 1 with maxCount 2 starts the multi-picker, passing the limit as the maxNumber
        // extra.
        call(page, "MediaHandler", "photoPicker", new JSONObject().put("photoType", 1).put("maxCount", 2));
        String callbackId = Pages.lastCallbackId;
        IntentForResult pick = nextForResult();
        assertEquals(2, pick.intent.getIntExtra("maxNumber", 0));

        // Rows give path and id in the columns the picker reads; pictures 0 and 1 are 40 px
        // square, picture 2 is 1000 px square.
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
        String[] paths = new String[3];
        for (int i = 0; i < 3; i++) {
            int side = i == 2 ? 1000 : 40; // a large square picture is scaled down too
            paths[i] = writeImage(folder.newFile("image" + i + ".png"), side, side, Color.BLUE);
            images.addRow(new Object[]{paths[i], i + 1});
        }
        // Set before the picker starts because its grid is filled while it is created; the
        // isClosed check shows the picker closes the cursor after reading it.
        DeviceMediaStore.rows = images;
        MeenoPhotoActivity picker = Robolectric.buildActivity(MeenoPhotoActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(ResourceIds.id.meeno_photo_gv);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(images.isClosed());
        // Tapping all three with a limit of 2 makes one tap show the limit toast, leaving the
        // confirm button at 2/2.
        for (int i = 0; i < 3; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(ResourceIds.id.item_meeno_photo_icon).performClick();
        }
        assertEquals("你最多只能选择2个图片！", ShadowToast.getTextOfLatestToast());
        Button confirm = (Button) picker.findViewById(ResourceIds.id.meeno_photo_confirm);
        assertEquals("2/2  确定", confirm.getText().toString());
        confirm.performClick();
        // The result lists the two chosen paths in this order; image0 is not among them.
        assertEquals(java.util.Arrays.asList(paths[2], paths[1]),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("pics"));
        finishWith(pick, picker);

        // Both chosen pictures are answered; the first, 1000 px wide, comes back 500 px wide.
        JSONArray pictures = answer(page, callbackId).getJSONObject("data").getJSONArray("localURLs");
        assertEquals(2, pictures.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictures.getJSONObject(0).getString("url"), bounds);
        assertEquals(500, bounds.outWidth);

        // Random noise with fixed seed 7 gives the same picture on every run; compressBmpToFile
        // still writes the file when it ends above 80 KB.
        int[] pixels = new int[1000 * 1000]; // black and white noise: over 80 KB even at quality 0
        java.util.Random random = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextBoolean() ? Color.WHITE : Color.BLACK;
        }
        Bitmap noise = Bitmap.createBitmap(pixels, 1000, 1000, Bitmap.Config.ARGB_8888);
        File out = folder.newFile("noise.jpg");
        com.ixdalio.library.jsmodel.plugins.MediaHandler.compressBmpToFile(noise, out);
        assertTrue(out.length() > 80 * 1024);
    }

    @Test
    public void answersNothingWhenDeniedWithoutAPathOrWhenTheCropIsCancelled() throws Exception {
        call(page, "MediaHandler", "photoPicker", new JSONObject().put("photoType", 0).put("maxCount", 1));
        // Without granted permissions, photoPicker asks for them with request code 3.
        assertEquals(3, shadowOf(page).getLastRequestedPermission().requestCode);
        nextForResult(); // the permission request
        // Nothing besides the permission request was started, and no answer was sent.
        assertNull(nextForResult());
        String deniedId = Pages.lastCallbackId;
        assertNull(answer(page, deniedId));

        grantCameraAndStorage();
        JSONObject album = new JSONObject().put("photoType", 1).put("maxCount", 1);
        call(page, "MediaHandler", "photoPicker", album);
        IntentForResult pick = nextForResult();
        // Album mode starts ACTION_GET_CONTENT; a result with no data Uri shows the path toast and
        // starts no crop.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals("没有获取到正确的图片路径", ShadowToast.getTextOfLatestToast());

        call(page, "MediaHandler", "photoPicker", album);
        String callbackId = Pages.lastCallbackId;
        pick = nextForResult();
        String image = writeImage(folder.newFile("album.png"), 60, 90, Color.GREEN);
        // A file Uri to a 60x90 picture leads on to the crop screen.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(image))));
        IntentForResult crop = nextForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // Cancel finishes the cropper with RESULT_CANCELED, and the page then sends no answer for
        // this call.
        cropper.findViewById(ResourceIds.id.ucrop_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        finishWith(crop, cropper);
        assertNull(answer(page, callbackId));
    }

    @Test
    public void showsPicturesPlaysVideosAndTheProgressDialog() throws Exception {
        JSONArray urls = new JSONArray().put("https://img.example/1.png").put("https://img.example/2.png");
        // urls travel as a JSON array string; index 1 opens the viewer on the second picture, so
        // the indicator reads 2/2.
        call(page, "MediaHandler", "browserPics", new JSONObject().put("urls", urls.toString()).put("index", 1));
        Intent viewer = shadowOf(page).getNextStartedActivity();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
        assertEquals(1, ((ViewPager) pager.findViewById(ResourceIds.id.image_pager)).getCurrentItem());
        assertEquals("2/2", ((TextView) pager.findViewById(ResourceIds.id.image_indicator)).getText().toString());
        // Index 2 is past the last picture, so no viewer is started.
        call(page, "MediaHandler", "browserPics", new JSONObject().put("urls", urls.toString()).put("index", 2));
        assertNull(shadowOf(page).getNextStartedActivity());

        // playVideo opens the url with ACTION_VIEW typed video/mp4 and FLAG_ACTIVITY_NO_HISTORY,
        // so the player is not kept in the history stack.
        call(page, "MediaHandler", "playVideo", new JSONObject().put("url", "https://video.example/a.mp4"));
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, video.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);

        // On MediaHandler, showProgressDialog shows a real ProgressDialog with a fixed message,
        // and dismissProgressDialog hides it without finishing the page.
        call(page, "MediaHandler", "showProgressDialog", new JSONObject());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("拼命加载中....", shadowOf(dialog).getMessage().toString());
        call(page, "MediaHandler", "dismissProgressDialog", new JSONObject());
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void photoPickerCropsTheCameraPictureAndReadsResultPaths() throws Exception {
        // Calls PhotoPicker directly with request codes 101, 102 and 105 and the static
        // currentPhotoPath.
        String photo = writeImage(folder.newFile("camera.png"), 20, 20, Color.BLACK);
        PhotoPicker.currentPhotoPath = photo;
        // Code 102 with RESULT_OK starts a crop of currentPhotoPath and returns "" because no path
        // is ready yet.
        assertEquals("", PhotoPicker.handleCameraResult(page.fragment, 102, Activity.RESULT_OK, null));
        IntentForResult crop = nextForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("content", crop.intent.getData().getScheme()); // no file address leaves the app
        // The crop asks for 512 px output and writes back to the same content Uri it reads.
        assertEquals(512, crop.intent.getIntExtra("outputX", 0));
        assertEquals(crop.intent.getData(), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Code 105 returns the photo path on RESULT_OK and "" on RESULT_CANCELED.
        assertEquals(photo, PhotoPicker.handleCameraResult(page.fragment, 105, Activity.RESULT_OK, null));
        assertEquals("", PhotoPicker.handleCameraResult(page.fragment, 105, Activity.RESULT_CANCELED, null));


        // getPathFromResult gives "" on cancel; code 102 returns the camera path and resets
        // currentPhotoPath to ""; code 101 reads the path from the data file Uri.
        assertEquals("", PhotoPicker.getPathFromResult(102, Activity.RESULT_CANCELED, null, page));
        assertEquals(photo, PhotoPicker.getPathFromResult(102, Activity.RESULT_OK, null, page));
        assertEquals("", PhotoPicker.currentPhotoPath);
        assertEquals(photo, PhotoPicker.getPathFromResult(101, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(photo))), page));

        // openAlbum asks for images of any type, local only.
        PhotoPicker.openAlbum(page.fragment);
        Intent album = nextForResult().intent;
        assertEquals("image/*", album.getType());
        assertTrue(album.getBooleanExtra(Intent.EXTRA_LOCAL_ONLY, false));

        // An album picture is cropped into a new file; a crop that wrote nothing gives no path.
        String picture = writeImage(folder.newFile("album.png"), 30, 30, Color.BLUE);
        long pictureSize = new File(picture).length();
        // With currentPhotoPath null, cropImage sets it to a new output file, distinct from the
        // source Uri.
        PhotoPicker.currentPhotoPath = null;
        PhotoPicker.cropImage(page.fragment, 512, Uri.fromFile(new File(picture)));
        crop = nextForResult();
        assertEquals(Uri.fromFile(new File(picture)), crop.intent.getData());
        assertFalse(crop.intent.getData().equals(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        String cropped = PhotoPicker.currentPhotoPath;
        // While the crop output has no content, code 105 returns ""; once the file is written, it
        // returns its path.
        assertEquals("", PhotoPicker.handleCameraResult(page.fragment, 105, Activity.RESULT_OK, null));
        writeImage(new File(cropped), 20, 20, Color.BLUE);
        assertEquals(cropped, PhotoPicker.handleCameraResult(page.fragment, 105, Activity.RESULT_OK, null));
        // The source picture keeps its original size, so the crop did not write into it.
        assertEquals(pictureSize, new File(picture).length());
    }
}
