package com.ixdalio.library.timchat.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ecmoban.android.novochina.Waits;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /** Posts as the chat does and returns the data, or "error: " and the message. */
    private static String post(String url, String sid, JSONObject data) throws Exception {
        // The callback may fire later than postRequest returns, so the answer is kept in an
        // AtomicReference and polled for.
        final AtomicReference<String> answer = new AtomicReference<>();
        HttpClient.getSharedInstance().postRequest(url, Collections.singletonMap("Data",
                new JSONObject().put("Data", data).put("Sid", sid).toString()), new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                answer.set(jsonObject.toString());
            }

            @Override
            public void onError(String message) {
                answer.set("error: " + message);
            }
        });
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        return answer.get();
    }

    @Test
    public void postsTheFormAndReadsTheEnvelopeWithTheSessionCookie() throws Exception {
        String url = server.consultUrl() + "inquisition/findInquisitionDetailView.action";
        JSONObject detail = new JSONObject(post(url, "sid-p1002", new JSONObject().put("id", "502")));
        assertEquals(1, detail.getInt("queueIndex"));
        assertEquals("2", detail.getString("status"));
        // The reported wait is expected to be at least 65000 ms.
        assertTrue(detail.getLong("waitTime") >= 65000);

        // A cancel that succeeds with an empty data object comes back as "{}".
        assertEquals("{}", post(server.consultUrl() + "inquisition/cancelInquisition.action", "sid-p1002",
                new JSONObject().put("id", "502")));
        // The latest request to the consult service must have carried a JSESSIONID cookie.
        List<String> cookies = server.consultCookies();
        assertTrue(cookies.get(cookies.size() - 1).startsWith("JSESSIONID=js"));
    }

    @Test
    public void reportsTheServersMessageAndItsOwnErrorTexts() throws Exception {
        String url = server.consultUrl() + "inquisition/getLastInquisition.action";
        // An unknown session and a known session with no records both fail, each with the server's
        // own message.
        assertEquals("error: 登录已过期，请重新登录", post(url, "sid-unknown", new JSONObject().put("userId", "2001")));
        assertEquals("error: 暂无问诊记录", post(url, "sid-p1002", new JSONObject().put("userId", "2001")));
        // The shop URL answers with something that is not JSON, which the client reports in its
        // own words; port 1 is expected to refuse connections, which gives the network error text.
        assertEquals("error: 服务器返回的数据不是标准的json数据！",
                post(server.shopUrl() + "region/list", "sid-p1002", new JSONObject()));
        assertEquals("error: 网络异常！", post("http://localhost:1/consult/x.action", "sid-p1002", new JSONObject()));
    }

    @Test
    public void anExpiredSessionIsToldAndAFormWithoutDataIsAnError() throws Exception {
        final AtomicReference<String> expired = new AtomicReference<>();
        // The listener is static, so the finally block clears it to keep it from firing in later
        // tests.
        HttpClient.setSessionExpiredListener(() -> expired.set("expired"));
        try {
            post(server.consultUrl() + "inquisition/getLastInquisition.action", "sid-unknown", new JSONObject());
            assertEquals("expired", expired.get());
        } finally {
            HttpClient.setSessionExpiredListener(null);
        }

        final AtomicReference<String> answer = new AtomicReference<>();
        // The form has Sid but no Data field; the error is asserted without waiting, so it must be
        // reported before postRequest returns.
        HttpClient.getInstance().postRequest(server.consultUrl() + "x.action", Collections.singletonMap("Sid", "sid-p1002"),
                new HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                    }

                    @Override
                    public void onError(String message) {
                        answer.set(message);
                    }
                });
        assertEquals("请求参数不是标准的json数据！", answer.get());
    }
}
