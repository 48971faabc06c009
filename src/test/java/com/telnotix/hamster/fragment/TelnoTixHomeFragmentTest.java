/*
 * Robolectric tests, with native graphics and the zh-rCN locale, for the home fragment inside
 * TelnoTixMainActivity. They cover the header blocks built from home/data in server order, the hot
 * goods paging, the top bar colour, the flash sale pager and countdown, and the shortcut pager.
 * They also cover the city chooser, the search, scan and exit buttons, the avatar, EventBus
 * actions, and a failed home/data. openHome builds the main activity and polls until the
 * fragment's view exists and the hot goods have loaded. Reloads are detected by counting home/data
 * entries in server.requests. tearDown destroys the activity if one was built, stops the server
 * and deletes the sdcard tree that the avatar test writes under the working directory.
 */
package com.telnotix.hamster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.ecmoban.android.novochina.TelnoTixPushActivity;
import com.ecmoban.android.novochina.Waits;
import com.telnotix.component.service.TelnoTixNetworkStateService;
import com.telnotix.consts.AppConfig;
import com.telnotix.hamster.activity.TelnoTixChooseCityActivity;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.activity.TelnoTixMyCaptureActivity;
import com.telnotix.hamster.activity.TelnoTixSearchNewActivity;
import com.telnotix.hamster.activity.TelnoTixSeckillActivity;
import com.telnotix.hamster.activity.goodsdetail.TelnoTixGoodsDetailActivity;
import com.telnotix.hamster.model.CollectSeller;
import com.telnotix.hamster.model.TelnoTix_FILTER;
import com.telnotix.util.ProfilePhotoManager;
import com.telnotix.util.event.CollectChangeEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class TelnoTixHomeFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private TelnoTixMainActivity main;
    /**
     * Stays null when a test fails before building the activity, which is why tearDown checks it.
     */
    private ActivityController<TelnoTixMainActivity> controller;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppConfig.serverUrl = server.shopUrl();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        deleteAll(new File("sdcard"));
    }

    /**
     * Depth first: children are removed before their directory. For a plain file or a missing path
     * listFiles returns null, so the loop is skipped and only delete is tried, with its result
     * ignored.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }

    /** The home tab of the main screen, once home/data and the hot goods have arrived. */
    private TelnoTixHomeFragment openHome() {
        controller = Robolectric.buildActivity(TelnoTixMainActivity.class).setup();
        main = controller.get();
        // The count must exceed headers + 1, so with h headers at least two entries must follow
        // them. A lone footer therefore cannot end the wait; goods/suggestlist must have been
        // requested too.
        Waits.until(() -> home() != null && home().getView() != null
                && server.requests.contains("goods/suggestlist") && list().getAdapter() != null
                && list().getAdapter().getCount() > list().getHeaderViewsCount() + 1);
        return home();
    }

    private TelnoTixHomeFragment home() {
        // The support FragmentManager's getFragments can return null, so that case is treated as
        // an empty list and home() returns null.
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
            if (fragment instanceof TelnoTixHomeFragment) {
                return (TelnoTixHomeFragment) fragment;
            }
        }
        return null;
    }

    private ListView list() {
        return (ListView) home().getView().findViewById(R.id.home_listview);
    }

    private View find(int id) {
        return home().getView().findViewById(id);
    }

    /** The headers of the home list after the search bar, with their first text each. */
    private List<String> blockTitles() {
        List<String> titles = new ArrayList<>();
        ListView list = list();
        // Starts at index 2 to skip the first two headers. A header with no text gives "" so every
        // header keeps its place in the list.
        for (int i = 2; i < list.getHeaderViewsCount(); i++) {
            List<String> texts = Waits.texts(list.getAdapter().getView(i, null, list));
            titles.add(texts.isEmpty() ? "" : texts.get(0));
        }
        return titles;
    }

    /**
     * instantiateItem builds the page for any position without scrolling the pager; the tests pass
     * positions 3000 to 3002 and 4000 to 4001 as given.
     */
    private static View page(ViewPager pager, int position) {
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    private int homeLoads() {
        // Counts over a copy of server.requests; each home/data entry is one load, so a rise shows
        // a reload happened.
        return Collections.frequency(new ArrayList<>(server.requests), "home/data");
    }

    /** A flash-sale end time the given milliseconds from now. */
    private static String endIn(long millis) {
        // Only the time of day is sent; for example, 10:00:00 now plus 3000 ms gives "10:00:03".
        return new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + millis));
    }

    private void signInWithArea() {
        Waits.signIn(server, "1001", "");
        // area_id is stored after sign-in; flash sale prices are shown only with it set, see
        // withoutAnAreaFlashSalePricesAskToSignIn.
        app.getSharedPreferences("userInfo", 0).edit().putString("area_id", "321").commit();
    }

    @Test
    public void homeListShowsOneBlockPerCodeInTheServersOrder() {
        openHome();

        // The first entry is the header after the search bar and has no text, as does the one
        // before the recommended zone. The last header fills with shops once they arrive.
        assertEquals("[, 头条  冬季流感高发，常备药品八折, 处方药, 限时秒杀, 促销商品, 团购, 新品推荐, 手机专享, 专题, 品牌特卖, , 专区推荐, 推荐店铺]",
                blockTitles().toString());
        Waits.until(() -> Waits.texts(list().getAdapter().getView(list().getHeaderViewsCount() - 1, null, list()))
                .contains("康民大药房"));
        assertEquals(10, list().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount());
    }

    @Test
    public void pullToRefreshReloadsAndLoadMorePagesTheHotGoods() {
        final TelnoTixHomeFragment home = openHome();
        // Both counts are taken before the refresh, so the wait proves that onRefresh requested
        // home/data and the hot goods once each.
        int before = homeLoads();

        int hot = Collections.frequency(new ArrayList<>(server.requests), "goods/suggestlist");
        home.onRefresh(0);
        Waits.until(() -> homeLoads() == before + 1
                && Collections.frequency(new ArrayList<>(server.requests), "goods/suggestlist") == hot + 1);
        Waits.until(() -> list().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount() == 10);
        // The refreshed list shows 10 hot goods, and onLoadMore adds a second page for 20.
        home.onLoadMore(0);
        Waits.until(() -> list().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount() == 20);
    }

    @Test
    public void topBarTakesTheFirstCarouselImagesColour() {
        final TelnoTixHomeFragment home = openHome();

        // The colour is applied once the carousel image is processed, so it is polled for instead
        // of read straight away.
        Waits.until(() -> ((ColorDrawable) home.topBarLayout.getBackground()).getColor() == 0xFF1888E0);
    }

    @Test
    public void aHomeOfOnlyTheCarouselTakesItsColourToo() throws Exception {
        // A home of only the carousel block, so openHome's wait for hot-goods rows is replaced by
        // a wait for the home/data request.
        server.data.getJSONObject("home").put("blocks", new JSONArray().put("home_cycleimage"));
        controller = Robolectric.buildActivity(TelnoTixMainActivity.class).setup();
        main = controller.get();
        Waits.until(() -> home() != null && home().getView() != null && server.requests.contains("home/data"));

        Waits.until(() -> ((ColorDrawable) home().topBarLayout.getBackground()).getColor() == 0xFF1888E0);
    }

    @Test
    public void nightModeKeepsTheThemeColour() throws Exception {
        ((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setNightMode(UiModeManager.MODE_NIGHT_YES);
        TelnoTixHomeFragment home = openHome();
        // The sleep and idle let any late colour change land; the top bar must still hold the
        // theme colour afterwards.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals(0xFFE53935, ((ColorDrawable) home.topBarLayout.getBackground()).getColor());
    }

    @Test
    public void flashSaleShowsGoodsDotsSoldOutAndPricesWithAnArea() throws Exception {
        signInWithArea();
        openHome();
        ViewPager pager = (ViewPager) find(R.id.banner_groupbuy_viewpager);
        // One dot per flash sale good; there are three. Pager positions 3000 and 3001 render the
        // first and second goods.
        assertEquals(3, ((LinearLayout) find(R.id.groupbuy_viewGroup)).getChildCount());
        View first = page(pager, 3000);
        assertEquals("[板蓝根颗粒, ¥9.90, 14.00, 立即抢购]", Waits.texts(first).toString());
        View soldOut = page(pager, 3001);
        assertEquals("已抢光", ((TextView) soldOut.findViewById(R.id.home_immediately)).getText().toString());
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.sechill_soldout).getVisibility());

        // A sold-out good starts nothing. An available one opens goods detail with its goods id,
        // the flash sale's object id, the button text and the rec_type.
        soldOut.performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        first.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TelnoTixGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("goods_id"));
        assertEquals("9001", detail.getStringExtra("object_id"));
        assertEquals("立即抢购", detail.getStringExtra("seckill"));
        assertEquals("SPIKE_GOODS", detail.getStringExtra("rec_type"));
        find(R.id.ll_home_groupbuy_enter).performClick();
        assertEquals(TelnoTixSeckillActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The third good's dot is selected, then a reload brings two goods.
        pager.setCurrentItem(3002);
        // Removing the third good on the server leaves two; reload then waits for home/data and
        // lets its answer apply before the dots are counted.
        JSONArray goods = server.data.getJSONObject("home").getJSONObject("seckill").getJSONArray("goods");
        goods.remove(2);
        reload(home());
        LinearLayout dots = (LinearLayout) find(R.id.groupbuy_viewGroup);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
    }

    @Test
    public void withoutAnAreaFlashSalePricesAskToSignIn() {
        openHome();
        ViewPager pager = (ViewPager) find(R.id.banner_groupbuy_viewpager);

        View first = page(pager, 3000);

        assertEquals("登录后可见价格", ((TextView) first.findViewById(R.id.tv_home_groupbuy_price)).getText().toString());
    }

    @Test
    public void countdownRunsToTheEndAndReloadsAtZero() throws Exception {
        JSONObject seckill = server.data.getJSONObject("home").getJSONObject("seckill");
        // The sale ends 3 s after now, so the countdown reaches zero within the test.
        seckill.put("end_time", endIn(3000));
        openHome();
        final TextView second = (TextView) find(R.id.tv_home_groupbuy_time_sec);
        int loads = homeLoads();

        // Once the shown seconds reach 01 to 03, the end is near.
        Waits.until(() -> second.getText().toString().matches("0[1-3]"));
        server.outages.put("home/data", "维护中"); // the reload fails: only zero stops the countdown
        // Reaching zero requests home/data once. The failed reload must not start another within
        // the next 2.5 s, so the count stays at loads + 1.
        Waits.until(() -> homeLoads() == loads + 1);
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertEquals(loads + 1, homeLoads());
    }

    /** Pulls the home list down and waits for home/data's answer. */
    private void reload(TelnoTixHomeFragment home) throws Exception {
        // Waits only for the request to be recorded; the sleep and idle then give the answer time
        // to arrive and be applied.
        int before = homeLoads();
        home.onRefresh(0);
        Waits.until(() -> homeLoads() > before);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
    }

    /** The flash sale's shown time left, in seconds. */
    private int shownSecondsLeft() {
        // Idles first so pending ticks are shown. For example, 01, 02 and 03 give ((0·60 + 1)·60 +
        // 2)·60 + 3 = 3723 seconds.
        ShadowLooper.idleMainLooper();
        int[] ids = {R.id.tv_home_groupbuy_time_hour, R.id.tv_home_groupbuy_time_min, R.id.tv_home_groupbuy_time_sec};
        int seconds = 0;
        for (int id : ids) {
            seconds = seconds * 60 + Integer.parseInt(((TextView) find(id)).getText().toString());
        }
        return seconds;
    }

    @Test
    public void anEmptyEndTimeStopsTheCountdownAndAfterARoundEndsTheNextCountsOnceASecond() throws Exception {
        TelnoTixHomeFragment home = openHome();
        JSONObject seckill = server.data.getJSONObject("home").getJSONObject("seckill");
        // An empty end time must freeze the shown time: two readings 2 s apart are equal.
        seckill.put("end_time", "");
        reload(home);
        int stopped = shownSecondsLeft();
        Thread.sleep(2000);
        assertEquals(stopped, shownSecondsLeft());

        // A 3 s sale ends during the wait, which triggers the reload at zero; the sleep lets that
        // round finish.
        seckill.put("end_time", endIn(3000));
        reload(home);
        int loads = homeLoads();
        Waits.until(() -> homeLoads() > loads);
        Thread.sleep(2000);

        // A 10-minute sale read 3 s apart must fall by 2 to 4 seconds. A countdown left ticking
        // from the earlier round would make it fall faster.
        seckill.put("end_time", endIn(600000));
        reload(home);
        int start = shownSecondsLeft();
        Thread.sleep(3000);
        int fallen = start - shownSecondsLeft();
        assertTrue("fell by " + fallen, fallen >= 2 && fallen <= 4);
    }

    @Test
    public void endedFlashSaleRunsNoCountdown() throws Exception {
        server.data.getJSONObject("home").getJSONObject("seckill").put("end_time", "");
        openHome();
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();

        // With no end time from the start, the seconds show "00" and the flash sale block stays
        // visible.
        assertEquals("00", ((TextView) find(R.id.tv_home_groupbuy_time_sec)).getText().toString());
        assertEquals(View.VISIBLE, find(R.id.ll_home_groupbuy).getVisibility());
    }

    @Test
    public void shortcutPagerShowsTenItemsAPageWithDots() {
        openHome();
        ViewPager pager = (ViewPager) find(R.id.home_quick_viewpager);

        // Twelve shortcuts fill two pages, 10 on the first and 2 on the second, with one dot per
        // page.
        assertEquals(2, ((LinearLayout) find(R.id.quick_viewGroup)).getChildCount());
        assertEquals(10, ((GridView) page(pager, 4000)).getAdapter().getCount());
        assertEquals(2, ((GridView) page(pager, 4001)).getAdapter().getCount());
    }

    @Test
    public void cityChooserStoresTheCityAndTheHomeReloadsIt() {
        openHome();
        assertEquals("请选择", ((TextView) find(R.id.city_name)).getText().toString());

        find(R.id.city_item).performClick();
        Intent choose = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TelnoTixChooseCityActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("chooseagain", choose.getStringExtra("chooseagain"));
        // The chooser is built from the very intent the home started, so it gets the chooseagain
        // extra. Choosing the entry at position 1 finishes it.
        final Activity chooser = Robolectric.buildActivity(TelnoTixChooseCityActivity.class, choose).setup().get();
        final ListView cities = (ListView) chooser.findViewById(R.id.address_list);
        Waits.until(() -> cities.getAdapter().getCount() == 4);
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        assertTrue(chooser.isFinishing());
        // The result carries no data, so the shown city must come from what the chooser stored.
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, null);

        assertEquals("广州", ((TextView) find(R.id.city_name)).getText().toString());
    }

    @Test
    public void searchScanBackToTopAndExit() {
        openHome();

        // The search frame opens the push screen, the input opens search for a result with a
        // TelnoTix_FILTER, and the scan button opens the capture screen.
        find(R.id.search_frame_edit).performClick();
        assertEquals(TelnoTixPushActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        find(R.id.hone_et_search_input_txt).performClick();
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TelnoTixSearchNewActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getSerializableExtra("filter") instanceof TelnoTix_FILTER);
        find(R.id.found_top_scan).performClick();
        assertEquals(TelnoTixMyCaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        View backTop = find(R.id.back_top);
        // Forced visible first so the click's hiding can be observed, without scrolling to make it
        // appear.
        backTop.setVisibility(View.VISIBLE);
        list().setSelection(15);
        backTop.performClick();
        assertEquals(View.GONE, backTop.getVisibility());

        // The exit button stops TelnoTixNetworkStateService and finishes the main activity.
        find(R.id.top_view_left_home).performClick();
        Intent stopped = shadowOf(main).getNextStoppedService();
        assertEquals(TelnoTixNetworkStateService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void avatarAndTheEventActions() throws Exception {
        signInWithArea();
        TelnoTixHomeFragment home = openHome();
        ImageView avatar = home.avatarView;
        // Signed in but with no photo yet, the avatar shows the light default icon.
        assertEquals(R.drawable.profile_no_avarta_icon_light, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        ProfilePhotoManager.getInstance().setListener(new ProfilePhotoManager.ProfilePhotoListener() {
            public void onSuccess() {
            }

            public void onError() {
            }
        });
        // Once downloaded for user 1001, the photo replaces the default icon with a bitmap.
        ProfilePhotoManager.getInstance().downloadProfilePhoto(server.baseUrl() + "img/43A047.png", "1001");
        Waits.until(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.profile_no_avarta_icon_light);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        // A photo file that cannot be written is not reported as saved.
        new File("sdcard/Android/data/com.ecmoban.android.novochina/profile_photo/blocked.jpg").mkdirs();
        final List<Object> saved = new ArrayList<>();
        ProfilePhotoManager.getInstance().saveProfilePhoto(((BitmapDrawable) avatar.getDrawable()).getBitmap(), "blocked",
                new android.os.Handler(msg -> saved.add(msg.obj)));
        ShadowLooper.idleMainLooper();
        assertTrue(saved.isEmpty());

        // TelnoTix_MESSAGE sets the badge to the event's value. UPDATE_MESSAGE instead reads the
        // unread count from the message preferences.
        EventBus.getDefault().post(new CollectChangeEvent("TelnoTix_MESSAGE", "5"));
        assertEquals("5", ((TextView) find(R.id.message_num)).getText().toString());
        app.getSharedPreferences("message", 0).edit().putInt("unread", 3).commit();
        EventBus.getDefault().post(new CollectChangeEvent("UPDATE_MESSAGE"));
        assertEquals(View.VISIBLE, find(R.id.message_num).getVisibility());
        assertEquals("3", ((TextView) find(R.id.message_num)).getText().toString());

        Waits.until(() -> find(R.id.city_img) != null);
        // refresh_sendarea reads the area stored as JSON under localString, shows its name and
        // hides the city arrow image.
        app.getSharedPreferences("userInfo", 0).edit().putString("localString", "{\"id\":\"52\",\"name\":\"北京\"}").commit();
        EventBus.getDefault().post(new CollectChangeEvent("refresh_sendarea"));
        assertEquals("北京", ((TextView) find(R.id.city_name)).getText().toString());
        assertEquals(View.GONE, find(R.id.city_img).getVisibility());

        CollectSeller first = sellerOfHome(home);
        int followers = first.getFollowCount();
        // The follow events change the count on the very CollectSeller object the home holds, by
        // +1 and then −1.
        EventBus.getDefault().post(new CollectChangeEvent("add_collect_seller", first.getSellerId()));
        assertEquals(followers + 1, first.getFollowCount());
        EventBus.getDefault().post(new CollectChangeEvent("minus_collect_seller", first.getSellerId()));
        assertEquals(followers, first.getFollowCount());

        int loads = homeLoads();
        // admin_login makes the home request home/data once more.
        EventBus.getDefault().post(new CollectChangeEvent("admin_login"));
        Waits.until(() -> homeLoads() == loads + 1);

        // With uid blank, each of the four actions must set the default icon. The drawable is
        // cleared before each post, so every action has to set it again.
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "").commit();
        for (String action : new String[]{"USER_LOGIN_SUCCESS", "USER_PHOTO_DOWNLOAD_SUCCESS", "exsit", "USER_CHANGE_PHOTO"}) {
            avatar.setImageDrawable(null);
            EventBus.getDefault().post(new CollectChangeEvent(action));
            assertEquals(R.drawable.profile_no_avarta_icon, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
    }

    private static CollectSeller sellerOfHome(TelnoTixHomeFragment home) throws Exception {
        // homeData is private, so it is read through reflection to reach the sellers the home
        // shows.
        java.lang.reflect.Field field = TelnoTixHomeFragment.class.getDeclaredField("homeData");
        field.setAccessible(true);
        return ((com.telnotix.component.image.HomeDataManager) field.get(home)).collectSellers.get(0);
    }

    @Test
    public void failedHomeDataBuildsNoBlocks() throws Exception {
        // With home/data failing, the wait only needs both requests made; the sleep and idle let
        // the failure be handled.
        server.outages.put("home/data", "维护中");
        controller = Robolectric.buildActivity(TelnoTixMainActivity.class).setup();
        main = controller.get();
        Waits.until(() -> home() != null && home().getView() != null
                && server.requests.contains("home/data") && server.requests.contains("goods/suggestlist"));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        // Only the first two headers remain, no adapter is set, and no flash sale block appears,
        // though home/data was requested.
        assertEquals(2, list().getHeaderViewsCount());
        assertEquals(null, list().getAdapter() == null ? null : "adapter set");
        assertNotEquals(0, homeLoads());
        assertFalse(Waits.texts(home().getView()).contains("限时秒杀"));
    }
}
