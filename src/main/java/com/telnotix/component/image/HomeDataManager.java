/*
 * Fetches three kinds of home data through one networkHandler and parses each answer into public
 * lists that callers read after a listener is told. onResponse picks the parser by the url the
 * answer came back for, so answers are sorted by endpoint even when requests overlap. The
 * home-screen and shop-page parsers clear their lists before refilling, while suggested goods
 * accumulate across pages until loadData clears them. Only fetchHomeData shows the loading dialog,
 * but every parsed answer dismisses it if it is showing.
 */
package com.telnotix.component.image;

import android.content.Context;

import com.telnotix.hamster.model.AdBanner;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.CollectSeller;
import com.telnotix.hamster.model.GoodsItem;
import com.telnotix.hamster.model.HomeBanner;
import com.telnotix.hamster.model.HomeBlock;
import com.telnotix.hamster.model.MainDataItem;
import com.telnotix.hamster.model.MobileBuyGoods;
import com.telnotix.hamster.model.NewsItem;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.SeckillGoods;
import com.telnotix.hamster.model.TelnoTix_ADSENSE_GROUP;
import com.telnotix.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the home screens' data: the service-centre home (main/home/data), the shop home page's
 * blocks (home/data) and its suggested goods, page by page (goods/suggestlist).
 */
public class HomeDataManager extends BaseRequest {

    /**
     * Items asked for per suggested-goods page; loadMore also uses it to work out which page comes
     * next.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Banners and grid cells from main/home/data, cleared and refilled on each successful answer.
     */
    public ArrayList<HomeBanner> bannerList = new ArrayList<>();
    public ArrayList<MainDataItem> gridItems = new ArrayList<>();

    /**
     * The lists from here to collectSellers are filled from home/data; each successful answer
     * clears them all and reads them again from their matching arrays.
     */
    public ArrayList<HomeBlock> homeBlocks = new ArrayList<>();
    public ArrayList<GoodsItem> promoteGoods = new ArrayList<>();
    public ArrayList<GoodsItem> groupbuyGoods = new ArrayList<>();
    public ArrayList<HomeBanner> cycleImages = new ArrayList<>();
    public ArrayList<NewsItem> toutiaoList = new ArrayList<>();
    public ArrayList<GoodsItem> newGoods = new ArrayList<>();
    public ArrayList<MobileBuyGoods> mobileBuyGoods = new ArrayList<>();
    public ArrayList<AdBanner> topicList = new ArrayList<>();
    public ArrayList<TelnoTix_ADSENSE_GROUP> adsenseOne = new ArrayList<>();
    public ArrayList<TelnoTix_ADSENSE_GROUP> adsenseTwo = new ArrayList<>();
    public ArrayList<TelnoTix_ADSENSE_GROUP> adsenseThree = new ArrayList<>();
    public ArrayList<MainDataItem> quickItems = new ArrayList<>();
    public ArrayList<SeckillGoods> seckillGoods = new ArrayList<>();
    /** The flash sale's end, "HH:mm:ss"; the server's clock, "HH:mm:ss". */
    public String seckillEndTime;
    /**
     * Absent values read as empty strings: readHome uses optString, and a missing seckill object
     * gives an end time of "".
     */
    public String serverTime;
    /** The shops of the home page's shop block. */
    public ArrayList<CollectSeller> collectSellers = new ArrayList<>();

    /** The suggested goods loaded so far, and the paging of the last page. */
    public ArrayList<GoodsItem> suggestGoods = new ArrayList<>();
    /**
     * Paging of the most recent suggested-goods answer, which hasMore in the base class can test.
     */
    public Paginated sellerPaging;

    public HomeDataManager(Context context) {
        super(context);
        networkHandler.addResponseListener(this);
    }

