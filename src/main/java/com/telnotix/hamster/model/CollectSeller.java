/*
 * Builds a shop entry from one JSON object of a shop list, reading its texts and follower count,
 * and turning each entry of the nested goods_list array into a GoodsItem through
 * GoodsItem.fromJson. The follower count and the collected flag have setters, so both can be
 * changed on the object after parsing.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A shop in a shop list: its banner, description, distance, followers, whether the user follows
 * it, and some of its goods.
 */
public class CollectSeller {

    private String sellerId;
    private String sellerName;
    private String banner;
    private String description;
    private String distance;
    private int followCount;
    /**
     * Kept as the raw text from the server, not as a boolean; an absent key gives "".
     */
    private String collected;
    /**
     * Final and created empty, so a shop without goods has an empty list, never null; getGoodsList
     * hands out this same list, and adding to it changes the shop.
     */
    private final ArrayList<GoodsItem> goodsList = new ArrayList<>();

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getBanner() {
        return banner;
    }

    public String getDescription() {
        return description;
    }

    public String getDistance() {
        return distance;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public ArrayList<GoodsItem> getGoodsList() {
        return goodsList;
    }

    public static CollectSeller fromJson(JSONObject json) {
        // Null input gives null; each absent text key becomes "" and an absent follow_count
        // becomes 0.
        if (json == null) return null;
        CollectSeller seller = new CollectSeller();
        seller.sellerId = json.optString("seller_id");
        seller.sellerName = json.optString("seller_name");
        seller.banner = json.optString("banner");
        seller.description = json.optString("description");
        seller.distance = json.optString("distance");
        seller.followCount = json.optInt("follow_count");
        seller.collected = json.optString("collected");
        // optJSONArray gives null for a missing or non-array goods_list, and the loop test then
        // stops before the first pass, leaving the list empty; an entry that is not an object adds
        // a null item.
        JSONArray goods = json.optJSONArray("goods_list");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            seller.goodsList.add(GoodsItem.fromJson(goods.optJSONObject(i)));
        }
        return seller;
    }
}
