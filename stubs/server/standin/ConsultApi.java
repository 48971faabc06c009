/*
 * Part of the stand-in API server (see StandInServer): the consultation API under /consult/.
 * Requests are form posts with the fields Data (the JSON of the call) and Sid (the session);
 * answers are {"code", "msg", "data"}, code 0 for success and 101 for an unknown session. The
 * first answer to a client without a JSESSIONID cookie sets one.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConsultApi {

    /** Answers one call: the Data of the request and the signed-in user's id. */
    interface Call {
        Object answer(JSONObject request, String userId) throws JSONException, ConsultError;
    }

    static final class ConsultError extends Exception {
        final int code;

        ConsultError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final StandInServer server;
    private final JSONObject consult;
    private final long started = System.currentTimeMillis();
    private final Map<String, Call> calls = new HashMap<>();
    /** The Cookie headers the consultation API received, in order ("" for none). */
    final List<String> cookies = Collections.synchronizedList(new ArrayList<String>());
    private int sessions;

    ConsultApi(StandInServer server) throws JSONException {
        this.server = server;
        this.consult = server.data.getJSONObject("consult");
        calls.put("inquisition/getLastInquisition.action", (request, userId) -> last(userId, request.getString("userId")));
        calls.put("inquisition/findInquisitionDetailView.action", (request, userId) -> detail(request.getString("id")));
        calls.put("inquisition/endInquisitionPa.action", (request, userId) -> change(request.getString("id"), "3", "4", "问诊未在进行中"));
        calls.put("inquisition/cancelInquisition.action", (request, userId) -> change(request.getString("id"), "2", "5", "问诊已开始，不能取消"));
        calls.put("chat/im/getPrivateMapKey.do", (request, userId) -> privateMapKey(request));
    }

    /** The consultations, as loaded and changed since. */
    JSONArray inquisitions() throws JSONException {
        return consult.getJSONArray("inquisitions");
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/consult/".length());
        server.requests.add("consult/" + path);
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        cookies.add(cookie == null ? "" : cookie);
        if (cookie == null || !cookie.contains("JSESSIONID=")) {
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=js" + (++sessions) + "; Path=/");
        }
        JSONObject answer;
        try {
            Map<String, String> form = form(new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            Call call = calls.get(path);
            if (call == null) {
                throw new ConsultError(404, "unknown path " + path);
            }
            synchronized (server) {
                if (server.outages.containsKey("consult/" + path)) {
                    throw new ConsultError(500, server.outages.get("consult/" + path));
                }
                String userId = consult.getJSONObject("sessions").optString(form.get("Sid"), null);
                if (userId == null) {
                    throw new ConsultError(101, "登录已过期，请重新登录");
                }
                Object data = call.answer(new JSONObject(form.get("Data")), userId);
                answer = new JSONObject().put("code", 0).put("msg", "").put("data", data);
            }
        } catch (ConsultError e) {
            answer = error(e.code, e.getMessage());
        } catch (JSONException | RuntimeException e) {
            answer = error(400, "bad request: " + e.getMessage());
        }
        StandInServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("msg", message).put("data", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private JSONObject find(String id) throws JSONException, ConsultError {
        for (int i = 0; i < inquisitions().length(); i++) {
            if (inquisitions().getJSONObject(i).getString("id").equals(id)) {
                return inquisitions().getJSONObject(i);
            }
        }
        throw new ConsultError(1, "问诊不存在");
    }

    /** The latest consultation between the user and the peer. */
    private JSONObject last(String userId, String peerId) throws JSONException, ConsultError {
        JSONObject latest = null;
        for (int i = 0; i < inquisitions().length(); i++) {
            JSONObject inquisition = inquisitions().getJSONObject(i);
            String patient = inquisition.getString("patientId");
            String doctor = inquisition.getString("doctorId");
            if (patient.equals(userId) && doctor.equals(peerId) || doctor.equals(userId) && patient.equals(peerId)) {
                latest = inquisition;
            }
        }
        if (latest == null) {
            throw new ConsultError(1, "暂无问诊记录");
        }
        return new JSONObject(server.expand(latest.toString()));
    }

    /** A queued consultation's place in its doctor's queue and its waiting time so far. */
    private JSONObject detail(String id) throws JSONException, ConsultError {
        JSONObject inquisition = find(id);
        int queueIndex = 0;
        for (int i = 0; i < inquisitions().length(); i++) {
            JSONObject other = inquisitions().getJSONObject(i);
            if (other.getString("status").equals("2") && other.getString("doctorId").equals(inquisition.getString("doctorId"))) {
                queueIndex++;
            }
            if (other == inquisition) {
                break;
            }
        }
        long waitTime = System.currentTimeMillis() - started + inquisition.optLong("waited") * 1000;
        return new JSONObject().put("status", inquisition.getString("status")).put("queueIndex", queueIndex).put("waitTime", waitTime);
    }

    private Object change(String id, String from, String to, String refusal) throws JSONException, ConsultError {
        JSONObject inquisition = find(id);
        if (!inquisition.getString("status").equals(from)) {
            throw new ConsultError(1, refusal);
        }
        inquisition.put("status", to);
        return "";
    }

    /** A key for the user and room, good for "expire" seconds. */
    private JSONObject privateMapKey(JSONObject request) throws JSONException, ConsultError {
        String userId = request.optString("userId");
        if (userId.isEmpty()) {
            throw new ConsultError(1, "缺少userId");
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((userId + ":" + request.getInt("roomId") + ":"
                    + request.getInt("expire") + ":" + started).getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                key.append(String.format("%02x", digest[i]));
            }
            return new JSONObject().put("privateMapKey", key.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
