/*
 * Robolectric tests for the launcher home screen, each run against a StandInServer whose shop URL
 * becomes AppConfig.serverUrl. setUp clears the static Tencent fix, makes a missing fix report a
 * network error, resets the shared LocationConsts arrays and registers a CollectEvents subscriber
 * on the default EventBus, so a test sees each action its launch posts. tearDown unregisters it,
 * takes down any launched activity and stops the server. The tests cover home data filling the
 * grid and banners, banner and cell navigation, the title icon, the location fix paths and the
 * actions they post, choosing the default area, and a failed home request.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.ecmoban.android.novochina.CollectEvents;
import com.ecmoban.android.novochina.R;
import com.ecmoban.android.novochina.Waits;
import com.telnotix.component.image.LoadingDialog;
import com.telnotix.consts.AppConfig;
import com.telnotix.consts.LocationConsts;
import com.telnotix.hamster.activity.goodsdetail.TelnoTixGoodsDetailActivity;
import com.telnotix.util.PreferenceUtil;
import com.telnotix.util.event.CollectChangeEvent;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TelnoTixHomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects the actions posted on the EventBus while registered; tests read events.actions in
     * posting order.
     */
    private final CollectEvents events = new CollectEvents();
    private StandInServer server;
    /**
     * Set only by launch, so tearDown skips the activity when a test never launched one.
     */
    private ActivityController<TelnoTixHomeActivity> controller;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppConfig.serverUrl = server.shopUrl();
        // These statics outlive a test, so each is reset here: no Tencent fix, ERROR_NETWORK when
        // none is given, coordinates at zero and every address entry null.
        TencentLocationManager.deviceLocation = null;
        TencentLocationManager.noFixError = TencentLocation.ERROR_NETWORK;
        LocationConsts.coordinates = new double[2];
        LocationConsts.addressInfo = new String[3];
        // Registered before any launch so actions posted during the activity's setup are caught.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Started as Android starts the launcher. */
    private TelnoTixHomeActivity launch() {
        // The intent comes from the package manager's launcher entry, and the assertion checks
        // that entry targets the home activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(TelnoTixHomeActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(TelnoTixHomeActivity.class, launcher).setup();
        return controller.get();
    }

    private TelnoTixHomeActivity launchLoaded() {
        final TelnoTixHomeActivity home = launch();
        // launch returns before the home data reply; the grid adapter exists only once that reply
        // has been handled.
        Waits.until(() -> home.gridAdapter != null);
        return home;
    }

    /**
     * A Tencent fix at latitude 31.23 and longitude 121.47 with province and city 上海市 and the
     * given street address, which may be null.
     */
    private static void shanghai(String address) {
        TencentLocationManager.deviceLocation =
                new TencentLocationManager.Fix(31.23, 121.47, "上海市", "上海市", address);
    }

    private Intent clickBanner(TelnoTixHomeActivity home, int position) {
        // Jumps the banner pager to the position without animation and idles so the page is laid
        // out, then clicks the child whose left edge equals the pager's scrollX, the page on
        // screen. Returns the next started intent, or null when the click started nothing.
        ViewPager pager = (ViewPager) home.bannerViewPager.getChildAt(0);
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeDataFillsTheGridAndAutoPlayingBanners() {
        TelnoTixHomeActivity home = launchLoaded();

        // Home data gives six grid cells; cell 0, built on its own against a throwaway parent, has
        // the single text [药品采购].
        assertEquals(6, home.home_gridview_online.getAdapter().getCount());
        View cell = home.gridAdapter.getView(0, null, new FrameLayout(home));
        assertEquals("[药品采购]", Waits.texts(cell).toString());
        ViewPager pager = (ViewPager) home.bannerViewPager.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Five seconds of looper time let the auto-play move the banner on by one page, from 0 to
        // 1.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void bannerAndGridTapsOpenTheirTargets() {
        TelnoTixHomeActivity home = launchLoaded();

        // Banner 0 opens goods detail with goods_id 101 and banner 1 the goods list with
        // category_id 5; banner 2, of another type, and banner 3, with a null type, both open
        // their url.
        Intent goods = clickBanner(home, 0);
        assertEquals(TelnoTixGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goods_id"));
        Intent category = clickBanner(home, 1);
        assertEquals(TelnoTixGoodsListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("5", category.getStringExtra("category_id"));
        Intent otherType = clickBanner(home, 2);
        assertEquals(TelnoTixWebViewActivity.class.getName(), otherType.getComponent().getClassName());
        assertEquals("https://news.example/notice/1", otherType.getStringExtra("url"));
        Intent nullType = clickBanner(home, 3);
        assertEquals("https://news.example/notice/2", nullType.getStringExtra("url"));

        // Cell 1 is built on its own and its found_item child clicked; it opens its URL in the web
        // view.
        home.gridAdapter.getView(1, null, new FrameLayout(home)).findViewById(R.id.found_item).performClick();
        Intent cell = shadowOf(home).getNextStartedActivity();
        assertEquals(TelnoTixWebViewActivity.class.getName(), cell.getComponent().getClassName());
        assertEquals("https://shop.example/orders", cell.getStringExtra("url"));
    }

    @Test
    public void titleIconOpensTheMainScreen() {
        TelnoTixHomeActivity home = launch();
        assertTrue(Waits.texts(home.home_topview).contains("星桥服务中心"));

        // Clicking top_view_back starts TelnoTixMainActivity with the recreate extra set to true.
        home.home_topview.findViewById(R.id.top_view_back).performClick();

        Intent main = shadowOf(home).getNextStartedActivity();
        assertEquals(TelnoTixMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("recreate", false));
    }

    @Test
    public void firstFixFillsTheLocationAndPostsRefresh() {
        shanghai("浦东新区世纪大道1号");
        launch();
        // Waits until the street entry of addressInfo is filled by the fix.
        Waits.until(() -> LocationConsts.addressInfo[2] != null);

        // coordinates hold longitude first, then latitude: {121.47, 31.23} for a fix at latitude
        // 31.23.
        assertArrayEquals(new double[]{121.47, 31.23}, LocationConsts.coordinates, 1e-9);
        assertArrayEquals(new String[]{"上海市", "上海市", "浦东新区世纪大道1号"}, LocationConsts.addressInfo);
        // refreshsucceed is the first action posted and is posted once only.
        assertEquals("refreshsucceed", events.actions.get(0));
        assertEquals(1, Collections.frequency(events.actions, "refreshsucceed"));
    }

    @Test
    public void fixWithoutAddressPostsRefreshFail() {
        // With a null street address the test waits on addressInfo[1], the city, and the screen
        // posts refreshfail once instead.
        shanghai(null);
        launch();
        Waits.until(() -> LocationConsts.addressInfo[1] != null);

        assertEquals("refreshfail", events.actions.get(0));
        assertEquals(1, Collections.frequency(events.actions, "refreshfail"));
    }

    @Test
    public void withoutTencentFixTheSystemLocationIsUsed() {
        // With ERROR_OK and no Tencent fix, the GPS last-known location at 39.9, 116.4 fills
        // coordinates, and no action is posted, since events.actions stays empty.
        TencentLocationManager.noFixError = TencentLocation.ERROR_OK;
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(39.9);
        last.setLongitude(116.4);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        launch();
        Waits.until(() -> LocationConsts.coordinates[0] != 0);

        assertArrayEquals(new double[]{116.4, 39.9}, LocationConsts.coordinates, 1e-9);
        assertTrue(events.actions.isEmpty());
    }

    @Test
    public void matchingCityBecomesTheDefaultArea() throws Exception {
        shanghai("浦东新区世纪大道1号");
        TelnoTixHomeActivity home = launch();
        // locationPending turning false marks the first fix as handled.
        Waits.until(() -> home.locationPending == false);
        // The regions arrive after the first fix, so the next fix, 30 minutes on, picks the area.
        Waits.until(() -> events.actions.contains("refreshsucceed"));
        // Thirty minutes of looper time lets the next fix run once the regions have arrived.
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);

        // The matching city 上海 gives area 321, stored with the street as sendArea and its JSON as
        // localString in userInfo, and as area_id under location.
        SharedPreferences user = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        assertEquals("浦东新区世纪大道1号", user.getString("sendArea", ""));
        assertEquals("321", user.getString("area_id", ""));
        assertEquals("上海", new JSONObject(user.getString("localString", "")).getString("name"));
        assertEquals("321", PreferenceUtil.getPreference(app, "location", "area_id"));
        // One refreshsucceed, then refresh_sendarea twice, in that order.
        assertEquals("[refreshsucceed, refresh_sendarea, refresh_sendarea]", events.actions.toString());
    }

    @Test
    public void refreshLocalRearmsTheLocationWrite() {
        shanghai("浦东新区世纪大道1号");
        TelnoTixHomeActivity home = launch();
        Waits.until(() -> home.locationPending == false);

        // The refreshlocal event sets locationPending back to true before post returns, as the
        // assertion right after it shows.
        EventBus.getDefault().post(new CollectChangeEvent("refreshlocal"));

        assertTrue(home.locationPending);
    }

    @Test
    public void failedHomeDataFillsNothingAndClosesTheLoadingDialog() {
        // The outage keyed by main/home/data makes that request fail with the message 维护中.
        server.outages.put("main/home/data", "维护中");
        TelnoTixHomeActivity home = launch();
        // The latest dialog right after launch is the LoadingDialog shown for the home request.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);

        Waits.until(() -> !loading.isShowing());

        // Once the dialog closes, the failed reply has left the grid adapter and the banner
        // adapter unset and posted no refresh_sendarea.
        assertNull(home.gridAdapter);
        assertNull(((ViewPager) home.bannerViewPager.getChildAt(0)).getAdapter());
        assertFalse(events.actions.contains("refresh_sendarea"));
    }
}
