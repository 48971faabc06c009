/*
 * Robolectric tests for the map screen in two modes: guide mode, whose intent carries shop name,
 * address, distance and coordinates, and plain mode, where the signed-in session's shop address is
 * looked up in the TencentSearch.addresses table. setUp clears the static device fix, makes a
 * missing fix report a network error and empties that table; tearDown clears the fix again. The
 * tests check markers, the circle, centring, the route-plan page URL, the URL for each map app
 * picked in TelnoTixChooseGuideDialog, and MapUtil's install check and coordinate conversion.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ecmoban.android.novochina.R;
import com.ecmoban.android.novochina.Waits;
import com.telnotix.component.view.TelnoTixChooseGuideDialog;
import com.telnotix.hamster.model.TelnoTix_LOCATION;
import com.telnotix.util.MapUtil;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TelnoTixMapActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        TencentLocationManager.deviceLocation = null;
        TencentLocationManager.noFixError = TencentLocation.ERROR_NETWORK;
        TencentSearch.addresses.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        TencentLocationManager.deviceLocation = null;
    }

    private TelnoTixMapActivity open(Intent intent) {
        // After setup the main looper is idled so location and lookup callbacks posted during
        // creation have run before the test reads the map.
        TelnoTixMapActivity map = Robolectric.buildActivity(TelnoTixMapActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return map;
    }

    private Intent guide(String distance) {
        // The address is padded with spaces, which the screen trims, as the asserted texts show;
        // lat and lng travel as strings, and distance varies per test.
        return new Intent(app, TelnoTixMapActivity.class).putExtra("isGuide", true)
                .putExtra("shop_name", "康民大药房").putExtra("name", " 上海市浦东新区世纪大道100号 ")
                .putExtra("distance", distance).putExtra("lat", "31.2351").putExtra("lng", "121.5055");
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void guideModeShowsTheShopAndTheLiveLocation() {
        TencentLocationManager.deviceLocation =
                new TencentLocationManager.Fix(31.23, 121.47, "上海市", "上海市", "世纪大道1号");
        TelnoTixMapActivity screen = open(guide("800"));
        TencentMap map = screen.map;

        assertEquals("[康民大药房, 上海市浦东新区世纪大道100号, 导航]",
                Waits.texts(screen.findViewById(R.id.ll_bottom_guide)).toString());
        // Marker 0 is the shop at its intent coordinates and marker 1 the device with the
        // navigation icon; the first circle has radius 20, and the map starts centred on the shop.
        assertEquals(2, map.markers.size());
        Marker shop = map.markers.get(0);
        assertEquals("上海市浦东新区世纪大道100号", shop.title);
        assertEquals(31.2351, shop.getPosition().getLatitude(), 1e-9);
        Marker me = map.markers.get(1);
        assertEquals(R.drawable.navigation, me.icon.resourceId);
        assertEquals(121.47, me.getPosition().getLongitude(), 1e-9);
        assertEquals(20, map.circles.get(0).radius, 0);
        assertEquals(31.2351, map.getMapCenter().getLatitude(), 1e-9);

        // The back-to-my-location button recentres the map on the device fix at latitude 31.23.
        click(screen.ivBackMylocation);
        assertEquals(31.23, map.getMapCenter().getLatitude(), 1e-9);
    }

    @Test
    public void withoutCoordinatesTheSessionShopIsGeocoded() {
        TencentSearch.addresses.put("上海市浦东新区世纪大道100号", new double[]{31.2351, 121.5055});
        // The session's shop_address has a leading space, yet the table keyed on the bare address
        // still places the marker at 121.5055.
        Waits.signIn(server, "1001", "{\"shop_address\":\" 上海市浦东新区世纪大道100号\"}");
        TelnoTixMapActivity screen = open(new Intent(app, TelnoTixMapActivity.class));

        // Plain mode hides the bottom guide bar and shows only the shop marker.
        assertEquals(View.GONE, screen.llBottomGuide.getVisibility());
        assertEquals(1, screen.map.markers.size());
        assertEquals(121.5055, screen.map.markers.get(0).getPosition().getLongitude(), 1e-9);
    }

    @Test
    public void unknownShopAddressLeavesTheMapWithoutMarker() {
        // An address absent from the table gives no marker and leaves the map centre null.
        Waits.signIn(server, "1001", "{\"shop_address\":\"火星路1号\"}");
        TelnoTixMapActivity screen = open(new Intent(app, TelnoTixMapActivity.class));

        assertTrue(screen.map.markers.isEmpty());
        assertNull(screen.map.getMapCenter());

        // A location fix then shows only the device's own position.
        TencentLocationManager.deviceLocation =
                new TencentLocationManager.Fix(31.23, 121.47, "上海市", "上海市", "世纪大道1号");
        // Opening again with a device fix shows one marker, the device's, with the navigation
        // icon.
        screen = open(new Intent(app, TelnoTixMapActivity.class));
        assertEquals(1, screen.map.markers.size());
        assertEquals(R.drawable.navigation, screen.map.markers.get(0).icon.resourceId);
    }

    @Test
    public void withoutMapAppsNavigationOpensTheRoutePlanPage() {
        TencentLocationManager.deviceLocation =
                new TencentLocationManager.Fix(31.23, 121.47, "上海市", "上海市", "世纪大道1号");
        // Each pair is a distance and the route type expected from it: 2500 gives bus and an empty
        // distance gives walk. Guidance opens the route-plan page in the web view, titled 导航, from
        // the device fix to the shop, each written latitude first.
        for (String[] distance : new String[][]{{"2500", "bus"}, {"", "walk"}}) {
            TelnoTixMapActivity screen = open(guide(distance[0]));
            click(screen.findViewById(R.id.iv_start_guide));

            Intent web = shadowOf(screen).getNextStartedActivity();
            assertEquals(TelnoTixWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("导航", web.getStringExtra("title"));
            assertEquals("http://apis.map.qq.com/uri/v1/routeplan?type=" + distance[1]
                    + "&fromcoord=31.23,121.47&tocoord=31.2351,121.5055&coord_type=1&policy=1&referer=星桥",
                    web.getStringExtra("url"));
        }
    }

    @Test
    public void noDestinationShowsTheToast() {
        // Plain mode with no signed-in shop has no destination, so the toast shows and nothing
        // starts.
        TelnoTixMapActivity screen = open(new Intent(app, TelnoTixMapActivity.class));

        click(screen.findViewById(R.id.iv_start_guide));

        assertEquals("未找到目的地", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // With a destination but no fix of the device yet, guidance does not start.
        screen = open(guide("800"));
        click(screen.findViewById(R.id.iv_start_guide));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // No chooser dialog appears either.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Shows the dialog and idles the looper so anything posted while showing has run before the
     * test reads it.
     */
    private static void show(TelnoTixChooseGuideDialog dialog) {
        dialog.show();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void guideDialogOffersTheInstalledAppsAndStartsTheirRoutes() {
        TelnoTixMapActivity host = open(new Intent(app, TelnoTixMapActivity.class));
        // The constructor takes longitude first, then latitude, as the route URLs below show; the
        // shop also carries the distance 800.
        TelnoTix_LOCATION me = new TelnoTix_LOCATION("121.47", "31.23");
        TelnoTix_LOCATION shop = new TelnoTix_LOCATION("121.5055", "31.2351", "800");
        show(new TelnoTixChooseGuideDialog(host, me, shop, false, true, false));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With only the middle flag true, the sheet offers 百度地图 and 取消 alone.
        assertEquals("[百度地图, 取消]", Waits.texts(sheet).toString());

        show(new TelnoTixChooseGuideDialog(host, me, shop, true, true, true));
        sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(sheet.findViewById(R.id.tv_choose_tencentmap));
        // Picking the Tencent entry starts a qqmap drive route from device to shop and dismisses
        // the dialog.
        assertEquals("qqmap://map/routeplan?type=drive&fromcoord=31.23,121.47&tocoord=31.2351,121.5055"
                + "&coord_type=1&policy=1&referer=星桥", shadowOf(host).getNextStartedActivity().getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        show(new TelnoTixChooseGuideDialog(host, me, shop, true, true, true));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_amap));
        // The amap route puts the device in slat and slon and the shop in dlat and dlon.
        assertEquals("amapuri://route/plan/?sourceApplication=星桥&slat=31.23&slon=121.47&dlat=31.2351"
                + "&dlon=121.5055&dev=0&t=0", shadowOf(host).getNextStartedActivity().getDataString());

        show(new TelnoTixChooseGuideDialog(host, me, shop, true, true, true));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_baidumap));
        // Baidu gets the shop after MapUtil.convertCoordinate, so the expected URL is built from
        // the same conversion, latitude first.
        TelnoTix_LOCATION bd = MapUtil.convertCoordinate(shop);
        assertEquals("baidumap://map/navi?location=" + bd.getLatitude() + "," + bd.getLongitude() + "&src=星桥",
                shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void installedAppCheckAndCoordinateConversion() {
        // A package that is not installed gives false.
        assertFalse(MapUtil.packageDataExists("com.example.not.installed"));

        TelnoTix_LOCATION bd = MapUtil.convertCoordinate(new TelnoTix_LOCATION("116.404", "39.915"));

        // Converting 116.404, 39.915 gives about 116.4105, 39.9214 within 1e-3: longitude moves up
        // by about 0.0065 and latitude by about 0.0064.
        assertEquals(116.4105, Double.parseDouble(bd.getLongitude()), 1e-3);
        assertEquals(39.9214, Double.parseDouble(bd.getLatitude()), 1e-3);
    }
}
