/*
 * Tests the home-page and shop-list adapters without list views: each test builds models from JSON
 * through fromJson, makes an adapter on a plain Activity and inflates rows through getView.
 * Assertions read text and visibility from those rows, then click views and read the intent
 * started on the activity. Waits.texts gathers a row's texts in view order, as the list assertions
 * show. JUnit makes a new test object per test, so each test has its own activity and queue of
 * started intents.
 */
package com.telnotix.hamster.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.ecmoban.android.novochina.Waits;
import com.telnotix.hamster.activity.TelnoTixShopListActivity;
import com.telnotix.hamster.activity.TelnoTixWebViewActivity;
import com.telnotix.hamster.activity.goodsdetail.TelnoTixGoodsDetailActivity;
import com.telnotix.hamster.model.CollectSeller;
import com.telnotix.hamster.model.GoodsItem;
import com.telnotix.hamster.model.MainDataItem;
import com.telnotix.hamster.model.MobileBuyGoods;
import com.telnotix.hamster.model.TelnoTix_ADSENSE_GROUP;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The goods and shop adapters of the home page and shop lists. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAdaptersTest {

    /**
     * Adapters start activities through this activity, so started() can read their intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private View row(Adapter adapter, int position) {
        // A new row with no convertView each time, so bindings from earlier calls never carry
        // over.
        return adapter.getView(position, null, new FrameLayout(activity));
    }

    private static GoodsItem goods(String json) throws Exception {
        return GoodsItem.fromJson(new JSONObject(json));
    }

    private Intent started() {
        // Takes the next started intent off the queue, so each call returns the following one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void goodsStripShowsPricesBadgesAndTheMoreTile() throws Exception {
        ArrayList<GoodsItem> list = new ArrayList<>();
        list.add(goods("{\"goods_id\":\"1\",\"price\":\"¥9\",\"goods_type\":\"MOBILEBUY_GOODS\",\"img\":{\"thumb\":\"\"}}"));
        // The item with goods_id "+1" becomes the more tile: its goods image is hidden and the
        // more layout shows.
        list.add(goods("{\"goods_id\":\"+1\",\"img\":{\"thumb\":\"\"}}"));
        GoodsCollectAdapter adapter = new GoodsCollectAdapter(activity, list);

        View first = row(adapter, 0);
        assertEquals("¥9", ((TextView) first.findViewById(R.id.new_goods_price)).getText().toString());
        // MOBILEBUY_GOODS shows the badge.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_mb).getVisibility());
        View more = row(adapter, 1);
        assertEquals(View.VISIBLE, more.findViewById(R.id.rl_goods_more).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.iv_new_goods).getVisibility());
    }

    @Test
    public void groupBuyShowsPricesOnlyToASignedInUser() throws Exception {
        ArrayList<GoodsItem> list = new ArrayList<>();
        list.add(goods("{\"goods_id\":\"7\",\"name\":\"血压计\",\"promote_price\":\"99.00\",\"market_price\":\"129.00\","
                + "\"remain_time\":{\"days\":\"2\",\"hours\":\"05\",\"minutes\":\"30\",\"seconds\":\"09\"},"
                + "\"object_id\":\"80\",\"rec_type\":\"GROUPBUY_GOODS\",\"img\":{\"thumb\":\"\"}}"));
        list.add(goods("{\"goods_id\":\"8\",\"name\":\"口罩\",\"promote_price\":\"0\",\"shop_price\":\"0\",\"img\":{\"thumb\":\"\"}}"));
        GroupBuyAdapter adapter = new GroupBuyAdapter(activity, list);

        View signedOut = row(adapter, 0);
        // Signed out, the remaining time shows as separate day, hour, minute and second texts, and
        // a login notice replaces the prices.
        assertEquals("[血压计, 2, 天 , 05, :, 30, :, 09, 登录后可见价格]", Waits.texts(signedOut).toString());
        // The sign-in state is read when a row is bound, so a newly inflated row is needed to see
        // the prices.
        activity.getSharedPreferences("userInfo", 0).edit().putString("uid", "1001").commit();
        assertEquals("[血压计, 2, 天 , 05, :, 30, :, 09, 99.00, 129.00]", Waits.texts(row(adapter, 0)).toString());
        View free = row(adapter, 1);
        // A zero price shows the free text.
        assertEquals("免费", ((TextView) free.findViewById(R.id.tv_groupbuy_goods_price)).getText().toString());
        assertEquals(View.VISIBLE, free.findViewById(R.id.bottom_view).getVisibility());

        // The detail intent carries goods_id, object_id and rec_type from the item.
        row(adapter, 0).findViewById(R.id.ll_groupbuy_item).performClick();
        Intent detail = started();
        assertEquals("7", detail.getStringExtra("goods_id"));
        assertEquals("80", detail.getStringExtra("object_id"));
        assertEquals("GROUPBUY_GOODS", detail.getStringExtra("rec_type"));
    }

    @Test
    public void mobileBuyRowsOpenTheirGoods() throws Exception {
        ArrayList<MobileBuyGoods> list = new ArrayList<>();
        list.add(MobileBuyGoods.fromJson(new JSONObject("{\"goods_id\":\"31\",\"name\":\"体温计\",\"price\":\"¥15\",\"img\":{\"thumb\":\"\"}}")));
        MobileBuyAdapter adapter = new MobileBuyAdapter(activity);
        // Items are set after construction rather than passed to the constructor.
        adapter.setItems(list);

        View first = row(adapter, 0);
        assertEquals("[体温计, ¥15]", Waits.texts(first).toString());
        first.findViewById(R.id.homefragment_mb_item).performClick();
        assertEquals("31", started().getStringExtra("goods_id"));
    }

    @Test
    public void adGroupsLayOutOneToFourAdsAndOpenTheirLinks() throws Exception {
        ArrayList<TelnoTix_ADSENSE_GROUP> groups = new ArrayList<>();
        for (int ads = 1; ads <= 4; ads++) {
            // Group n holds n ads whose URLs end in n and then the ad index, so group 4's last ad
            // ends in "43"; group 1 has an empty title.
            StringBuilder json = new StringBuilder("{\"title\":\"" + (ads == 1 ? "" : "组" + ads) + "\",\"adsense\":[");
            for (int i = 0; i < ads; i++) {
                json.append(i > 0 ? "," : "").append("{\"url\":\"https://shop.example/ad/").append(ads).append(i).append("\",\"image\":\"\"}");
            }
            groups.add(TelnoTix_ADSENSE_GROUP.fromJson(new JSONObject(json + "]}")));
        }
        AdsenseGroupAdapter adapter = new AdsenseGroupAdapter(activity, groups);

        View one = row(adapter, 0);
        // An empty title hides the title row.
        assertEquals(View.GONE, one.findViewById(R.id.event_title_item).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.ll_event2).getVisibility());
        View two = row(adapter, 1);
        // Each group shows one more ad row than the last and hides the row after it.
        assertEquals(View.VISIBLE, two.findViewById(R.id.ll_event2).getVisibility());
        assertEquals(View.GONE, two.findViewById(R.id.ll_event3).getVisibility());
        assertEquals("组2", ((TextView) two.findViewById(R.id.event_all_title)).getText().toString());
        View three = row(adapter, 2);
        assertEquals(View.VISIBLE, three.findViewById(R.id.ll_event3).getVisibility());
        assertEquals(View.GONE, three.findViewById(R.id.ll_event4).getVisibility());
        View four = row(adapter, 3);
        assertEquals(View.VISIBLE, four.findViewById(R.id.ll_event4).getVisibility());

        // An ad opens the web view with that ad's URL.
        four.findViewById(R.id.iv_event4).performClick();
        Intent web = started();
        assertEquals(TelnoTixWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/ad/43", web.getStringExtra("url"));
    }

    @Test
    public void homeGridPadsRowsAndShowsTheAddTile() throws Exception {
        ArrayList<MainDataItem> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            items.add(MainDataItem.fromJson(new JSONObject("{\"name\":\"入口" + i + "\",\"url\":\"\",\"image\":\"\"}")));
        }
        MainDataAdapter adapter = new MainDataAdapter(activity, items);

        // Four entries plus the add tile make five, and the count of six adds a blank cell at
        // position 5.
        assertEquals(6, adapter.getCount());
        // Position 2 hides its right divider, which ends a row of three.
        assertEquals(View.GONE, row(adapter, 2).findViewById(R.id.found_item_rightline).getVisibility());
        View add = row(adapter, 4);
        // Position 4 shows the add tile with no name.
        assertEquals(View.VISIBLE, add.findViewById(R.id.found_item_add).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.found_item_name).getVisibility());
        assertEquals(View.GONE, row(adapter, 5).findViewById(R.id.found_item_add).getVisibility());
    }

    @Test
    public void shopRowsShowUpToFiveGoodsAndOpenTheShopOrAGoods() throws Exception {
        ArrayList<CollectSeller> sellers = new ArrayList<>();
        sellers.add(CollectSeller.fromJson(new JSONObject("{\"seller_id\":\"11\",\"seller_name\":\"康民大药房\",\"follow_count\":2,"
                + "\"description\":\"正品\",\"distance\":\"300m\",\"goods_list\":[{\"goods_id\":\"101\",\"img\":{\"thumb\":\"\"}},"
                + "{\"goods_id\":\"102\",\"img\":{\"thumb\":\"\"}}]}")));
        sellers.add(CollectSeller.fromJson(new JSONObject("{\"seller_id\":\"12\",\"seller_name\":\"仁和药店\",\"distance\":\"null\"}")));
        // The third constructor argument is passed through unchanged.
        SellerListAdapter adapter = new SellerListAdapter(activity, sellers, 300);

        View first = row(adapter, 0);
        // Texts appear as name, follow count, distance and description.
        assertEquals("[康民大药房, 2人关注, 300m, 正品]", Waits.texts(first).toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.goodimg_2).getVisibility());
        // The third goods image is hidden but keeps its space, because the seller has only two
        // goods.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.goodimg_3).getVisibility());
        // Recycles the first row for the second seller; a missing follow count shows as 0 and the
        // "null" distance is left out.
        View recycled = adapter.getView(1, first, new FrameLayout(activity));
        assertEquals("[仁和药店, 0人关注]", Waits.texts(recycled).toString());

        // A goods image opens that goods' detail page with its own id.
        first.findViewById(R.id.goodimg_2).performClick();
        Intent goods = started();
        assertEquals(TelnoTixGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("102", goods.getStringExtra("goods_id"));
        // Tapping the row itself opens the shop list for the seller bound last.
        recycled.findViewById(R.id.shoplist_item).performClick();
        Intent shop = started();
        assertEquals(TelnoTixShopListActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("12", shop.getStringExtra("sellerid"));
    }
}
