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
    }

    /** Banners and grid cells of the service-centre home screen. */
    private JSONObject mainHomeData() throws JSONException {
        JSONObject home = data.getJSONObject("main_home");
        return StandInServer.ok(new JSONObject()
                .put("banners", server.expand(home.getJSONArray("banners")))
                .put("grid", server.expand(home.getJSONArray("grid"))));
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
