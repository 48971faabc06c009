/*
 * Robolectric tests for the coupon screens: the user's own coupon list, the coupon centre, the
 * coupon goods screen and the goods-coupon adapter on its own. setUp starts a StandInServer,
 * points AppConfig.serverUrl at it, signs in user 1001 and registers a CollectEvents collector on
 * the default EventBus; tearDown undoes these in reverse. A test builds a screen through open,
 * polls with Waits until the server-backed list reaches an expected row count, then renders rows
 * through the adapter to check their texts. It also clicks rows and checks the started intents,
 * dialogs, activity results and the server's stored data.
 */
package com.telnotix.hamster.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ecmoban.android.novochina.CollectEvents;
import com.ecmoban.android.novochina.R;
import com.ecmoban.android.novochina.Waits;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.consts.AppConfig;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.coupon.adapter.TelnoTixCouponGoodsDetailAdapter;
import com.telnotix.hamster.coupon.model.TelnoTix_COUPON_GOODS;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CouponScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CollectEvents events = new CollectEvents();
    private StandInServer server;

    @Before
    public void setUp() {
        // The server must be running before its shopUrl can be read. Waits.signIn also takes it,
        // so the sign-in comes after the URL is set.
        server = StandInServer.start();
        AppConfig.serverUrl = server.shopUrl();
        Waits.signIn(server, "1001", "");
        // Registered after sign-in, so events.actions only holds what the screens post during the
        // test itself.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is a process-wide singleton, so the collector must leave it or
        // later tests would feed it too.
        EventBus.getDefault().unregister(events);
        server.stop();
    }

    /**
     * setClass fills in the target, so callers pass an Intent carrying only extras. setup() runs
     * the create/start/resume cycle, and idling the main looper runs whatever those steps posted.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Counts only data rows. For example, an adapter count of 4 with one header and one footer
     * gives 2. The poll stops only on an exact match, so callers name the full expected count.
     */
    private static ListView waitForRows(Activity activity, final int rows) {
        final ListView list = (ListView) activity.findViewById(R.id.xlv_coupon_list);
        Waits.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
        return list;
    }

    /**
     * Passing a null convertView makes the adapter build a fresh view on each call. Repeated calls
     * therefore show the row as the adapter would draw it now, not a cached copy.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void myCouponsListAndUseNowByGoodsRange() {
        // The couponType extra picks which coupons the screen lists; here the usable ones, of
        // which the server holds 2 for user 1001.
        Activity mine = open(TelnoTixCouponFragmentActivity.class, new Intent().putExtra("couponType", "allow_use"));
        ListView list = waitForRows(mine, 2);
        assertEquals("[¥, 10, 满减券, 满100元可用, 全场满100减10, 限 全场使用, 2026.12.01~2027.01.31, 立\n即\n使\n用]",
                Waits.texts(row(list, 0)).toString());

        // The first coupon's use-now opens the main screen with only FLAG_ACTIVITY_SINGLE_TOP set
        // and posts ECJIAMAIN_MAIN. The second opens the coupon goods screen for its coupon id
        // instead.
        row(list, 0).findViewById(R.id.ll_coupon_use_now).performClick();
        Intent main = shadowOf(mine).getNextStartedActivity();
        assertEquals(TelnoTixMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertEquals("[ECJIAMAIN_MAIN]", events.actions.toString());

        row(list, 1).findViewById(R.id.ll_coupon_use_now).performClick();
        Intent goods = shadowOf(mine).getNextStartedActivity();
        assertEquals(TelnoTixCouponGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("3", goods.getStringExtra("coupon_id"));
    }

    @Test
    public void myCouponsPageByTenUntilTheLastPage() throws Exception {
        // Ten more held coupons are added, with ids cycling through 1 + i % 6: i = 0 gives 1, i =
        // 5 gives 6 and i = 6 gives 1 again. With the coupons already held, the list shows 10 on
        // the first page and 12 in all.
        JSONArray held = server.data.getJSONObject("user_coupons").getJSONArray("1001");
        for (int i = 0; i < 10; i++) {
            held.put(new JSONObject().put("coupon_id", "" + (1 + i % 6)).put("status", "allow_use"));
        }
        Activity mine = open(TelnoTixCouponFragmentActivity.class, new Intent());
        ListView list = waitForRows(mine, 10);
        // With footer views the list's adapter returns the footer instance itself for this
        // position. That is why its visibility can be checked again on this same object after the
        // second page arrives.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals(View.VISIBLE, footer.getVisibility());

        footer.performClick();
        waitForRows(mine, 12);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void usedAndExpiredCouponsAreStamped() {
        // Used and expired coupons replace the use-now text with a stamp and show the status
        // image. Each list holds one coupon for user 1001.
        Activity used = open(TelnoTixCouponFragmentActivity.class, new Intent().putExtra("couponType", "used"));
        View row = row(waitForRows(used, 1), 0);
        assertEquals("已\n使\n用", Waits.texts(row.findViewById(R.id.tv_coupon_use_now)).get(0));
        assertEquals("[注册送]", Waits.texts(row.findViewById(R.id.tv_coupon_title)).toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_coupon_status).getVisibility());

        Activity expired = open(TelnoTixCouponFragmentActivity.class, new Intent().putExtra("couponType", "expired"));
        row = row(waitForRows(expired, 1), 0);
        assertEquals("已\n过\n期", Waits.texts(row.findViewById(R.id.tv_coupon_use_now)).get(0));
        assertEquals("[免运费]", Waits.texts(row.findViewById(R.id.tv_coupon_title)).toString());
    }

    @Test
    public void userWithoutCouponsSeesTheEmptyPage() {
        // A second sign-in, as 1002, replaces the 1001 session from setUp; this user holds no
        // coupons.
        Waits.signIn(server, "1002", "");
        final Activity mine = open(TelnoTixCouponFragmentActivity.class, new Intent());

        // The empty page appears only once the load has finished, so it is polled for; the list
        // itself is then hidden.
        Waits.until(() -> mine.findViewById(R.id.coupon_null_pager).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.xlv_coupon_list).getVisibility());
    }

    @Test
    public void centreClaimsOnceAndRoutesReceivedCoupons() throws Exception {
        TelnoTixCouponCenterFragmentActivity centre = open(TelnoTixCouponCenterFragmentActivity.class, new Intent());
        // Row 0 is a coupon the user already holds and shows the use text. Row 1 is unclaimed and
        // shows the claim text as its fifth text.
        ListView list = waitForRows(centre, 4);
        assertEquals("[¥10, 全场满100减10, 满100元可用, 2026.12.01~2027.01.31, 去使用]", Waits.texts(row(list, 0)).toString());
        assertEquals("立即领取", Waits.texts(row(list, 1)).get(4));

        row(list, 0).performClick();
        assertEquals(TelnoTixMainActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        // Claiming row 1 shows a ConfirmDialog, sets RESULT_OK on the centre and stores coupon 2
        // under user 1001 on the server. The dialog's positive button then routes to the main
        // screen.
        row(list, 1).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ConfirmDialog done = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("领取成功，快去使用吧！", done.messageView.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        assertTrue(server.data.getJSONObject("user_coupons").getJSONArray("1001").toString().contains("\"coupon_id\":\"2\""));
        done.positiveButton.performClick();
        assertEquals(TelnoTixMainActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        // row() is re-rendered on each poll, so this waits until the adapter itself shows row 1 as
        // held. Once held, a click carries its coupon_id instead of claiming again.
        Waits.until(() -> Waits.texts(row(list, 1)).contains("去使用"));
        row(list, 1).performClick();
        assertEquals("2", shadowOf(centre).getNextStartedActivity().getStringExtra("coupon_id"));
    }

    @Test
    public void claimRefusedByTheServerShowsItsText() {
        // With the userInfo preferences cleared, the claim is refused and the dialog shows the
        // server's text. The result code stays RESULT_CANCELED, since only a successful claim sets
        // RESULT_OK.
        app.getSharedPreferences("userInfo", 0).edit().clear().commit();
        TelnoTixCouponCenterFragmentActivity centre = open(TelnoTixCouponCenterFragmentActivity.class, new Intent());
        ListView list = waitForRows(centre, 4);

        row(list, 1).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());

        ConfirmDialog refused = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先登录", refused.messageView.getText().toString());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.confirm_ok).getVisibility());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(centre).getResultCode());
    }

    @Test
    public void couponGoodsListsTheGoodsInItsRange() {
        // Coupon 2 limits its use to 6 goods, and the adapter holds 2 entries beyond those. Entry
        // 1 renders the first good's name and price.
        TelnoTixCouponGoodsActivity goods = open(TelnoTixCouponGoodsActivity.class, new Intent().putExtra("coupon_id", "2"));
        final ListView list = findList(goods);
        Waits.until(() -> list.getAdapter().getCount() == 6 + 2);
        assertEquals("[板蓝根颗粒, 14.00]", Waits.texts(list.getAdapter().getView(1, null, list)).toString());

        // Coupon 1 pages its goods ten at a time: 10 + 2 entries at first, and 20 + 2 after
        // clicking the last entry.
        TelnoTixCouponGoodsActivity all = open(TelnoTixCouponGoodsActivity.class, new Intent().putExtra("coupon_id", "1"));
        final ListView allList = findList(all);
        Waits.until(() -> allList.getAdapter().getCount() == 10 + 2);
        allList.getAdapter().getView(allList.getCount() - 1, null, allList).performClick();
        Waits.until(() -> allList.getAdapter().getCount() == 20 + 2);
    }

    /**
     * The goods list carries no id of its own, so it is taken as the first child of the
     * coupon_content container.
     */
    private static ListView findList(Activity activity) {
        return (ListView) ((android.view.ViewGroup) activity.findViewById(R.id.coupon_content)).getChildAt(0);
    }

    @Test
    public void goodsCouponsAdapterShowsRowsAndReportsUseNow() throws Exception {
        ArrayList<TelnoTix_COUPON_GOODS> coupons = new ArrayList<>();
        // The first coupon shows money 8.8 as "8" and a parseable start date as 2026.12.01, while
        // the unparseable end date "bad" is shown as given. The freeship coupon, with no dates,
        // shows its type title and a bare "~".
        for (String json : new String[]{"{\"coupon_type\":\"goods\",\"coupon_money\":8.8,\"label_request_amount\":\"满50元可用\","
                + "\"formatted_start_date\":\"2026-12-01 00:00:00\",\"formatted_end_date\":\"bad\"}",
                "{\"coupon_type\":\"freeship\",\"coupon_type_name\":\"运费券\"}"}) {
            coupons.add(TelnoTix_COUPON_GOODS.fromJson(new JSONObject(json)));
        }
        TelnoTixCouponGoodsDetailAdapter adapter = new TelnoTixCouponGoodsDetailAdapter(app, coupons);
        final List<Integer> used = new ArrayList<>();
        // The listener records the position it is given, so the check below proves use-now reports
        // its own row.
        adapter.setListener((v, position) -> used.add(position));

        View first = adapter.getView(0, null, null);
        assertEquals("[¥, 8, 满50元可用, 2026.12.01~bad, 立\n即\n使\n用]", Waits.texts(first).toString());
        assertEquals("[免运费, ~, 立\n即\n使\n用]", Waits.texts(adapter.getView(1, null, null)).toString());
        adapter.getView(1, null, null).findViewById(R.id.ll_coupon_use_now).performClick();
        assertEquals("[1]", used.toString());
    }
}
