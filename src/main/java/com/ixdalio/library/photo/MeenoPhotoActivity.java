/*
 * Screen for picking several local pictures, up to a limit taken from the launching intent. It
 * scans images into photoList, and the PhotoGridAdapter shares that list and toggles the selected
 * flags in it. Confirm collects the paths of the flagged items in list order and returns them as
 * the "pics" extra with RESULT_OK. The back area just finishes the screen.
 */
package com.ixdalio.library.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.jsmodel.MNBaseActivity;

import java.util.ArrayList;

/**
 * 多图片选择
 */
public class MeenoPhotoActivity extends MNBaseActivity implements View.OnClickListener {
    private RelativeLayout backContainer;
    private Button confirmButton;
    private GridView gridView;
    /**
     * The same list object is handed to the adapter, so loadPhotos must refill it in place rather
     * than replace it.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    private PhotoGridAdapter adapter;
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(ResourceIds.layout.activity_meeno_photo);

        // The limit is read before initViews because the adapter takes it at construction; it
        // defaults to 9.
        maxNumber = getIntent().getIntExtra("maxNumber",9);

        initViews();
    }

    private void initViews() {
        backContainer = (RelativeLayout) findViewById(ResourceIds.id.meeno_photo_back_container);
        backContainer.setOnClickListener(this);

        confirmButton = (Button) findViewById(ResourceIds.id.meeno_photo_confirm);
        confirmButton.setOnClickListener(this);

        gridView = (GridView) findViewById(ResourceIds.id.meeno_photo_gv);
        adapter = new PhotoGridAdapter(this, photoList, confirmButton ,maxNumber);
        gridView.setAdapter(adapter);

        loadPhotos();
    }

    /**
     * 加载本地图片
     */
    private void loadPhotos() {
        photoList.clear();
        photoList.addAll(PhotoScanner.scanImages(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.meeno_photo_back_container){
            // The screen finishes without setting a result, so the caller gets the default
            // cancelled result.
            finish();
        }else if (v.getId() == ResourceIds.id.meeno_photo_confirm){
            ArrayList<String> pics = new ArrayList<String>();
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i).isSelected()){
                    pics.add(photoList.get(i).getPath());
                }
            }
            Intent intent = new Intent();
            intent.putExtra("pics",pics);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
