/*
 * Collects photos of qualification documents for a business and hands them back to the screen that
 * opened it. The document slots and the business type arrive as intent extras. Tapping an empty
 * slot offers camera or gallery. The chosen picture is downsampled and written to a per-slot file,
 * and the slot is marked filled; tapping a filled slot opens it full screen. The action button
 * checks the required slots for the business type in a fixed order. When they are all filled, it
 * returns the list and the type with RESULT_OK.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.image.ImageFileSaver;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.PhotoPickDialog;
import com.telnotix.hamster.adapter.AlbumAdapter;
import com.telnotix.hamster.model.TelnoTix_AlBUM;
import com.telnotix.util.AppLog;
import com.telnotix.util.UriPathResolver;
import com.ecmoban.android.novochina.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class TelnoTixManagementPharmacyActivity extends BaseActivity {

    @BindView(R.id.pharmacy_list)
    ListView pharmacy_list;

    @BindView(R.id.management_pharmacy_topview)
    TelnoTixTopView management_pharmacy_topview;

    /**
     * The empty list set here is replaced in initViews by the list from the intent, before the
     * adapter is built.
     */
    private ArrayList<TelnoTix_AlBUM> albumList = new ArrayList<>(); // 资质证明图片列表
    private AlbumAdapter albumAdapter;   //适配器


    private PhotoPickDialog photoDialog; // 选择拍照或相册dialog

    /**
     * Shared between the click listener, onActivityResult and saveSelectedImage: it names the slot
     * being filled and the file name upload_<index>_image.png, so it must not change between
     * starting a pick and getting its result.
     */
    private int selectedPosition;  // 选中的图片选项索引

    private String businessType;

    private Bitmap selectedBitmap = null;

    private Uri imageUri;
    private String selectedPath;
    /**
     * Directory under external storage where every slot's picture file is written; set in
     * initViews.
     */
    private String uploadDir; // 拍照上传目录
    private ArrayList<String> pathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_management_pharmacy);

        // Binding must come before initViews, which uses the top view.
        ButterKnife.bind(this);
        initViews();

        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();

        // Built after initViews, so the adapter holds the list from the intent rather than the
        // initial empty one.
        albumAdapter = new AlbumAdapter(this, albumList);
        pharmacy_list.setAdapter(albumAdapter);

        albumAdapter.setOnItemClickListener(new AlbumAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectedPosition = position;
                AppLog.logInfo("fromPhotos=00="+selectedPosition+"+"+albumList.get(position).isImgIsend());
                // A filled slot opens the viewer with a one-item picture list starting at index 0.
                // An empty slot shows the camera/gallery dialog instead.
                if (albumList.get(position).isImgIsend()) {
                    Intent intent = new Intent(TelnoTixManagementPharmacyActivity.this, TelnoTixFullScreenViewPagerActivity.class);
                    intent.putExtra("position", 0);
                    ArrayList<String> pictures = new ArrayList<>();
                    pictures.add(albumList.get(position).getUrl());
                    AppLog.logError("===pictures===" + albumList.get(position).getUrl());
                    intent.putExtra("size", 1);
                    intent.putExtra("pictures", pictures);
                    intent.putExtra("isFile", true);
                    TelnoTixManagementPharmacyActivity.this.startActivity(intent);
                } else {
                    photoDialog = new PhotoPickDialog(TelnoTixManagementPharmacyActivity.this);

                    photoDialog.cameraButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 拍照
                            Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes straight to the slot's file. For slot 3 that is
                            // <uploadDir>/upload_3_image.png, the same path onActivityResult
                            // rebuilds for request code 2.
                            intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(uploadDir,"upload_" + selectedPosition + "_image.png")));
                            startActivityForResult(intentPhoto, 2);
                            photoDialog.dismiss();
                        }
                    });

                    photoDialog.albumButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 本地选取图片
                            Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Request code 1 is handled as a gallery result in onActivityResult.
                            startActivityForResult(intentFromGallery, 1);
                            photoDialog.dismiss();
                        }
                    });
                    photoDialog.show();
                }
            }
        });


        albumAdapter.setOnItemActionListener(new AlbumAdapter.ItemActionListener() {
            @Override
            public void onItemAction(View v, int position) {
                // businessType comes from the intent extra. A type matching none of the branches,
                // or none at all, does nothing.
                if ("medical_company".equals(businessType)){
                    // Checks slots 0, 2, 3, 4 and 5 in that order and stops at the first empty one
                    // with a centered toast naming it, so the list must have at least six entries.
                    // Slot 1 is not required here.
                    if (!albumList.get(0).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传营业执照复印件");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else if (!albumList.get(2).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传GSP证书");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else if (!albumList.get(3).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传企业打款信息（开户行、账户）");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else if (!albumList.get(4).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传企业印章备案");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else if (!albumList.get(5).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传质量体系保证情况表");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else{
                        // All required slots are filled: the whole list and the business type go
                        // back to the caller and the screen closes.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("albumArrayList", albumList);
                        Intent intent = new Intent();
                        intent.putExtra("business_type", businessType);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }else if ("pharmacy".equals(businessType)){
                    // Same pattern for this type, checking slots 0, 2, 3 and 4, so at least five
                    // entries are needed.
                    if (!albumList.get(0).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传营业执照复印件");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else if (!albumList.get(2).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传GSP证书");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else if (!albumList.get(3).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传采购委托书");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else if (!albumList.get(4).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传被委托人身份证复印件正反面");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("albumArrayList", albumList);
                        Intent intent = new Intent();
                        intent.putExtra("business_type", businessType);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }else if ("medical_institutions".equals(businessType)){
                    // For this type, slots 0 through 3 are all required, in order.
                    if (!albumList.get(0).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传医疗机构执业许可证复印件");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else if (!albumList.get(1).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传采购提货法人委托书");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else if (!albumList.get(2).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传被委托人身份证复印件正反面");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else if (!albumList.get(3).isImgIsend()){
                        CustomToast _Toast=new CustomToast(TelnoTixManagementPharmacyActivity.this,"请上传营业执照复印件");
                        _Toast.setGravity(Gravity.CENTER, 0, 0);
                        _Toast.show();
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("albumArrayList", albumList);
                        Intent intent = new Intent();
                        intent.putExtra("business_type", businessType);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        albumAdapter.setOnItemDeleteListener(new AlbumAdapter.ItemDeleteListener() {
            @Override
            public void onItemDelete(View v, int position) {
                // An index past the end is ignored, but the list is still refreshed. Clearing the
                // URL and flag makes the next tap on this slot open the picker again.
                if (albumList.size() > position) {
                    albumList.get(position).setUrl("");
                    albumList.get(position).setImgIsend(false);
                }
                albumAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void initViews() {
        super.initViews();
        management_pharmacy_topview.setTitleText("资质证明");
        management_pharmacy_topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Selects which set of required slots the action button checks.
        businessType = intent.getStringExtra("business_type");

        String imgDir = "/Android/data/com.ecmoban.android.novochina/DCIM/";
        // For example, with a storage root of /storage/emulated/0 this gives
        // /storage/emulated/0/Android/data/com.ecmoban.android.novochina/DCIM/Upload.
        uploadDir = Environment.getExternalStorageDirectory().toString() + imgDir + "Upload";

        AppLog.logError("===initCameroPath===" + uploadDir);
        // The unchecked cast assumes the extra was put as an ArrayList of TelnoTix_AlBUM; this
        // list is the one the adapter shows and the one returned as the result.
        albumList = (ArrayList<TelnoTix_AlBUM>) getIntent().getSerializableExtra("albumArrayList");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 本地相册
            case 1:
                // The gallery returns a content URI. It is resolved to a file path so the picture
                // can be decoded from disk, then rewritten to the slot's own file.
                if (resultCode == RESULT_OK && data != null) {
                    imageUri = data.getData();
                    selectedPath = UriPathResolver.resolvePath(TelnoTixManagementPharmacyActivity.this, imageUri);
                    saveSelectedImage(selectedPath);
                    albumAdapter.notifyDataSetChanged();
                }
                break;
            // 拍照
            case 2:
                if (resultCode == RESULT_OK) {
                    // Rebuilds the file path given to the camera in the click listener. This only
                    // matches while selectedPosition still holds the slot that was tapped.
                    imageUri = Uri.parse("file://" + uploadDir + "/upload_" + selectedPosition + "_image.png");
                    saveSelectedImage(imageUri.getPath());
                    // Refreshes the list so the newly marked slot shows as filled.
                    albumAdapter.notifyDataSetChanged();
                }
                break;
            // 图片裁剪
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    // Resolves the path from imageUri kept from an earlier result, not from data.
                    selectedPath = UriPathResolver.resolvePath(TelnoTixManagementPharmacyActivity.this, imageUri);
                    AppLog.logError("Zoom===1=" + selectedPath);
                    saveSelectedImage(selectedPath);
                    albumAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 尺寸压缩
     */
    public void saveSelectedImage(String filePath) {
        // 第一次解析，只读取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // 计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, 360, 640);

        // 第二次解析，按照inSampleSize对图片进行压缩
        options.inJustDecodeBounds = false;
        // The second pass decodes pixels, keeping about one of every inSampleSize pixels along
        // each side.
        selectedBitmap = BitmapFactory.decodeFile(filePath, options);
        // A file that cannot be read as a picture leaves the slot as it was.
        if (selectedBitmap == null) {
            return;
        }
        // Always writes to the slot's fixed file name, so a camera picture is overwritten by its
        // downsampled copy and a re-pick replaces the previous file.
        ImageFileSaver.save(uploadDir, "upload_" + selectedPosition + "_image.png", selectedBitmap);

        // Marks the slot filled only if the index exists; the file is written either way.
        if (albumList.size() > selectedPosition) {
            albumList.get(selectedPosition).setUrl(uploadDir + "/upload_" + selectedPosition + "_image.png");
            albumList.get(selectedPosition).setImgIsend(true);
        }
    }

    /**
     * 尺寸压缩的值
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        // outWidth and outHeight come from the bounds-only decode in saveSelectedImage.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only a picture larger than the target in either dimension is shrunk; for example 300x600
        // against 360x640 keeps 1.
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) (reqHeight > reqWidth ? reqHeight : reqWidth));
            // Rounding can give 1 even when the picture exceeds a target. For example, 400x500
            // gives round(400/640)=1 and round(500/640)=1, so no downsampling.
            final int widthRatio = Math.round((float) width / (float) (reqHeight > reqWidth ? reqHeight : reqWidth));

            // 选择宽和高中最大的比率作为inSampleSize的值
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        AppLog.logError("===inSampleSize===" + inSampleSize);
        // The larger ratio wins, so the 3000x4000 example returns 6.
        return inSampleSize;
    }


}
