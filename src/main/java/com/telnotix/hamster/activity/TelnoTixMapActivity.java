/*
 * Shows a shop on a Tencent map beside the device's live position and can start route guidance to
 * it. In guide mode the shop's coordinates come from intent extras. Otherwise the session's shop
 * address is geocoded with TencentSearch, and either path ends in showShopMarker. Location updates
 * start in onStart, are requested again in onRestart, and are removed in onStop and onDestroy.
 * Each successful fix redraws the shop marker, a position marker and a circle. The guide button
 * needs shop coordinates and a first fix, then opens a chooser for installed map apps or calls
 * MapUtil directly.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixChooseGuideDialog;
import com.telnotix.hamster.model.TelnoTix_LOCATION;
import com.telnotix.util.AppLog;
import com.telnotix.util.MapUtil;
import com.ecmoban.android.novochina.R;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

public class TelnoTixMapActivity extends BaseActivity implements TencentLocationListener {

    @BindView(R.id.bmapView)
    MapView mMapView;

    @BindView(R.id.iv_back_mylocation)
    ImageView ivBackMylocation;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.ll_bottom_guide)
    LinearLayout llBottomGuide;

    TencentMap map; //地图控制器类

    /**
     * Null until coordinates are known, and onLocationChanged skips the shop marker while it is
     * null.
     */
    private LatLng shopLocation;


    /**
     * Null until the first successful fix, and both the recenter and guide actions check it first.
     */
    private LatLng myLocation;


    private TencentLocationRequest locationRequest;
    private TencentLocationManager locationManager;

    private Marker shopMarker;
    /**
     * Set from the "isGuide" extra. It decides where the coordinates come from and whether the
     * bottom panel shows.
     */
    private boolean guideMode;

    private String shopName;
    private String shopAddress;
    private String distance;
    private String latitude;
    private String longitude;
    /**
     * The three installed-app flags are computed once in readIntentExtras and choose between the
     * chooser dialog and MapUtil.
     */
    private boolean hasTencentMap;
    private boolean hasBaiduMap;
    private boolean hasAmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);

        // initMap must come first because readIntentExtras may call showShopMarker, which uses
        // map. showShopInfo comes last so it shows the address as trimmed or replaced there.
        initMap();
        readIntentExtras();
        showShopInfo();
    }

    private void initMap() {
        //获取地图控制器
        map = mMapView.getMap();
        //设置缩放级别
        map.setZoom(map.getMaxZoomLevel());
    }


    private void readIntentExtras() {
        guideMode =getIntent().getBooleanExtra("isGuide",false);
        shopName = getIntent().getStringExtra("shop_name");
        // The address shown in guide mode is read from the "name" extra.
        shopAddress = getIntent().getStringExtra("name");
        distance = getIntent().getStringExtra("distance");
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lng");

        hasTencentMap = MapUtil.packageDataExists("com.tencent.map");
        hasBaiduMap = MapUtil.packageDataExists("com.baidu.BaiduMap");
        hasAmap = MapUtil.packageDataExists("com.autonavi.minimap");

        //如果是导航模式
        if (guideMode&&!TextUtils.isEmpty(latitude)&&!TextUtils.isEmpty(longitude)){
            shopAddress=shopAddress.trim();
            showShopMarker();
        }else {
            // With no session address, nothing is geocoded and latitude and longitude keep their
            // extra values, so the guide button shows the toast when they are empty.
            if (!TextUtils.isEmpty(appSession.getShopInfo().getShop_address())) {
                shopAddress = appSession.getShopInfo().getShop_address();
                AppLog.logInfo("address====" + shopAddress);
                shopAddress = shopAddress.trim();
                geocodeShopAddress();
            }
        }
    }

    private void showShopInfo() {
        if (guideMode){
            llBottomGuide.setVisibility(View.VISIBLE);
            ivBackMylocation.setVisibility(View.VISIBLE);
            tvShopName.setText(shopName);
            tvShopAddress.setText(shopAddress);
        }
    }


    /**
     * 显示mapmarker
     */
    private void showShopMarker() {
        // Parses the stored strings, so "31.2" becomes 31.2. A non-numeric string throws
        // NumberFormatException.
        shopLocation = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        //设置地图中心点
        map.setCenter(shopLocation);
        // The marker is created once, and later calls only move it to the new position.
        if (shopMarker == null) {
            shopMarker = map.addMarker(new MarkerOptions().
                    title(shopAddress)
                    .position(shopLocation)
                    .icon(BitmapDescriptorFactory.defaultMarker())
                    .anchor(0.5f, 0.5f));
        }
        shopMarker.setPosition(shopLocation);
    }


    /**
     * 地址转为为经纬度
     */
    private void geocodeShopAddress() {
        Address2GeoParam param = new Address2GeoParam().address(shopAddress);
        TencentSearch tencentSearch = new TencentSearch(this);
        tencentSearch.address2geo(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int type, BaseObject baseObject) {
                Address2GeoResultObject result = (Address2GeoResultObject) baseObject;
                // A null result leaves latitude and longitude unchanged, so no marker appears.
                if (result.result != null) {
                    // Stored as strings so the geocoded position follows the same path as the
                    // extras, and showShopMarker parses them back.
                    latitude = result.result.location.lat + "";
                    longitude = result.result.location.lng + "";
                    showShopMarker();
                }
            }

            @Override
            public void onFailure(int type, String msg, Throwable throwable) {
                // A failed lookup is only logged, so the map stays without a shop marker.
                AppLog.logInfo("===type=5=" + type + "+" + msg);
            }
        });
    }


    @Override
    protected void onStart() {
        // Updates are requested on every start and removed again in onStop.
        startLocationUpdates();
        super.onStart();
    }

    /**
     * 开始定位
     */
    private void startLocationUpdates() {
        locationManager = TencentLocationManager.getInstance(this);
        // 创建定位请求
        locationRequest = TencentLocationRequest.create();
        // 60 * 1000 = 60000 ms, so a fix is requested once a minute.
        locationRequest.setInterval(60*1000);
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowCache(true);
        // 开始定位
        locationManager.requestLocationUpdates(locationRequest, this);
    }
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Fixes with any other error code are ignored, and the last drawn overlays stay.
        if (error == TencentLocation.ERROR_OK) {
            // 定位成功
            if(location==null||mMapView==null)return;
            // 定位成功后更新位置点，不管位置是否有改变
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            //先移除所有覆盖物
            map.clearAllOverlays();
            // 将当前地址加到地图上，once the shop has a position
            if (shopLocation != null) {
                // The shop marker is re-added here because the clear above removes it.
                map.addMarker(new MarkerOptions().title(shopAddress).position(shopLocation).icon(BitmapDescriptorFactory.defaultMarker()).anchor(0.5f, 0.5f));
            }
            // 将当前位置加到地图上
            map.addMarker(new MarkerOptions().position(myLocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation)).anchor(0.5f, 0.5f));
            //画圆
            map.addCircle(new CircleOptions().center(myLocation).radius(20).fillColor(0x22037BFF).strokeWidth(0f));
        }
    }

    /**
     * Status changes from the location service are not used.
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    @Override
    protected void onPause() {
        // The MapView is told about pause and resume so it follows the activity's lifecycle.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != locationManager && null != locationRequest) {
            locationManager.requestLocationUpdates(locationRequest, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers a stop before startLocationUpdates has created the manager.
        if (null != locationManager) {
            // 停止定位，移除监听器
            locationManager.removeUpdates(this);
        }
    }


    @Override
    protected void onDestroy() {
        // 销毁地图
        mMapView.onDestroy();
        if (null != locationManager) {
            // 移除监听器
            locationManager.removeUpdates(this);
        }
        // The map is destroyed and updates removed before the superclass call.
        super.onDestroy();
    }

    /**
     * The binder's listeners also call this method for the same three ids.
     */
    @OnClick({R.id.fl_top_back, R.id.iv_back_mylocation, R.id.iv_start_guide})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_top_back:
                finish();
                break;
            case R.id.iv_back_mylocation:
                // Does nothing until the first fix.
                if (null != myLocation) {
                    map.setCenter(myLocation);
                }
                break;
            case R.id.iv_start_guide:
                // The coordinates come either from the extras or from a successful geocode.
                if (!TextUtils.isEmpty(latitude)&&!TextUtils.isEmpty(longitude)){
                    // Guidance starts from the device's own position, so nothing happens before
                    // the first fix.
                    if (null == myLocation) {
                        break;
                    }
                    // With no supported map app installed, MapUtil starts navigation directly.
                    // Each TelnoTix_LOCATION takes longitude first, then latitude.
                    if (!hasAmap&&!hasBaiduMap&&!hasTencentMap){
                        MapUtil.startRouteNavigation(this, distance, new TelnoTix_LOCATION(String.valueOf(myLocation.getLongitude()), String.valueOf(myLocation.getLatitude())), new TelnoTix_LOCATION(longitude, latitude));
                    }else{
                        // The dialog also receives distance with the destination and the
                        // installed-app flags, so it can offer only the apps present.
                        TelnoTixChooseGuideDialog telnoTixChooseGuideDialog = new TelnoTixChooseGuideDialog(this, new TelnoTix_LOCATION(String.valueOf(myLocation.getLongitude()), String.valueOf(myLocation.getLatitude())), new TelnoTix_LOCATION(longitude, latitude,distance), hasTencentMap, hasBaiduMap, hasAmap);
                        telnoTixChooseGuideDialog.setCancelOnOutside(true);
                        telnoTixChooseGuideDialog.show();
                    }
                }else{
                    // Without coordinates, a centred toast says the destination was not found.
                    CustomToast customToast = new CustomToast(this, "未找到目的地");
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                }
                break;
        }
    }
}
