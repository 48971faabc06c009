/*
 * Stand-in for the shop API server and the consultation API server, which cannot be had here.
 * One in-process HTTP server (plain JDK com.sun.net.httpserver) on a free localhost port: the shop
 * API under /shop/, the consultation API under /consult/. Its state is loaded from data.json beside
 * this file and kept in memory; every answer is computed from that state and the request.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    /** Answers one request of the shop API: the request's JSON and its uploaded files. */
    interface Endpoint {
        JSONObject answer(JSONObject request, Map<String, byte[]> files) throws JSONException;
    }

    /** The in-memory state, as loaded from data.json and changed by requests since. */
    public final JSONObject data;
    /** Paths whose endpoint is down: they answer succeed 0 with this text. */
    public final Map<String, String> outages = new HashMap<>();
    /** The shop API paths requested, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The SMS codes sent, by mobile: the last code sent to each. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The sessions: user id by token. */
    final Map<String, String> tokens = new HashMap<>();
    private final java.util.Random random = new java.util.Random();

    private final HttpServer http;
    private final Map<String, Endpoint> shop = new HashMap<>();
    /** The consultation API. */
    final ConsultApi consult;

    private StandInServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/standin/data.json").toPath()),
                StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/shop/", this::handleShop);
        http.createContext("/img/", this::handleImage);
        ShopApi.register(this, shop);
        consult = new ConsultApi(this);
        http.createContext("/consult/", consult::handle);
        http.start();
    }

    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    /** The base URL that AppConfig.serverUrl takes. */
    public String shopUrl() {
        return baseUrl() + "shop/";
    }

    /** The base URL that HttpClient.serverUrl takes. */
    public String consultUrl() {
        return baseUrl() + "consult/";
    }

    /** The consultations (id, patientId, doctorId, status ...), as loaded and changed since. */
    public JSONArray inquisitions() throws JSONException {
        return consult.inquisitions();
    }

    /** The Cookie headers the consultation API received, in order ("" for none). */
    public List<String> consultCookies() {
        return consult.cookies;
    }

    private void handleShop(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/shop/".length());
        requests.add(path);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JSONObject answer;
        try {
            Map<String, byte[]> files = new HashMap<>();
            JSONObject request;
            if (type != null && type.startsWith("multipart/form-data")) {
                Map<String, byte[]> parts = Multipart.parse(body, type);
                request = new JSONObject(new String(parts.remove("json"), StandardCharsets.UTF_8));
                files.putAll(parts);
            } else {
                request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            }
            Endpoint endpoint = shop.get(path);
            synchronized (this) {
                if (endpoint == null) {
                    answer = fail(404, "unknown path " + path);
                } else if (outages.containsKey(path)) {
                    answer = fail(500, outages.get(path));
                } else {
                    answer = endpoint.answer(request, files);
                }
            }
        } catch (JSONException | RuntimeException e) {
            answer = fail(400, "bad request: " + e.getMessage());
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** /img/RRGGBB.png: a solid picture of that colour. */
    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        try {
            send(exchange, 200, "image/png", solidPng(Integer.parseInt(name.substring(0, 6), 16)));
        } catch (RuntimeException e) {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("succeed", 1)).put("data", data);
    }

    static JSONObject fail(int code, String desc) {
        try {
            return new JSONObject().put("status",
                    new JSONObject().put("succeed", 0).put("error_code", code).put("error_desc", desc));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a new 6-digit SMS code to a mobile. */
    public synchronized String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** Opens a session for a user and returns its token. */
    public synchronized String issueToken(String userId) {
        String token = "tk" + userId + "x" + Integer.toHexString(random.nextInt());
        tokens.put(token, userId);
        return token;
    }

    /** Replaces "{base}" in a text of the data with the server's address. */
    String expand(String text) {
        return text.replace("{base}", baseUrl());
    }

    /** Copies the objects of an array of the data, with "{base}" expanded. */
    JSONArray expand(JSONArray array) throws JSONException {
        return new JSONArray(expand(array.toString()));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] solidPng(int rgb) throws IOException {
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        png.write(new byte[]{(byte) (content.length >> 24), (byte) (content.length >> 16),
                (byte) (content.length >> 8), (byte) content.length});
        png.write(name);
        png.write(content);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        long value = crc.getValue();
        png.write(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }
}
