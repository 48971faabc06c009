/*
 * Drives the registration screens under Robolectric against a local test server that is started
 * before and stopped after each test, and whose address is written into the static
 * AppConfig.serverUrl. Helpers build each activity with the extras its caller would pass, write
 * real PNG files into the cache directory, make empty photo slots and inflate list rows straight
 * from adapters. Each test clicks views and feeds activity results back through
 * shadowOf(...).receiveResult. It then checks toasts, dialogs, result intents and the records the
 * server stored.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ecmoban.android.novochina.R;
import com.ecmoban.android.novochina.Waits;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.PhotoPickDialog;
import com.telnotix.consts.AppConfig;
import com.telnotix.hamster.model.TelnoTix_AlBUM;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TelnoTixRegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        // Each test gets a fresh server, and its URL goes into the static AppConfig.serverUrl
        // before any activity in the test is built.
        server = StandInServer.start();
        AppConfig.serverUrl = server.shopUrl();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so no server outlives its test.
        server.stop();
    }

    /**
     * Builds the form through create, start and resume with the mobile extra a caller passes.
     */
    private TelnoTixFillintheInformationActivity openForm(String mobile) {
        Intent intent = new Intent(app, TelnoTixFillintheInformationActivity.class).putExtra("mobile", mobile);
        final TelnoTixFillintheInformationActivity form =
                Robolectric.buildActivity(TelnoTixFillintheInformationActivity.class, intent).setup().get();
        // The type list loads asynchronously, so this waits until the type label shows the
        // expected default before any caller clicks the form.
        Waits.until(() -> "医药公司".equals(form.management_type.getText().toString()));
        return form;
    }

    /**
     * Writes an 800 by 1200 single-colour PNG into the cache directory, so the screens receive an
     * image file that really decodes.
     */
    private static File picture(String name) throws Exception {
        // This helper is static, so it reaches the application through app() rather than through
        // the instance field.
        File file = new File(app().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E88E5);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Gives static helpers the same application that the instance field holds.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Makes count placeholder slots with ids "0", "1" and so on and empty URLs; slots(3) gives ids
     * 0 to 2. The submit test shows that the form treats an empty URL as no photo.
     */
    private static ArrayList<TelnoTix_AlBUM> slots(int count) {
        ArrayList<TelnoTix_AlBUM> albums = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TelnoTix_AlBUM album = new TelnoTix_AlBUM();
            album.setImg_id("" + i);
            album.setImg_title("slot " + i);
            album.setUrl("");
            albums.add(album);
        }
        return albums;
    }

    private TelnoTixManagementPharmacyActivity openPhotos(String businessType, ArrayList<TelnoTix_AlBUM> albums) {
        Intent intent = new Intent(app, TelnoTixManagementPharmacyActivity.class)
                .putExtra("business_type", businessType).putExtra("albumArrayList", albums);
        return Robolectric.buildActivity(TelnoTixManagementPharmacyActivity.class, intent).setup().get();
    }

    /**
     * Asks the adapter for a new row with no convertView and a throwaway parent, so the test can
     * click listeners bound in getView without laying out the ListView; the row is never attached
     * to the list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
    }

    /** Picks a picture from the album for a slot, as the photo screen's result comes back. */
    private static void pickFromAlbum(TelnoTixManagementPharmacyActivity photos, int slot, File picture) {
        // Tapping an empty slot's image opens the PhotoPickDialog, whose album button starts an
        // ACTION_PICK for a result.
        row(photos.pharmacy_list, slot).findViewById(R.id.album_image).performClick();
        PhotoPickDialog dialog = (PhotoPickDialog) ShadowDialog.getLatestDialog();
        dialog.albumButton.performClick();
        Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the picked file's URI back as the result, just as the gallery would.
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void formLoadsTypesAndFieldsAndPicksTypeRegionAndPhotos() {
        TelnoTixFillintheInformationActivity form = openForm("13800000003");

        // The type row starts the type picker for a result and passes the current type id, "1"
        // here, so the picker can mark it.
        form.ll_management_type.performClick();
        Intent type = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(TelnoTixManagementTypeActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("1", type.getStringExtra("management_id"));
        // Acts as the picker returning type 2 with its business type, which later decides the
        // photo slots.
        shadowOf(form).receiveResult(type, Activity.RESULT_OK, new Intent().putExtra("type_id", "2")
                .putExtra("type_name", "单体药店").putExtra("business_type", "pharmacy"));
        assertEquals("单体药店", form.management_type.getText().toString());

        form.ll_management_region.performClick();
        Intent region = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(TelnoTixAddressChooseActivity.class.getName(), region.getComponent().getClassName());
        shadowOf(form).receiveResult(region, Activity.RESULT_OK, new Intent().putExtra("country_name", "中国")
                .putExtra("province_name", "上海").putExtra("city_name", "上海").putExtra("county_name", "浦东新区"));
        // The four region names come back as separate extras and are shown joined by single
        // spaces.
        assertEquals("中国 上海 上海 浦东新区", form.management_region.getText().toString());

        // The proof row passes the chosen business type and seven slots to the photo screen; the
        // title check shows which slot list was used.
        form.ll_management_prove.performClick();
        Intent photos = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(TelnoTixManagementPharmacyActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("pharmacy", photos.getStringExtra("business_type"));
        ArrayList<?> albums = (ArrayList<?>) photos.getSerializableExtra("albumArrayList");
        assertEquals(7, albums.size());
        assertEquals("3.GSP证书(必填)", ((TelnoTix_AlBUM) albums.get(2)).getImg_title());

        // Before any type is known, the row opens the photo screen without one.
        server.outages.put("user/business/type", "维护中");
        // Built directly rather than through openForm, because openForm would wait forever for a
        // type label the outage keeps from loading.
        TelnoTixFillintheInformationActivity early = Robolectric.buildActivity(TelnoTixFillintheInformationActivity.class,
                new Intent(app, TelnoTixFillintheInformationActivity.class).putExtra("mobile", "13800000003")).setup().get();
        early.ll_management_prove.performClick();
        Intent untyped = shadowOf(early).getNextStartedActivityForResult().intent;
        assertFalse(untyped.hasExtra("business_type"));
        // There, the confirm row does nothing rather than crash.
        TelnoTixManagementPharmacyActivity untypedPhotos =
                Robolectric.buildActivity(TelnoTixManagementPharmacyActivity.class, untyped).setup().get();
        row(untypedPhotos.pharmacy_list, 0).findViewById(R.id.album_confirm).performClick();
        assertFalse(untypedPhotos.isFinishing());
    }

    @Test
    public void addressChooserWalksTheFourLevels() {
        final TelnoTixAddressChooseActivity chooser =
                Robolectric.buildActivity(TelnoTixAddressChooseActivity.class).setup().get();
        // Each tap loads the next level asynchronously into the same list.
        final ListView list = (ListView) chooser.findViewById(R.id.address_list);
        String[] picks = {"中国", "广东", "深圳", "南山区"};
        for (final String pick : picks) {
            // Waits until the wanted name is among the loaded items, so the tap never lands on the
            // previous level's rows.
            Waits.until(() -> list.getAdapter().getCount() > 0 && indexOf(list, pick) >= 0);
            int position = indexOf(list, pick);
            list.performItemClick(row(list, position), position, position);
        }

        // The fourth tap ends the walk, and the chooser finishes with every level's name and the
        // id the server gave it.
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("深圳", result.getStringExtra("city_name"));
        assertEquals("77", result.getStringExtra("city_id"));
        assertEquals("702", result.getStringExtra("county_id"));
        assertEquals("1", result.getStringExtra("country_id"));
        assertEquals("6", result.getStringExtra("province_id"));
    }

    /**
     * Compares each adapter item with the name, so it assumes the items are plain strings; it
     * returns -1 when the name is missing, and the wait above treats that as not loaded yet.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void typePickerReturnsTheMarkedOrTappedType() {
        // management_id "2" is the type id the picker should mark as the current one.
        Intent intent = new Intent(app, TelnoTixManagementTypeActivity.class).putExtra("management_id", "2");
        final TelnoTixManagementTypeActivity picker =
                Robolectric.buildActivity(TelnoTixManagementTypeActivity.class, intent).setup().get();
        Waits.until(() -> picker.types.size() == 3);
        // The entry at index 1 is flagged isEnd, which matches the id passed in.
        assertTrue(picker.types.get(1).isEnd());

        // Pressing next without tapping a row returns the marked type.
        picker.management_next.performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("2", result.getStringExtra("type_id"));
        assertEquals("单体药店", result.getStringExtra("type_name"));
        assertEquals("pharmacy", result.getStringExtra("business_type"));

        final TelnoTixManagementTypeActivity again =
                Robolectric.buildActivity(TelnoTixManagementTypeActivity.class, intent).setup().get();
        Waits.until(() -> again.types.size() == 3);
        // Tapping row 2 returns that row's type instead of the marked one.
        again.management_list.performItemClick(row(again.management_list, 2), 2, 2);
        assertEquals("medical_institutions", shadowOf(again).getResultIntent().getStringExtra("business_type"));
    }

    /** The media store as far as a camera intent with a file output needs it: the file's scan. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Gives every call the same fixed media URI under EXTRA_STREAM, whatever the method;
            // the other operations return null or 0.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void photoSlotsTakePickViewDeleteAndCheckTheRequiredOnes() throws Exception {
        // Registers the provider under the MediaStore authority, so media calls on the camera path
        // resolve in the test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        TelnoTixManagementPharmacyActivity photos = openPhotos("medical_institutions", slots(4));
        // Folder where the screen keeps slot images; the assertions show files named
        // upload_<slot>_image.png.
        String uploadDir = Environment.getExternalStorageDirectory() + "/Android/data/com.ecmoban.android.novochina/DCIM/Upload";

        File notAPicture = new File(app.getCacheDir(), "notes.png");
        // An empty file that only has a picture's name.
        new FileOutputStream(notAPicture).close();
        pickFromAlbum(photos, 0, notAPicture);
        // The empty file does not decode, so slot 0 stays empty and its delete button stays
        // hidden.
        assertEquals(View.GONE, row(photos.pharmacy_list, 0).findViewById(R.id.album_delete).getVisibility());
        pickFromAlbum(photos, 0, picture("a.png"));
        row(photos.pharmacy_list, 1).findViewById(R.id.album_image).performClick();
        ((PhotoPickDialog) ShadowDialog.getLatestDialog()).cameraButton.performClick();
        Intent camera = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is given an output file, so the test puts the picture at slot 1's path itself
        // and returns OK with no data, as such a camera may do.
        picture("b.png").renameTo(new File(uploadDir, "upload_1_image.png"));
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);

        // The album pick was copied into the upload folder under slot 0's name.
        assertTrue(new File(uploadDir, "upload_0_image.png").isFile());
        // A filled slot's image opens the full-screen viewer instead of the pick dialog, and it
        // passes only that slot's path, although slot 1 is filled too.
        row(photos.pharmacy_list, 0).findViewById(R.id.album_image).performClick();
        Intent view = shadowOf(photos).getNextStartedActivity();
        assertEquals(TelnoTixFullScreenViewPagerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("[" + uploadDir + "/upload_0_image.png]", view.getStringArrayListExtra("pictures").toString());

        // With four slots the confirm row sits at position 4; this row view is kept and clicked
        // again, and its listener keeps working.
        View confirm = row(photos.pharmacy_list, 4).findViewById(R.id.album_confirm);
        confirm.performClick();
        // Slots 0 and 1 are filled, so the check stops at a missing required document, shows its
        // message and keeps the screen open.
        assertEquals("请上传被委托人身份证复印件正反面", ShadowToast.getTextOfLatestToast());
        // Emptying slot 1 changes the message to slot 1's requirement.
        row(photos.pharmacy_list, 1).findViewById(R.id.album_delete).performClick();
        confirm.performClick();
        assertEquals("请上传采购提货法人委托书", ShadowToast.getTextOfLatestToast());
        assertFalse(photos.isFinishing());

        pickFromAlbum(photos, 1, picture("c.png"));
        pickFromAlbum(photos, 2, picture("d.png"));
        pickFromAlbum(photos, 3, picture("e.png"));
        confirm.performClick();
        // With all four slots filled the screen finishes, and its result carries the upload-folder
        // path of each slot.
        assertTrue(photos.isFinishing());
        ArrayList<?> albums = (ArrayList<?>) shadowOf(photos).getResultIntent().getSerializableExtra("albumArrayList");
        assertEquals(uploadDir + "/upload_3_image.png", ((TelnoTix_AlBUM) albums.get(3)).getUrl());
    }

    @Test
    public void submitChecksEachFieldThenUploadsTheRegistration() throws Exception {
        TelnoTixFillintheInformationActivity form = openForm("13800000003");
        // Each step gives the expected toast and an "id:value" field to fill before clicking next;
        // the field filled is the one the toast before it named. The first click with nothing
        // filled gives the user-name message, then the name is filled and the next click gives the
        // password message.
        String[][] steps = {
                {"用户名需4-20个字符", null},
                {"密码需在6~20位之间", "fill_uses_name:新康药业公司"},
                {"手机号码不正确", "fill_posewd_mailbox:secret1"},
                {"邮箱格式不正确", "fill_input_phone:02112345678"},
                {"公司名称不能为空", "fill_input_mailbox:shop@example.com"},
                {"资质证明不能为空", "fill_input_name:新康药业有限公司"},
        };
        for (String[] step : steps) {
            if (step[1] != null) {
                // Split on ":", so none of these values may contain a colon.
                String[] field = step[1].split(":");
                // Looks up the view id from its resource name in the app's package.
                int id = form.getResources().getIdentifier(field[0], "id", form.getPackageName());
                ((android.widget.EditText) form.findViewById(id)).setText(field[1]);
            }
            form.fillt_next.performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
        }

        form.ll_management_prove.performClick();
        Intent photos = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(photos, Activity.RESULT_OK, new Intent()
                .putExtra("business_type", "medical_company").putExtra("albumArrayList", slots(6)));
        // The toast before this one had the same text, so a reset makes the assertion prove that a
        // new toast was shown.
        ShadowToast.reset();
        form.fillt_next.performClick();
        assertEquals("资质证明不能为空", ShadowToast.getTextOfLatestToast());
        ArrayList<TelnoTix_AlBUM> albums = slots(6);
        for (int i = 0; i < 6; i++) {
            albums.get(i).setUrl(picture("p" + i + ".png").getPath());
            // Every slot now has a real file and is flagged as done.
            albums.get(i).setImgIsend(true);
        }
        shadowOf(form).receiveResult(photos, Activity.RESULT_OK, new Intent()
                .putExtra("business_type", "medical_company").putExtra("albumArrayList", albums));
        // The proof image strip shows once slots with images come back.
        assertEquals(View.VISIBLE, form.fill_imga_lin.getVisibility());
        form.fillt_next.performClick();
        // The upload runs asynchronously, so this waits for the result dialog.
        ConfirmDialog dialog = waitForConfirm();

        assertEquals("会员信息已提交审核！\n审核会员客服电话：13000000000", dialog.messageView.getText().toString());
        // The server's stored user record now has status "uncheck" and a registration holding the
        // company, the type and all six images.
        JSONObject user = server.data.getJSONArray("users").getJSONObject(2);
        assertEquals("uncheck", user.getString("status"));
        JSONObject registration = user.getJSONObject("registration");
        assertEquals("新康药业有限公司", registration.getString("commany"));
        assertEquals("medical_company", registration.getString("type"));
        JSONArray images = registration.getJSONArray("licence_images");
        assertEquals(6, images.length());
        dialog.findViewById(R.id.confirm_ok).performClick();
        // Finishing may be posted rather than done inline, so this waits for it.
        Waits.until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    private static ConfirmDialog waitForConfirm() {
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void refusedSubmissionShowsTheServersText() throws Exception {
        TelnoTixFillintheInformationActivity form = openForm("13800000003");
        form.fill_uses_name.setText("仁和药店");
        form.fill_posewd_mailbox.setText("secret1");
        form.fill_input_phone.setText("02112345678");
        form.fill_input_mailbox.setText("shop@example.com");
        form.fill_input_name.setText("仁和");
        form.ll_management_prove.performClick();
        Intent photos = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<TelnoTix_AlBUM> albums = slots(6);
        albums.get(0).setUrl(picture("q.png").getPath());
        // Only slot 0 has an image, which passes the form's own proof check, so the request
        // reaches the server.
        shadowOf(form).receiveResult(photos, Activity.RESULT_OK, new Intent()
                .putExtra("business_type", "medical_company").putExtra("albumArrayList", albums));

        form.fillt_next.performClick();
        // The server refuses the user name, and the form shows the server's own error text.
        Waits.until(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));

        // A refused submission leaves the form open with its data.
        assertFalse(form.isFinishing());
    }

    @Test
    public void backAsksBeforeDiscardingTheForm() {
        TelnoTixFillintheInformationActivity form = openForm("13800000003");

        // The hardware back key and the top bar's back button both raise the same discard dialog.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ConfirmDialog dialog = waitForConfirm();
        assertEquals("你的资料还未提交，返回后将会丢失！", dialog.messageView.getText().toString());
        // The negative button keeps the form; the positive one below leaves it with RESULT_OK.
        dialog.negativeButton.performClick();
        assertFalse(form.isFinishing());

        form.fillinthe_topview.findViewById(R.id.top_view_back).performClick();
        waitForConfirm().positiveButton.performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
