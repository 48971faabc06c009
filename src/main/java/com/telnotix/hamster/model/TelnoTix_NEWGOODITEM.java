/*
 * Parses one cart shop from JSON by walking its favours array: each favour gets its promotion info
 * and its goods, and every goods parsed is added both to that favour's list and to the shop's flat
 * goodslist. Because the two lists share objects, a check or number set on a goods through one
 * list is visible through the other. The shop's own buy and delete flags are not read from JSON
 * and start false.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A shop in the shopping cart: its goods grouped by promotion (children), and the same goods in
 * one list (getGoodslist) holding the very same objects.
 */
public class TelnoTix_NEWGOODITEM {

    /**
     * Public and mutable, filled in favours order, one Favour per array entry, including those
     * whose favour_info is null.
     */
    public ArrayList<Favour> children = new ArrayList<>();
    /**
     * Goods of all favours, favour by favour; favours holding 2 and 3 goods give 5 here, the first
     * two from the first favour.
     */
    private final ArrayList<TelnoTix_GOODS_LIST> goodslist = new ArrayList<>();
    private String id;
    private String name;
    /**
     * Null when min_start_price is absent or JSON null, since isNull covers both.
     */
    private String minStartPrice;
    private boolean isCheckedbuy;
    private boolean ischeckDelete;

    public ArrayList<TelnoTix_GOODS_LIST> getGoodslist() {
        return goodslist;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMin_start_price() {
        return minStartPrice;
    }

    public boolean getIsCheckedbuy() {
        return isCheckedbuy;
    }

    public void setIsCheckedbuy(boolean checked) {
        isCheckedbuy = checked;
    }

    public boolean getIscheckDelete() {
        return ischeckDelete;
    }

    public void setIscheckDelete(boolean checked) {
        ischeckDelete = checked;
    }

    /** {"id", "name", "min_start_price", "favours": [{"favour_info": {...} or null, "goods": [...]}]} */
    public static TelnoTix_NEWGOODITEM fromJson(JSONObject json) {
        if (json == null) return null;
        TelnoTix_NEWGOODITEM shop = new TelnoTix_NEWGOODITEM();
        shop.id = json.optString("id");
        shop.name = json.optString("name");
        shop.minStartPrice = json.isNull("min_start_price") ? null : json.optString("min_start_price");
        // A missing favours array leaves children and goodslist empty.
        JSONArray favours = json.optJSONArray("favours");
        for (int i = 0; favours != null && i < favours.length(); i++) {
            JSONObject favourJson = favours.optJSONObject(i);
            Favour favour = new Favour();
            // optJSONObject returns null for a missing or null favour_info, and
            // FavourInfo.fromJson passes that null on.
            favour.favourInfo = FavourInfo.fromJson(favourJson.optJSONObject("favour_info"));
            JSONArray goods = favourJson.optJSONArray("goods");
            for (int j = 0; goods != null && j < goods.length(); j++) {
                TelnoTix_GOODS_LIST item = TelnoTix_GOODS_LIST.fromJson(goods.optJSONObject(j));
                favour.goodsList.add(item);
                // The same object goes into both lists; parsing it once keeps them in step.
                shop.goodslist.add(item);
            }
            // Added even when its goods array is missing, giving a Favour with an empty list.
            shop.children.add(favour);
        }
        return shop;
    }

    /** A promotion of the shop and the goods it covers. */
    public static class Favour {
        /**
         * Null for goods grouped without a promotion object.
         */
        private FavourInfo favourInfo;
        private final ArrayList<TelnoTix_GOODS_LIST> goodsList = new ArrayList<>();

        public FavourInfo getFavourInfo() {
            return favourInfo;
        }

        public ArrayList<TelnoTix_GOODS_LIST> getGoodsList() {
            return goodsList;
        }
    }

    /** A promotion's kind and the order amount range it applies to (max 0: no upper bound). */
    public static class FavourInfo {
        private String typeName;
        private String typeLabel;
        private String minAmount;
        private String maxAmount;

        public String getTypeName() {
            return typeName;
        }

        public String getTypeLabel() {
            return typeLabel;
        }

        public String getMinAmount() {
            return minAmount;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        /**
         * Package-private, so only the shop parser builds these; null input gives null.
         */
        static FavourInfo fromJson(JSONObject json) {
            if (json == null) return null;
            FavourInfo info = new FavourInfo();
            info.typeName = json.optString("type_name");
            info.typeLabel = json.optString("type_label");
            // Missing bounds default to "0" rather than "", so an absent max_amount reads as no
            // upper bound.
            info.minAmount = json.optString("min_amount", "0");
            info.maxAmount = json.optString("max_amount", "0");
            return info;
        }
    }
}