    /** Banners and grid cells of the service-centre home screen. */
    public void fetchHomeData() {
        requestUrl = "main/home/data";
        // Only this request shows the dialog; onResponse dismisses it after parsing, and
        // dismissDialog does nothing when it is not showing.
        progressDialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
        } catch (JSONException e) {
        }
        networkHandler.sendRequest(requestUrl, object.toString());
    }

    /** The shop home page's blocks. */
    public void refresh() {
        requestUrl = "home/data";
        JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
        } catch (JSONException e) {
        }
        networkHandler.sendRequest(requestUrl, object.toString());
    }

    /** The first page of the suggested goods of a kind ("hot"). */
    public void loadData(String type) {
        // Clearing here, before the request, is what lets a fresh first page replace the list,
        // since answers only append.
        suggestGoods.clear();
        sendSuggestRequest(type, 1);
    }

    /** The page after the suggested goods already loaded. */
    public void loadMore(String type) {
        // The page is derived from the count loaded: 20 goods give 20 / 10 + 1 = page 3, and 25
        // goods (a short page of 5 after 20) also give 25 / 10 + 1 = page 3, so that page is asked
        // for again.
        sendSuggestRequest(type, suggestGoods.size() / PAGE_SIZE + 1);
    }

    private void sendSuggestRequest(String type, int page) {
        // requestUrl is shared by every request of this object and only records the latest one, so
        // onResponse relies on the url passed back instead.
        requestUrl = "goods/suggestlist";
        Pagination pagination = new Pagination();
        pagination.setPage(page);
        pagination.setCount(PAGE_SIZE);
        JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("action_type", type);
            object.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
        networkHandler.sendRequest(requestUrl, object.toString());
    }

    @Override
    public void onResponse(String url, String json) {
        super.onResponse(url, json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            responseStatus = ApiResponse.fromJson(jsonObject.optJSONObject("status"));
            if (responseStatus.getSucceed() == 1) {
                // The url argument, not requestUrl, chooses the parser, so an answer is read
                // correctly even after another request has overwritten requestUrl.
                if ("main/home/data".equals(url)) {
                    // getJSONObject throws when data is missing, which sends control to the catch
                    // below.
                    readMainHome(jsonObject.getJSONObject("data"));
                } else if ("home/data".equals(url)) {
                    readHome(jsonObject.getJSONObject("data"));
                } else if ("goods/suggestlist".equals(url)) {
                    JSONArray goods = jsonObject.optJSONArray("data");
                    for (int i = 0; goods != null && i < goods.length(); i++) {
                        // Appends rather than replaces, so pages build on each other; loadData
                        // does the clearing.
                        suggestGoods.add(GoodsItem.fromJson(goods.getJSONObject(i)));
                    }
                    sellerPaging = Paginated.fromJson(jsonObject.optJSONObject("paginated"));
                }
            }
            // Runs for failed statuses too, so the dialog closes whatever the server answered.
            dismissDialog();
            dispatchResponse(url, json, responseStatus);
        } catch (JSONException e) {
            // Malformed JSON or a missing data object ends here: the lists may be half filled, the
            // dialog is not dismissed and listeners are not told.
            AppLog.logInfo("===" + url + "返回===" + json);
        }
        afterResponse(json);
    }

    private void readMainHome(JSONObject data) throws JSONException {
        bannerList.clear();
        // Both lists are cleared first so a repeat fetch replaces rather than duplicates, and an
        // absent banners or grid array leaves its list empty.
        gridItems.clear();
        JSONArray banners = data.optJSONArray("banners");
        for (int i = 0; banners != null && i < banners.length(); i++) {
            bannerList.add(HomeBanner.fromJson(banners.getJSONObject(i)));
        }
        JSONArray grid = data.optJSONArray("grid");
        for (int i = 0; grid != null && i < grid.length(); i++) {
            gridItems.add(MainDataItem.fromJson(grid.getJSONObject(i)));
        }
    }

    /**
     * Reads each section from its own key of data; each section is optional, and an absent one
     * leaves its list empty because all the lists are cleared first.
     */
    private void readHome(JSONObject data) throws JSONException {
        homeBlocks.clear();
        promoteGoods.clear();
        groupbuyGoods.clear();
        cycleImages.clear();
        toutiaoList.clear();
        newGoods.clear();
        mobileBuyGoods.clear();
        topicList.clear();
        adsenseOne.clear();
        adsenseTwo.clear();
        adsenseThree.clear();
        quickItems.clear();
        seckillGoods.clear();
        collectSellers.clear();
        JSONArray array = data.optJSONArray("blocks");
        for (int i = 0; array != null && i < array.length(); i++) {
            homeBlocks.add(HomeBlock.fromJson(array.getJSONObject(i)));
        }
        array = data.optJSONArray("promote_goods");
        for (int i = 0; array != null && i < array.length(); i++) {
            promoteGoods.add(GoodsItem.fromJson(array.getJSONObject(i)));
        }
        array = data.optJSONArray("groupbuy_goods");
        for (int i = 0; array != null && i < array.length(); i++) {
            groupbuyGoods.add(GoodsItem.fromJson(array.getJSONObject(i)));
        }
        array = data.optJSONArray("cycle_images");
        for (int i = 0; array != null && i < array.length(); i++) {
            cycleImages.add(HomeBanner.fromJson(array.getJSONObject(i)));
        }
        array = data.optJSONArray("toutiao");
        for (int i = 0; array != null && i < array.length(); i++) {
            toutiaoList.add(NewsItem.fromJson(array.getJSONObject(i)));
        }
        array = data.optJSONArray("new_goods");
        for (int i = 0; array != null && i < array.length(); i++) {
            newGoods.add(GoodsItem.fromJson(array.getJSONObject(i)));
        }
        array = data.optJSONArray("mobile_buy_goods");
        for (int i = 0; array != null && i < array.length(); i++) {
            mobileBuyGoods.add(MobileBuyGoods.fromJson(array.getJSONObject(i)));
        }
        array = data.optJSONArray("topics");
        for (int i = 0; array != null && i < array.length(); i++) {
            topicList.add(AdBanner.fromJson(array.getJSONObject(i)));
        }
        // The three ad groups share one helper because they differ only in key and target list.
        readAdsense(data.optJSONArray("adsense_one"), adsenseOne);
        readAdsense(data.optJSONArray("adsense_two"), adsenseTwo);
        readAdsense(data.optJSONArray("adsense_three"), adsenseThree);
        array = data.optJSONArray("shortcuts");
        for (int i = 0; array != null && i < array.length(); i++) {
            quickItems.add(MainDataItem.fromJson(array.getJSONObject(i)));
        }
        JSONObject seckill = data.optJSONObject("seckill");
        // Without a seckill object the end time becomes an empty string and the goods array is
        // treated as absent, so seckillGoods stays empty.
        seckillEndTime = seckill == null ? "" : seckill.optString("end_time");
        array = seckill == null ? null : seckill.optJSONArray("goods");
        for (int i = 0; array != null && i < array.length(); i++) {
            seckillGoods.add(SeckillGoods.fromJson(array.getJSONObject(i)));
        }
        // server_time is read from data itself, not from the seckill object.
        serverTime = data.optString("server_time");
        array = data.optJSONArray("sellers");
        for (int i = 0; array != null && i < array.length(); i++) {
            collectSellers.add(CollectSeller.fromJson(array.getJSONObject(i)));
        }
    }

    /**
     * Appends to the given list without clearing it, so readHome clears each target first; a null
     * array adds nothing.
     */
    private static void readAdsense(JSONArray array, ArrayList<TelnoTix_ADSENSE_GROUP> groups) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            groups.add(TelnoTix_ADSENSE_GROUP.fromJson(array.getJSONObject(i)));
        }
    }
}
