/*
 * Robolectric tests for the main screen's tab switching and for its find tab, a list of shops
 * served by a StandInServer. setUp starts the server and registers the nested Events collector.
 * openMain builds TelnoTixMainActivity with the "recreate" extra and keeps its controller, so
 * tearDown can pause, stop and destroy it before stopping the server. openFindTab clicks the find
 * tab and polls until the adapter holds the given number of CollectSeller items. Tests then pull
 * to refresh with synthetic touches, load more through the footer, follow and unfollow shops and
 * use back-to-top, checking rows, toasts, server data and the events posted.
 */
package com.telnotix.hamster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.ecmoban.android.novochina.Waits;
import com.telnotix.consts.AppConfig;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.model.CollectSeller;
import com.telnotix.util.event.CollectChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TelnoTixFindTabTest {

    /**
     * greenrobot EventBus delivers to public methods named onEvent by their parameter type. Each
     * CollectChangeEvent is kept as "action:value", for example "add_collect_seller:11".
     */
    public static class Events {
        public final List<String> actions = new ArrayList<>();

        public void onEvent(CollectChangeEvent event) {
            actions.add(event.getAction() + ":" + event.getValue());
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();
    private StandInServer server;
    /**
     * Kept so tearDown can end the activity's lifecycle, and so a test can send the running
     * activity a new intent.
     */
    private ActivityController<TelnoTixMainActivity> controller;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppConfig.serverUrl = server.shopUrl();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        controller.pause().stop().destroy();
        server.stop();
    }

    private TelnoTixMainActivity openMain() {
        // Every test starts the main screen with recreate set to true; the first test sends the
        // same extra again through newIntent.
        Intent intent = new Intent(app, TelnoTixMainActivity.class).putExtra("recreate", true);
        controller = Robolectric.buildActivity(TelnoTixMainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The find tab, once its first page of shops has arrived. */
    private ListView openFindTab(final int rows) {
        TelnoTixMainActivity main = openMain();
        main.findViewById(R.id.tab_find).performClick();
        ShadowLooper.idleMainLooper();
        final ListView list = (ListView) main.findViewById(R.id.find_listview);
        // Only CollectSeller items are counted, so headers, the footer and an empty-view row never
        // match. This lets rows be 0 for an empty shop list.
        Waits.until(() -> sellers(list).size() == rows);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<CollectSeller> sellers(ListView list) {
        List<CollectSeller> sellers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CollectSeller) {
                sellers.add((CollectSeller) item);
            }
        }
        return sellers;
    }

    private static View row(ListView list, int seller) {
        return list.getAdapter().getView(seller + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Down time and event time are the same instant, x is fixed at 100 and only y varies, which is
     * enough to script a vertical drag.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void mainScreenShowsTheHomeTabOnRecreateAndOnTheEvent() {
        TelnoTixMainActivity main = openMain();
        View home = main.findViewById(R.id.tab_home);
        View find = main.findViewById(R.id.tab_find);
        assertTrue(home.isSelected());

        // Selecting the find tab shows its list. A new intent with recreate set selects the home
        // tab again, without rebuilding the activity.
        find.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(find.isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.find_listview).getVisibility());
        controller.newIntent(new Intent(app, TelnoTixMainActivity.class).putExtra("recreate", true));
        assertTrue(home.isSelected());

        find.performClick();
        // Posting ECJIAMAIN_MAIN also switches back to home and hides the find list; the looper is
        // idled so the switch runs before the checks.
        EventBus.getDefault().post(new CollectChangeEvent("ECJIAMAIN_MAIN"));
        ShadowLooper.idleMainLooper();
        assertTrue(home.isSelected());
        assertFalse(main.findViewById(R.id.find_listview).isShown());
    }

    @Test
    public void findTabListsShopsWithRefreshAndLoadMore() throws Exception {
        final ListView list = openFindTab(10);
        View first = row(list, 0);
        assertEquals("康民大药房", ((TextView) first.findViewById(R.id.seller_item_shopname)).getText().toString());
        assertEquals("2人关注", ((TextView) first.findViewById(R.id.seller_collect_num)).getText().toString());

        // The server's data is changed before the pull, so the first seller's new name can only
        // come from a fresh load. The drag runs downward from y = 10 to y = 400.
        server.data.getJSONArray("sellers").getJSONObject(0).put("seller_name", "康民大药房总店");
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        Waits.until(() -> "康民大药房总店".equals(sellers(list).get(0).getSellerName()));

        // The first page holds 10 shops. Clicking the footer fetches the remaining 2, for 12 in
        // all, and the footer hides because no page follows.
        TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals("查看更多", footer.getText().toString());
        footer.performClick();
        Waits.until(() -> sellers(list).size() == 12);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void emptyShopListShowsTheEmptyView() throws Exception {
        server.data.put("sellers", new JSONArray());
        // openFindTab(0) can return before the load finishes, since zero sellers holds from the
        // start; only the wait for the empty text proves the load.
        final ListView list = openFindTab(0);

        Waits.until(() -> Waits.texts(list).contains("暂无数据"));
    }

    @Test
    public void followAndUnfollowChangeTheRowAndPostTheEvent() {
        // Following needs a signed-in user; followRefusedByTheServerChangesNothing omits this step
        // and the server refuses the follow.
        Waits.signIn(server, "1001", "");
        final ListView list = openFindTab(10);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.shoplist_uncollect).getVisibility());

        // Following seller 11 turns "2人关注" into "3人关注", swaps in the collected icon and posts
        // add_collect_seller with the seller id.
        row(list, 0).findViewById(R.id.shoplist_uncollect).performClick();
        Waits.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3人关注", ((TextView) row(list, 0).findViewById(R.id.seller_collect_num)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.shoplist_collected).getVisibility());
        assertEquals("[add_collect_seller:11]", events.actions.toString());

        // Row 1 starts out followed; unfollowing sets its collected flag to "0" and its follower
        // count to 0.
        row(list, 1).findViewById(R.id.shoplist_collected).performClick();
        Waits.until(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", sellers(list).get(1).getCollected());
        assertEquals(0, sellers(list).get(1).getFollowCount());
    }

    @Test
    public void followRefusedByTheServerChangesNothing() throws Exception {
        final ListView list = openFindTab(10);

        row(list, 0).findViewById(R.id.shoplist_uncollect).performClick();
        // The wait ends once the create request is recorded and the server still holds 2 follows
        // for seller 11, meaning it did not store the follow.
        Waits.until(() -> server.data.getJSONObject("follows").getJSONArray("11").length() == 2
                && server.requests.contains("seller/collect/create"));
        ShadowLooper.idleMainLooper();
        // The sleep gives the response time to arrive, and idling again runs whatever it posted,
        // so the checks below see the handled refusal.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, sellers(list).get(0).getFollowCount());
        assertEquals("0", sellers(list).get(0).getCollected());
        assertTrue(events.actions.isEmpty());
    }

    @Test
    public void backToTopReturnsToTheFirstShop() {
        TelnoTixMainActivity main = openMain();
        main.findViewById(R.id.tab_find).performClick();
        ShadowLooper.idleMainLooper();
        final ListView list = (ListView) main.findViewById(R.id.find_listview);
        Waits.until(() -> sellers(list).size() == 10);
        // The back-to-top button is a sibling of the list, so it is looked up in the list's
        // parent.
        View backTop = ((View) list.getParent()).findViewById(R.id.back_top);
        list.setSelection(list.getCount() - 2);
        // reaching the end loads the last page; settle on the end of the whole list
        Waits.until(() -> sellers(list).size() == 12);
        // Selecting again because the list grew to 12 shops, so the earlier position is no longer
        // near the end.
        list.setSelection(list.getCount() - 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Robolectric does not report scroll-state changes on its own, so the list's scroll
        // listener is called with SCROLL_STATE_IDLE to let it decide whether to show back-to-top.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, backTop.getVisibility());

        // After the click and a short idle, the list is back at or above the first shop, and the
        // button hides again.
        backTop.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertTrue(list.getFirstVisiblePosition() <= list.getHeaderViewsCount());
        assertEquals(View.GONE, backTop.getVisibility());
    }
}
