/*
 * Part of the stand-in API server (see StandInServer): the shop API's endpoints, each computing
 * its answer from the server's state and the request.
 */
package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopApi {

    private final StandInServer server;
    private final JSONObject data;

    private ShopApi(StandInServer server) {
        this.server = server;
        this.data = server.data;
    }

    static void register(StandInServer server, Map<String, StandInServer.Endpoint> shop) {
        ShopApi api = new ShopApi(server);
        shop.put("main/home/data", (request, files) -> api.mainHomeData());
        shop.put("region/list", (request, files) -> api.regions(request));
        shop.put("user/userbind", (request, files) -> api.userBind(request));
        shop.put("validate/bind", (request, files) -> api.validateBind(request));
        shop.put("user/signup", (request, files) -> api.signup(request));
        shop.put("user/signup/information/validate", (request, files) -> api.reviewStatus(request));
        shop.put("user/signin", (request, files) -> api.signin(request));
        shop.put("user/business/type", (request, files) -> StandInServer.ok(api.data.getJSONArray("business_types")));
        shop.put("user/signup/regfield", (request, files) -> StandInServer.ok(api.data.getJSONObject("regfield")));
        shop.put("user/signup/fill/information", api::fillInformation);
        shop.put("invite/reward", (request, files) -> api.inviteReward(request));
        shop.put("seller/list", (request, files) -> api.sellerList(request));
        shop.put("user/coupons", (request, files) -> api.userCoupons(request));
        shop.put("coupon/available/coupons", (request, files) -> api.centerCoupons(request));
        shop.put("coupon/user/receive", (request, files) -> api.receiveCoupon(request));
        shop.put("coupon/contain/goods", (request, files) -> api.couponGoods(request));
        shop.put("home/data", (request, files) -> api.homeData(request));
        shop.put("goods/suggestlist", (request, files) -> api.suggestList(request));
        shop.put("seller/collect/create", (request, files) -> api.follow(request, true));
        shop.put("seller/collect/delete", (request, files) -> api.follow(request, false));
    }

    /** Banners and grid cells of the service-centre home screen. */
    private JSONObject mainHomeData() throws JSONException {
        JSONObject home = data.getJSONObject("main_home");
        return StandInServer.ok(new JSONObject()
                .put("banners", server.expand(home.getJSONArray("banners")))
                .put("grid", server.expand(home.getJSONArray("grid"))));
    }

    /** The user with this mobile, or null. */
    private JSONObject userByMobile(String mobile) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("mobile").equals(mobile)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private boolean codeMatches(String mobile, String code) {
        return code != null && code.equals(server.smsCodes.get(mobile));
    }

    /** Sends an SMS code to the mobile; tells whether it is registered. */
    private JSONObject userBind(JSONObject request) throws JSONException {
        String mobile = request.getString("value");
        if (!mobile.matches("1\\d{10}")) {
            return StandInServer.fail(101, "手机号码不正确");
        }
        server.sendCode(mobile);
        return StandInServer.ok(new JSONObject().put("registered", userByMobile(mobile) != null ? "1" : "0")
                .put("is_invited", "0"));
    }

    /** Checks the code sent to the mobile; a checked mobile may sign up. */
    private JSONObject validateBind(JSONObject request) throws JSONException {
        String mobile = request.getString("value");
        if (!codeMatches(mobile, request.optString("code"))) {
            return StandInServer.fail(102, "验证码错误");
        }
        data.getJSONArray("verified_mobiles").put(mobile);
        return StandInServer.ok(new JSONObject());
    }

    /** Registers a checked mobile; its qualifications are still to be filled in. */
    private JSONObject signup(JSONObject request) throws JSONException {
        String mobile = request.getString("mobile");
        if (!data.getJSONArray("verified_mobiles").toString().contains("\"" + mobile + "\"")) {
            return StandInServer.fail(103, "请先验证手机号");
        }
        if (userByMobile(mobile) != null) {
            return StandInServer.fail(104, "该手机号已注册");
        }
        JSONArray users = data.getJSONArray("users");
        users.put(new JSONObject().put("mobile", mobile).put("id", String.valueOf(2000 + users.length()))
                .put("status", "unfill"));
        return StandInServer.ok(new JSONObject());
    }

    /** The review status of a registered mobile. */
    private JSONObject reviewStatus(JSONObject request) throws JSONException {
        JSONObject user = userByMobile(request.optString("mobile"));
        if (user == null) {
            return StandInServer.fail(105, "用户不存在");
        }
        return StandInServer.ok(new JSONObject().put("status", user.getString("status")));
    }

    /** Signs a checked merchant in with the SMS code. */
    private JSONObject signin(JSONObject request) throws JSONException {
        String mobile = request.getString("mobile");
        JSONObject user = userByMobile(mobile);
        if (!codeMatches(mobile, request.optString("code"))) {
            return StandInServer.fail(102, "验证码错误");
        }
        if (user == null || !"checked".equals(user.getString("status"))) {
            return StandInServer.fail(106, "会员信息未审核通过");
        }
        return StandInServer.ok(new JSONObject().put("token", server.issueToken(user.getString("id")))
                .put("user", new JSONObject().put("id", user.getString("id")).put("name", user.optString("name")))
                .put("shop_info", user.optJSONObject("shop_info")));
    }

    /** Records a merchant's registration with its licence images; it then awaits review. */
    private JSONObject fillInformation(JSONObject request, Map<String, byte[]> files) throws JSONException {
        JSONObject user = userByMobile(request.optString("mobile_phone"));
        String name = request.optString("name");
        JSONArray images = new JSONArray();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            if (file.getKey().startsWith("licence_images:")) {
                images.put(new JSONObject().put("name", file.getKey().substring(15)).put("size", file.getValue().length));
            }
        }
        if (user == null) {
            return StandInServer.fail(105, "用户不存在");
        }
        if (name.length() < 4 || name.length() > 20 || request.optString("password").length() < 6
                || request.optString("commany").isEmpty() || request.optString("email").isEmpty()) {
            return StandInServer.fail(107, "资料不完整");
        }
        if (images.length() == 0) {
            return StandInServer.fail(108, "请上传资质证明");
        }
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (name.equals(users.getJSONObject(i).optString("name")) && users.getJSONObject(i) != user) {
                return StandInServer.fail(109, "用户名已存在");
            }
        }
        user.put("name", name).put("status", "uncheck").put("registration", new JSONObject(request.toString())
                .put("licence_images", images));
        return StandInServer.ok(new JSONObject());
    }

    /** The signed-in user's id, or null for a missing or unknown token. */
    private String userId(JSONObject request) {
        return server.tokens.get(request.optString("token"));
    }

    /** What an invitation earns, and the rewards the signed-in user has earned. */
    private JSONObject inviteReward(JSONObject request) throws JSONException {
        JSONObject invite = data.getJSONObject("invite");
        String user = userId(request);
        JSONArray rewards = user == null ? null : invite.getJSONObject("rewards").optJSONArray(user);
        return StandInServer.ok(new JSONObject().put("reward_info", invite.getJSONObject("reward_info"))
                .put("rewards", rewards == null ? new JSONArray() : rewards));
    }

    /** One page of a list: {"page", "count"} in the request's "pagination". */
    static JSONObject page(JSONArray all, JSONObject request) throws JSONException {
        JSONObject pagination = request.optJSONObject("pagination");
        int count = pagination == null ? 10 : pagination.optInt("count", 10);
        int page = pagination == null ? 1 : Math.max(1, pagination.optInt("page", 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * count; i < all.length() && i < page * count; i++) {
            items.put(all.get(i));
        }
        JSONObject answer = StandInServer.ok(items);
        answer.put("paginated", new JSONObject().put("total", all.length()).put("count", items.length())
                .put("more", page * count < all.length() ? 1 : 0));
        return answer;
    }

    /** The users following each shop, by shop id. */
    private JSONArray followers(String sellerId) throws JSONException {
        JSONObject follows = data.getJSONObject("follows");
        if (!follows.has(sellerId)) {
            follows.put(sellerId, new JSONArray());
        }
        return follows.getJSONArray(sellerId);
    }

    private static int indexOf(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** Shops whose name holds the keywords, with their follower counts and the user's follow. */
    private JSONObject sellerList(JSONObject request) throws JSONException {
        String keywords = request.optString("keywords");
        String user = userId(request);
        JSONArray all = server.expand(data.getJSONArray("sellers"));
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject seller = all.getJSONObject(i);
            if (seller.getString("seller_name").contains(keywords)) {
                JSONArray followers = followers(seller.getString("seller_id"));
                seller.put("follow_count", followers.length())
                        .put("collected", user != null && indexOf(followers, user) >= 0 ? "1" : "0");
                found.put(seller);
            }
        }
        return page(found, request);
    }

    /** The signed-in user follows (or stops following) a shop. */
    private JSONObject follow(JSONObject request, boolean follow) throws JSONException {
        String user = userId(request);
        if (user == null) {
            return StandInServer.fail(100, "请先登录");
        }
        JSONArray followers = followers(request.getString("seller_id"));
        int at = indexOf(followers, user);
        if (follow == (at >= 0)) {
            return StandInServer.fail(110, follow ? "已关注该店铺" : "未关注该店铺");
        }
        if (follow) {
            followers.put(user);
        } else {
            followers.remove(at);
        }
        return StandInServer.ok(new JSONObject());
    }

    private JSONObject coupon(String couponId) throws JSONException {
        JSONArray coupons = data.getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            if (coupons.getJSONObject(i).getString("coupon_id").equals(couponId)) {
                return coupons.getJSONObject(i);
            }
        }
        return null;
    }

    /** The coupons a user holds: {"coupon_id", "status"} each. */
    private JSONArray held(String user) throws JSONException {
        JSONObject all = data.getJSONObject("user_coupons");
        if (!all.has(user)) {
            all.put(user, new JSONArray());
        }
        return all.getJSONArray(user);
    }

    /** The signed-in user's coupons of one status ("allow_use", "used", "expired"). */
    private JSONObject userCoupons(JSONObject request) throws JSONException {
        String user = userId(request);
        if (user == null) {
            return StandInServer.fail(100, "请先登录");
        }
        JSONArray found = new JSONArray();
        JSONArray held = held(user);
        for (int i = 0; i < held.length(); i++) {
            if (held.getJSONObject(i).getString("status").equals(request.optString("use_status"))) {
                found.put(coupon(held.getJSONObject(i).getString("coupon_id")));
            }
        }
        return page(found, request);
    }

    /** The coupon centre's coupons of one kind (all kinds for ""), and whether the user has each. */
    private JSONObject centerCoupons(JSONObject request) throws JSONException {
        String user = userId(request);
        String kind = request.optString("coupon_type");
        JSONArray center = data.getJSONArray("coupon_center");
        JSONArray found = new JSONArray();
        for (int i = 0; i < center.length(); i++) {
            JSONObject coupon = new JSONObject(coupon(center.getString(i)).toString());
            if (kind.isEmpty() || kind.equals(coupon.getString("coupon_type"))) {
                found.put(coupon.put("whether_receive", user != null && holds(user, coupon.getString("coupon_id")) ? 1 : 0));
            }
        }
        return page(found, request);
    }

    private boolean holds(String user, String couponId) throws JSONException {
        JSONArray held = held(user);
        for (int i = 0; i < held.length(); i++) {
            if (held.getJSONObject(i).getString("coupon_id").equals(couponId)) {
                return true;
            }
        }
        return false;
    }

    /** The signed-in user receives a coupon of the centre, once. */
    private JSONObject receiveCoupon(JSONObject request) throws JSONException {
        String user = userId(request);
        String couponId = request.optString("coupon_id");
        if (user == null) {
            return StandInServer.fail(100, "请先登录");
        }
        if (coupon(couponId) == null || !data.getJSONArray("coupon_center").toString().contains("\"" + couponId + "\"")) {
            return StandInServer.fail(120, "优惠券不存在");
        }
        if (holds(user, couponId)) {
            return StandInServer.fail(121, "您已领取过该优惠券");
        }
        held(user).put(new JSONObject().put("coupon_id", couponId).put("status", "allow_use"));
        return StandInServer.ok(new JSONObject());
    }

    /** The goods a coupon applies to: all, those of its categories, or the listed ones. */
    private JSONObject couponGoods(JSONObject request) throws JSONException {
        JSONObject coupon = coupon(request.optString("coupon_id"));
        if (coupon == null) {
            return StandInServer.fail(120, "优惠券不存在");
        }
        String range = coupon.getString("available_goodsrange");
        JSONArray ids = coupon.optJSONArray("range_ids");
        JSONArray goods = server.expand(data.getJSONArray("goods"));
        JSONArray found = new JSONArray();
        for (int i = 0; i < goods.length(); i++) {
            JSONObject item = goods.getJSONObject(i);
            String key = "category".equals(range) ? item.getString("category_id") : item.getString("goods_id");
            if ("all".equals(range) || ids != null && indexOf(ids, key) >= 0) {
                found.put(item);
            }
        }
        return page(found, request);
    }

    /** A goods of the catalogue as lists show it, or null. */
    private JSONObject goods(String goodsId) throws JSONException {
        JSONArray goods = server.expand(data.getJSONArray("goods"));
        for (int i = 0; i < goods.length(); i++) {
            JSONObject item = goods.getJSONObject(i);
            if (item.getString("goods_id").equals(goodsId)) {
                return item.put("price", "¥" + item.getString("shop_price"));
            }
        }
        return null;
    }

    /**
     * The goods of a list of ids, or of objects with a "goods_id" whose other keys are added (an
     * id not in the catalogue, such as the "+1" of a "more" tile, gives just those keys).
     */
    private JSONArray goodsList(JSONArray refs) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < refs.length(); i++) {
            JSONObject ref = refs.optJSONObject(i);
            JSONObject item = goods(ref == null ? refs.getString(i) : ref.getString("goods_id"));
            item = item == null ? new JSONObject() : item;
            for (java.util.Iterator<String> keys = ref == null ? null : ref.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                item.put(key, ref.get(key));
            }
            list.put(item);
        }
        return list;
    }

    /** The shop home page: its blocks in order, each block's data, the flash sale and the clock. */
    private JSONObject homeData(JSONObject request) throws JSONException {
        JSONObject home = new JSONObject(server.expand(data.getJSONObject("home").toString()));
        JSONObject answer = new JSONObject();
        JSONArray blocks = new JSONArray();
        for (int i = 0; i < home.getJSONArray("blocks").length(); i++) {
            blocks.put(new JSONObject().put("code", home.getJSONArray("blocks").getString(i)));
        }
        answer.put("blocks", blocks);
        for (String key : new String[]{"promote_goods", "groupbuy_goods", "new_goods", "mobile_buy_goods"}) {
            answer.put(key, goodsList(home.getJSONArray(key)));
        }
        for (String key : new String[]{"cycle_images", "toutiao", "topics", "adsense_one", "adsense_two",
                "adsense_three", "shortcuts"}) {
            answer.put(key, home.getJSONArray(key));
        }
        JSONObject seckill = home.getJSONObject("seckill");
        JSONArray seckillGoods = new JSONArray();
        for (int i = 0; i < seckill.getJSONArray("goods").length(); i++) {
            JSONObject ref = seckill.getJSONArray("goods").getJSONObject(i);
            JSONObject item = goods(ref.getString("goods_id"));
            seckillGoods.put(new JSONObject(ref.toString()).put("goods_name", item.getString("name"))
                    .put("image", item.getJSONObject("img")).put("market_price", item.getString("shop_price")));
        }
        answer.put("seckill", new JSONObject().put("end_time", seckill.getString("end_time")).put("goods", seckillGoods));
        answer.put("server_time", new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date()));
        JSONArray sellers = server.expand(data.getJSONArray("sellers"));
        JSONArray homeSellers = new JSONArray();
        for (int i = 0; i < sellers.length() && i < 3; i++) {
            JSONObject seller = sellers.getJSONObject(i);
            homeSellers.put(seller.put("follow_count", followers(seller.getString("seller_id")).length()));
        }
        answer.put("sellers", homeSellers);
        return StandInServer.ok(answer);
    }

    /** The suggested goods, page by page: the whole catalogue for "hot". */
    private JSONObject suggestList(JSONObject request) throws JSONException {
        if (!"hot".equals(request.optString("action_type"))) {
            return page(new JSONArray(), request);
        }
        JSONArray all = data.getJSONArray("goods");
        JSONArray ids = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            ids.put(all.getJSONObject(i).getString("goods_id"));
        }
        return page(goodsList(ids), request);
    }

    /** The regions of one level ("type"), optionally under one parent ("parent_id"). */
    private JSONObject regions(JSONObject request) throws JSONException {
        String type = request.optString("type");
        String parent = request.optString("parent_id", null);
        JSONArray all = data.getJSONArray("regions");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject region = all.getJSONObject(i);
            if (region.optString("type").equals(type)
                    && (parent == null || region.optString("parent_id").equals(parent))) {
                found.put(region);
            }
        }
        return StandInServer.ok(found);
    }
}
