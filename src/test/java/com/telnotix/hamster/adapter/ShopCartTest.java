/*
 * Builds a two-shop cart from JSON and drives ShopCartAdapter in mode 1 (buy) and mode 0 (delete)
 * through clicks on its shop and goods rows. Every listener callback is recorded as a string in
 * one shared list, so whole call sequences can be compared. Goods rows sit inside each shop row,
 * grouped per favour, and goodsRows flattens them. The remaining tests open the rank-price,
 * price-ladder and cart sheets, found through Robolectric's latest-dialog record, and check their
 * rows and how they close.
 */
package com.telnotix.hamster.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.ecmoban.android.novochina.Waits;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.activity.TelnoTixShopListActivity;
import com.telnotix.hamster.activity.goodsdetail.view.TelnoTixPriceLadderGoodsDetailDialog;
import com.telnotix.hamster.activity.goodsdetail.view.TelnoTixRankPriceGoodsDetailDialog;
import com.telnotix.hamster.activity.goodsdetail.view.TelnoTixShoppingCartDialog;
import com.telnotix.hamster.model.TelnoTix_GOODS_LIST;
import com.telnotix.hamster.model.TelnoTix_NEWGOODITEM;
import com.telnotix.hamster.model.TelnoTix_PRICE_LADDER;
import com.telnotix.hamster.model.TelnoTix_RANK_PRICES;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The shopping cart adapter in its two modes, and the goods-detail sheets. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared by every adapter a test builds, so callbacks from several adapters in one test land
     * in one ordered log.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The first shop has two goods under one favour with a minimum of 60; with both checked that
     * is 20×2 + 30×1 = 70. The second shop has id 0, a zero start price, a null favour_info and
     * one goods flagged is_disabled.
     */
    private static ArrayList<TelnoTix_NEWGOODITEM> cart() throws Exception {
        ArrayList<TelnoTix_NEWGOODITEM> shops = new ArrayList<>();
        shops.add(TelnoTix_NEWGOODITEM.fromJson(new JSONObject("{\"id\":\"11\",\"name\":\"康民大药房\",\"min_start_price\":\"50\","
                + "\"favours\":[{\"favour_info\":{\"type_name\":\"满减\",\"type_label\":\"满60减5\",\"min_amount\":\"60\",\"max_amount\":\"0\"},"
                + "\"goods\":[{\"rec_id\":\"r1\",\"goods_id\":\"101\",\"goods_name\":\"阿莫西林\",\"goods_price\":\"20\",\"goods_number\":2,"
                + "\"formated_goods_price\":\"¥20.00\",\"img\":{\"thumb\":\"\"}},"
                + "{\"rec_id\":\"r2\",\"goods_id\":\"102\",\"goods_name\":\"布洛芬\",\"goods_price\":\"30\",\"goods_number\":1,"
                + "\"formated_goods_price\":\"¥30.00\",\"manufacturer\":\"某药业\",\"img\":{\"thumb\":\"\"}}]}]}")));
        shops.add(TelnoTix_NEWGOODITEM.fromJson(new JSONObject("{\"id\":\"0\",\"name\":\"自营\",\"min_start_price\":\"0\","
                + "\"favours\":[{\"favour_info\":null,\"goods\":[{\"rec_id\":\"r3\",\"goods_id\":\"103\",\"goods_name\":\"口罩\","
                + "\"goods_price\":\"5\",\"goods_number\":1,\"is_disabled\":\"1\",\"img\":{\"thumb\":\"\"}}]}]}")));
        return shops;
    }

    /**
     * Each callback records its mode, checked flag and rec ids or number, so the assertions check
     * which callbacks fire, with what arguments and in what order.
     */
    private ShopCartAdapter adapter(ArrayList<TelnoTix_NEWGOODITEM> shops, int mode) {
        ShopCartAdapter adapter = new ShopCartAdapter(activity, shops, mode);
        adapter.setListener(new ShopCartAdapter.OnCartActionListener() {
            public void onSelectAllChanged(int mode, boolean checked, ArrayList<String> recIds) {
                calls.add("all " + mode + " " + checked + " " + recIds);
            }

            public void onGroupCheckChanged(int mode, boolean checked, ArrayList<String> recIds) {
                calls.add("shop " + mode + " " + checked + " " + recIds);
            }

            public void onCheckChanged(int mode, boolean checked, String recId) {
                calls.add("goods " + mode + " " + checked + " " + recId);
            }

            public void onGoodsNumberChanged(TelnoTix_GOODS_LIST goods, int action, int group, int child, int position, int number) {
                calls.add("number " + goods.getRec_id() + " " + action + " " + number);
            }

            public void onDataChanged() {
                calls.add("changed");
            }

            public void onFavourClick(String merchantId) {
                calls.add("favour " + merchantId);
            }
        });
        return adapter;
    }

    /**
     * A null convert view gives a newly bound row, so a row built after a click shows the
     * adapter's state at that moment.
     */
    private View shopRow(ShopCartAdapter adapter, int shop) {
        return adapter.getView(shop, null, new FrameLayout(activity));
    }

    /** The goods rows of a shop row, in order. */
    private static List<View> goodsRows(View shopRow) {
        // Walks each favour group under goods_viewgroup, then each goods row in that group's
        // item_favour_goods, so indexes count goods across all favours of the shop.
        List<View> rows = new ArrayList<>();
        LinearLayout favours = (LinearLayout) shopRow.findViewById(R.id.goods_viewgroup);
        for (int i = 0; i < favours.getChildCount(); i++) {
            LinearLayout goods = (LinearLayout) favours.getChildAt(i).findViewById(R.id.item_favour_goods);
            for (int j = 0; j < goods.getChildCount(); j++) {
                rows.add(goods.getChildAt(j));
            }
        }
        return rows;
    }

    private static boolean checked(View row, int id) {
        return ((CheckBox) row.findViewById(id)).isChecked();
    }

    @Test
    public void shopRowShowsItsPromotionAndGoods() throws Exception {
        // Texts run: shop name, start-price label and amount, favour type and label, the
        // look-around link, then for each goods its name, manufacturer if it has one, price, and
        // the minus, number and plus controls. Only the second goods has a manufacturer.
        View row = shopRow(adapter(cart(), 1), 0);

        assertEquals("[康民大药房, 起送价：, 50元, 满减, 满60减5, 去凑单, 阿莫西林, ¥20.00, -, 2, +, 布洛芬, 某药业, ¥30.00, -, 1, +]",
                Waits.texts(row).toString());
        // The shop with a zero start price hides its start-price line, and its disabled goods
        // shows shop_car_item_bg.
        View selfRun = shopRow(adapter(cart(), 1), 1);
        assertEquals(View.GONE, selfRun.findViewById(R.id.min_start_price_lin).getVisibility());
        assertEquals(View.VISIBLE, goodsRows(selfRun).get(0).findViewById(R.id.shop_car_item_bg).getVisibility());
        // The favour link reports merchant id 11 to the listener, and the shop name starts an
        // activity with merchant_id. The shop with id 0 starts nothing when its name is clicked.
        row.findViewById(R.id.favour_to_look_around).performClick();
        row.findViewById(R.id.shop_name).performClick();
        assertEquals("[favour 11]", calls.toString());
        assertEquals("11", shadowOf(activity).getNextStartedActivity().getStringExtra("merchant_id"));
        selfRun.findViewById(R.id.shop_name).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buyModeShopCheckChecksItsGoodsAndMeetsThePromotion() throws Exception {
        ArrayList<TelnoTix_NEWGOODITEM> shops = cart();
        ShopCartAdapter adapter = adapter(shops, 1);

        // The click goes to one row and the checks read a newly built row, so the new state must
        // come from the models rather than from the clicked views.
        shopRow(adapter, 0).findViewById(R.id.choose_shop_item).performClick();

        View row = shopRow(adapter, 0);
        assertTrue(checked(row, R.id.checked_shop_item));
        assertTrue(checked(goodsRows(row).get(0), R.id.shop_car_item_check));
        assertTrue(checked(goodsRows(row).get(1), R.id.shop_car_item_check));
        // Both goods checked give 20×2 + 30 = 70, at least the minimum of 60, so the favour is
        // satisfied and the link text changes. A single shop callback carries both rec ids.
        assertTrue(adapter.isFavourSatisfied(0, 0));
        assertEquals("已满足，再逛逛", ((TextView) row.findViewById(R.id.favour_to_look_around_text)).getText().toString());
        assertEquals("[shop 1 true [r1, r2]]", calls.toString());

        // Unchecking r2 leaves 40, below 60, so the favour is no longer satisfied and the shop
        // loses its buy flag; the goods callback is followed by changed.
        goodsRows(row).get(1).findViewById(R.id.shop_car_check_item).performClick();
        assertFalse(shops.get(0).getIsCheckedbuy());
        assertFalse(adapter.isFavourSatisfied(0, 0));
        assertEquals("[shop 1 true [r1, r2], goods 1 false r2, changed]", calls.toString());
    }

    @Test
    public void selectAllAndDeleteModeMarkEveryShop() throws Exception {
        ArrayList<TelnoTix_NEWGOODITEM> shops = cart();
        ShopCartAdapter buy = adapter(shops, 1);
        // selectAll and deselectAll each report one all callback listing every rec id across both
        // shops, including the disabled r3, and set or clear the models' buy flags.
        buy.selectAll();
        assertTrue(shops.get(1).getGoodslist().get(0).getIsCheckedbuy());
        buy.deselectAll();
        assertFalse(shops.get(0).getIsCheckedbuy());

        // The delete-mode adapter shares the same shop list. Its callbacks carry mode 0, and the
        // disabled goods r3 can be checked here.
        ShopCartAdapter delete = adapter(shops, 0);
        goodsRows(shopRow(delete, 1)).get(0).findViewById(R.id.shop_car_check_item).performClick();
        shopRow(delete, 0).findViewById(R.id.choose_shop_item).performClick();
        // The second click on r1 undoes the first (false, then true). The delete-mode checks leave
        // r2's buy flag as deselectAll left it.
        goodsRows(shopRow(delete, 0)).get(0).findViewById(R.id.shop_car_check_item).performClick();
        goodsRows(shopRow(delete, 0)).get(0).findViewById(R.id.shop_car_check_item).performClick();

        assertEquals("[all 1 true [r1, r2, r3], all 1 false [r1, r2, r3], goods 0 true r3, changed, shop 0 true [r1, r2], "
                + "goods 0 false r1, changed, goods 0 true r1, changed]", calls.toString());
        assertFalse(shops.get(0).getGoodslist().get(1).getIsCheckedbuy());
    }

    @Test
    public void plusMinusAndTheQuantityDialogReportTheNewNumber() throws Exception {
        ShopCartAdapter adapter = adapter(cart(), 1);
        List<View> goods = goodsRows(shopRow(adapter, 0));

        // Plus on r1 at 2 reports action 2 with 3. Minus then reports action 1 with 2, so plus
        // updated the count that the same row reads.
        goods.get(0).findViewById(R.id.shop_car_item_sum).performClick();
        goods.get(0).findViewById(R.id.shop_car_item_min).performClick();
        // Minus on r2 at 1 opens a remove confirmation; confirming it reports action 4 with number
        // 1.
        goods.get(1).findViewById(R.id.shop_car_item_min).performClick();
        ConfirmDialog remove = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定从购物车移除该商品吗？", remove.messageView.getText().toString());
        remove.positiveButton.performClick();

        // The quantity dialog reports action 3 with the typed 5. A typed 0 opens a confirmation
        // instead, and its negative button adds no call.
        goods.get(0).findViewById(R.id.shop_car_item_editNum).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_num_text)).setText("5");
        edit.findViewById(R.id.edit_num_confirm).performClick();
        goodsRows(shopRow(adapter, 0)).get(0).findViewById(R.id.shop_car_item_editNum).performClick();
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_num_text)).setText("0");
        edit.findViewById(R.id.edit_num_confirm).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();

        assertEquals("[number r1 2 3, number r1 1 2, number r2 4 1, number r1 3 5]", calls.toString());
    }

    @Test
    public void goodsDetailSheetsListTheirRowsAndClose() throws Exception {
        // Each sheet shows its rows through its dialog's own list adapter. The rank sheet closes
        // from its close icon and the ladder sheet from its confirm button.
        ArrayList<TelnoTix_RANK_PRICES> ranks = new ArrayList<>();
        ranks.add(TelnoTix_RANK_PRICES.fromJson(new JSONObject("{\"rank_name\":\"金牌会员\",\"price\":\"¥18.00\"}")));
        TelnoTixRankPriceGoodsDetailDialog rank = new TelnoTixRankPriceGoodsDetailDialog(activity, ranks);
        rank.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        ListView list = (ListView) shown.findViewById(R.id.lv_rank_price);
        assertEquals("[金牌会员, ¥18.00]", Waits.texts(list.getAdapter().getView(0, null, list)).toString());
        shown.findViewById(R.id.iv_rank_price_close).performClick();
        assertFalse(shown.isShowing());

        ArrayList<TelnoTix_PRICE_LADDER> ladder = new ArrayList<>();
        ladder.add(TelnoTix_PRICE_LADDER.fromJson(new JSONObject("{\"amount\":\"10件以上\",\"price\":\"¥16.00\"}")));
        new TelnoTixPriceLadderGoodsDetailDialog(activity, ladder).show();
        shown = ShadowDialog.getLatestDialog();
        list = (ListView) shown.findViewById(R.id.lv_price_ladder);
        assertEquals("[10件以上, ¥16.00]", Waits.texts(list.getAdapter().getView(0, null, list)).toString());
        shown.findViewById(R.id.tv_sure).performClick();
        assertFalse(shown.isShowing());
    }

    @Test
    public void cartSheetNoGoesBackToTheHomeTab() throws Exception {
        // The sheet is built on a real main activity that is first moved to the find tab, so that
        // the home tab being selected after the no click is observable.
        TelnoTixMainActivity main = Robolectric.buildActivity(TelnoTixMainActivity.class).setup().get();
        main.findViewById(R.id.tab_find).performClick();
        ShadowLooper.idleMainLooper();
        TelnoTixShoppingCartDialog sheet = new TelnoTixShoppingCartDialog(main, cart());
        sheet.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        ListView list = (ListView) shown.findViewById(R.id.shopping_cart_list);
        // The sheet's list shows the cart's shops, and the first row's first text is the first
        // shop's name.
        assertEquals("康民大药房", Waits.texts(list.getAdapter().getView(0, null, list)).get(0));

        shown.findViewById(R.id.no_shopingCart).performClick();

        assertFalse(shown.isShowing());
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }
}
