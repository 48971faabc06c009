/*
 * Home screen that shows a grid and an auto-playing banner built from home data, and turns the
 * device location into a saved delivery area. onCreate binds the views, registers with EventBus,
 * starts Tencent location updates and sends two requests, one for home data and one for regions
 * with argument "2". Their results reach onResponse by url, and the parsed lists stay on the
 * request objects, where later code reads them. Location fixes arrive in onLocationChanged. It
 * writes the shared LocationConsts arrays, posts CollectChangeEvents, and stores the first region
 * whose name matches the city in the "userInfo" preferences. A "refreshlocal" event re-arms the
 * next fix.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.image.AreaRequest;
import com.telnotix.component.image.HomeDataManager;
import com.telnotix.component.image.LoadingDialog;
import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.component.view.TelnoTixMyGridView;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.banner.TelnoTixBannerView;
import com.telnotix.consts.LocationConsts;
import com.telnotix.hamster.activity.goodsdetail.TelnoTixGoodsDetailActivity;
import com.telnotix.hamster.adapter.MainDataAdapter;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.TelnoTix_PHOTO;
import com.telnotix.hamster.model.HomeBanner;
import com.telnotix.hamster.model.RegionItem;
import com.telnotix.util.AppLog;
import com.telnotix.util.PreferenceUtil;
import com.telnotix.util.event.CollectChangeEvent;
import com.telnotix.util.router.ActionRouter;
import com.ecmoban.android.novochina.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TelnoTixHomeActivity extends BaseActivity implements View.OnClickListener,
        ApiResponseListener, TencentLocationListener {

    MainDataAdapter gridAdapter;
    LoadingDialog loadingDialog;

    @BindView(R.id.home_gridview_online)
    TelnoTixMyGridView home_gridview_online;

    @BindView(R.id.home_topview)
    TelnoTixTopView home_topview;

    @BindView(R.id.banner_layout_in)
    RelativeLayout banner_layout_in;

    @BindView(R.id.home_banner)
    TelnoTixBannerView<TelnoTix_PHOTO> bannerViewPager;
    private int bannerMargin;

    private HomeDataManager homeRequest;
    private ArrayList<TelnoTix_PHOTO> banners;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private AreaRequest areaRequest;

    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * True means the next fix should overwrite LocationConsts and post a refresh event.
     * onLocationChanged clears it, and onEvent sets it again on "refreshlocal".
     */
    public boolean locationPending = true;
    /**
     * Set only by locateFromSystem, from the last known fix of an enabled system provider.
     */
    private Location lastLocation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        // Binding must come before initTopView and the banner sizing below, because both use the
        // bound fields.
        ButterKnife.bind(this);
        // Registration lets onEvent receive CollectChangeEvent posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initTopView();
        startTencentLocation();
        prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            // onResponse hides this dialog once the home data request succeeds.
            loadingDialog.addResponseListener(this);
        }
        homeRequest = new HomeDataManager(this);
        // Responses return through onResponse; the parsed bannerList and gridItems stay on
        // homeRequest and are read from there.
        homeRequest.addResponseListener(this);
        homeRequest.fetchHomeData();

        areaRequest = new AreaRequest(this);
        areaRequest.addResponseListener(this);
        // The parsed list stays in areaRequest.regions, which onLocationChanged scans to match the
        // located city.
        areaRequest.fetchRegions("2");

        bannerMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        ViewGroup.LayoutParams bannerParams = bannerViewPager.getLayoutParams();
        bannerParams.width = getScreenWidth();
        // The banner takes the full screen width, and its height is two fifths of that width minus
        // a margin on each side. The integer division runs before the multiply: for a width of
        // 1080 and a margin of 30 px, (1080 - 60) / 5 * 2 = 204 * 2 = 408.
        bannerParams.height = (bannerParams.width - bannerMargin * 2) / 5 * 2;
        bannerViewPager.setLayoutParams(bannerParams);

        prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * 初始化顶部标题视图
     */
    @Override
    public void initTopView() {
        super.initTopView();
        home_topview.setTitleText("星桥服务中心");
        // The left button does not finish this screen. It starts the main activity with a
        // "recreate" extra and slides in from the left.
        home_topview.setLeftBackImage(R.drawable.abc_btn_rating_star_off_mtrl_home, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TelnoTixHomeActivity.this, TelnoTixMainActivity.class);
                intent.putExtra("recreate", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Builds banners from each HomeBanner's photo in list order, so a banner position is also an
     * index into homeRequest.bannerList. With no banners the list stays empty and the banner view
     * is not configured.
     */
    public void loadBanners() {
        int bannerCount = homeRequest.bannerList.size();
        banners = new ArrayList<>();
        if (bannerCount > 0) {
            for (int i = 0; i < bannerCount; i++) {
                banners.add(homeRequest.bannerList.get(i).getPhoto());
            }

            bannerViewPager.setBannerStyle(1);
            bannerViewPager.setImages(banners);

            bannerViewPager.setOnBannerImageListener(new TelnoTixBannerView.BannerImageListener<TelnoTix_PHOTO>() {

                @Override
                public void onDisplayImage(ImageView imageView, TelnoTix_PHOTO path) {
                    ImageLoader.getInstance().displayImage(path.getUrl(), imageView);
                }
            });

            bannerViewPager.setOnBannerClickListener(new TelnoTixBannerView.BannerClickListener() {
                @Override
                public void onBannerClick(View view, int position) {
                    // position indexes bannerList directly, which relies on banners having been
                    // built in the same order.
                    HomeBanner banner = homeRequest.bannerList.get(position);

                    // Dispatch by type. With no type, or any type other than "goods" or
                    // "category", the link is opened through ActionRouter, and a null link does
                    // nothing. "goods" opens goods detail and "category" opens the goods list,
                    // each with the target id as a string extra.
                    if (banner.getType() == null) {
                        if (banner.getLink() != null) {
                            ActionRouter.getInstance().open(TelnoTixHomeActivity.this, banner.getLink());
                        }
                    } else if (banner.getType().equals("goods")) {
                        Intent intent = new Intent(TelnoTixHomeActivity.this, TelnoTixGoodsDetailActivity.class);
                        // Concatenating with "" turns the id into a String, so it is stored as a
                        // string extra.
                        intent.putExtra("goods_id", "" + banner.getTargetId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    } else if (banner.getType().equals("category")) {
                        Intent intent = new Intent(TelnoTixHomeActivity.this, TelnoTixGoodsListActivity.class);
                        intent.putExtra("category_id", "" + banner.getTargetId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    } else {
                        if (banner.getLink() != null) {
                            ActionRouter.getInstance().open(TelnoTixHomeActivity.this, banner.getLink());
                        }
                    }
                }
            });

        }

    }

    public void startBannerAutoPlay() {
        bannerViewPager.setAutoPlayEnable(true);
        // Slides advance every 5000 ms, that is every 5 seconds.
        bannerViewPager.setDelayTime(5000);
        bannerViewPager.isAutoPlay(true);
    }

    @Override
    public void onResponse(String url, String json, ApiResponse status) {
        // Only a successful home data response is handled. The region response and any failure do
        // nothing here.
        if (url.equals("main/home/data") && status.getSucceed() == 1) {

            gridAdapter = new MainDataAdapter(this, homeRequest.gridItems);
            home_gridview_online.setAdapter(gridAdapter);

            // The grid adapter is set first, then the banners are filled, auto-play starts and the
            // loading dialog is hidden.
            loadBanners();

            startBannerAutoPlay();

            loadingDialog.setShowing(false);
        }
    }

    /**
     * Fallback used when the Tencent callback reports success but gives no location. Enabled
     * providers are checked from last to first, and the first non-null last known fix is used.
     */
    private void locateFromSystem() {
        // 获取系统地理位置管理器
        LocationManager systemLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 获取最新的地理位置
        List<String> providers = systemLocationManager.getProviders(true);
        for (int i = providers.size() - 1; i >= 0; i--) {
            lastLocation = systemLocationManager.getLastKnownLocation(providers.get(i));
            if (lastLocation != null) {
                break;
            }
        }

        // A new two-element array (longitude, latitude) replaces the old one each time. If no
        // provider had a fix, it stays at zeros and only a log line is written.
        LocationConsts.coordinates = new double[2];

        if (lastLocation != null) {
            LocationConsts.coordinates[0] = lastLocation.getLongitude();
            LocationConsts.coordinates[1] = lastLocation.getLatitude();
        } else {
            AppLog.logInfo("定位失败");
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Callbacks with any error other than ERROR_OK are ignored entirely.
        if (error == TencentLocation.ERROR_OK) {
            if (null == tencentLocation) {
                locateFromSystem();
            } else {
                // Only the first fix after arming updates the shared coordinates and address.
                // Later fixes skip this block until a "refreshlocal" event sets the flag again.
                if (locationPending) {
                    locationPending = false;
                    LocationConsts.coordinates[0] = tencentLocation.getLongitude();
                    LocationConsts.coordinates[1] = tencentLocation.getLatitude();

                    LocationConsts.addressInfo[0] = tencentLocation.getProvince();
                    LocationConsts.addressInfo[1] = tencentLocation.getCity();
                    LocationConsts.addressInfo[2] = tencentLocation.getAddress();

                    AppLog.logInfo("运行===");

                    // A null street address posts "refreshfail"; otherwise "refreshsucceed" is
                    // posted.
                    if (LocationConsts.addressInfo[2] != null) {
                        EventBus.getDefault()
                                .post(new CollectChangeEvent("refreshsucceed"));
                    } else {
                        EventBus.getDefault()
                                .post(new CollectChangeEvent("refreshfail"));
                    }
                }
                // This runs only while no "sendArea" is stored. Once a region matches, the address
                // is saved under that key and later fixes skip this block.
                if ("".equals(prefs.getString("sendArea", ""))) {
                    for (RegionItem regionItem : areaRequest.regions) {
                        // Matching is by substring: a city "Foo City" matches a region named
                        // "Foo". The first match wins, because of the break below.
                        if (tencentLocation.getCity().contains(regionItem.getName())){

                            prefsEditor.putString("sendArea", tencentLocation.getAddress());
                            prefsEditor.putString("area_id", regionItem.getId());
                            // area_id is written both to "userInfo" and, through PreferenceUtil,
                            // under "location".
                            PreferenceUtil.savePreference(TelnoTixHomeActivity.this, "location", "area_id", regionItem.getId());
                            AppLog.logInfo("===localString==" + regionItem.getName());

                            // "refresh_sendarea" is posted once before the JSON step and again
                            // after it succeeds, so listeners may get it twice. Each post follows
                            // a commit, so a listener reads the values just written.
                            prefsEditor.commit();
                            EventBus.getDefault().post(new CollectChangeEvent("refresh_sendarea"));
                            try {
                                prefsEditor.putString("localString", regionItem.toJson().toString());
                                prefsEditor.commit();
                                EventBus.getDefault().post(new CollectChangeEvent("refresh_sendarea"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            prefsEditor.commit();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    /**
     * EventBus calls this for each posted CollectChangeEvent, because the activity registered in
     * onCreate.
     */
    public void onEvent(CollectChangeEvent event) {
        if ("refreshlocal".equals(event.getAction())) {
            locationPending = true;
        }
    }

    private void startTencentLocation() {
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        // 1800000 ms is a 30-minute update interval, and cached fixes are allowed.
        locationRequest.setInterval(1800000L);
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowCache(true);
        locationManager.requestLocationUpdates(locationRequest, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the updates that onPause removed.
        if (locationManager != null && locationRequest != null) {
            locationManager.requestLocationUpdates(locationRequest, this);
        }
        if (locationManager != null && locationRequest != null) {
            locationManager.requestLocationUpdates(locationRequest, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while the screen is paused.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Updates are removed and the EventBus registration dropped before super.onDestroy, so no
        // callback reaches a destroyed activity.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
