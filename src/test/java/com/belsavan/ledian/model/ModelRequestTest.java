/*
 * Tests of a model's request as it leaves the app, against a JDK HttpServer on a free localhost
 * port. The port is handed to the app through the ledian.base_url system property. The server's
 * handler records the path, the key header and the form body in static fields. It answers with a
 * fixed JSON body and the status held in a field. The listener appends each callback to calls, and
 * waitForCalls idles the main looper until enough have arrived, since callbacks are delivered
 * there.
 */
package com.belsavan.ledian.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A model's request as it leaves the app, against an HTTP server of the test's own. The graphics mode gives this
 * class a sandbox of its own, so that RetrofitUtils is built on this server's address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModelRequestTest {

    /**
     * These fields are static because the server's handler thread writes them and the static setup
     * creates the server.
     */
    private static HttpServer http;
    private static int status;
    private static String path, key, form;
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port. A backlog of 0 means the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            key = exchange.getRequestHeaders().getFirst("key");
            form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The body never changes; only the status does, so a test can make the same reply
            // count as a failure.
            byte[] body = "{\"code\":\"0\",\"msg\":\"ok\",\"datas\":{\"username\":\"Li\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        // Set once before any test runs, so the app's requests reach this server.
        System.setProperty("ledian.base_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        http.stop(0);
    }

    @Before
    public void answerOk() {
        // Each test starts with a 200 status and a cleared path, so the path it checks comes from
        // its own request.
        status = 200;
        path = null;
    }

    private final IResultListener listener = new IResultListener() {
        @Override
        public void success(Result result) {
            calls.add("success " + result.getCode() + " " + JSONObject.toJSONString(result.getDatas()));
        }

        @Override
        public void resultIsNull() {
            calls.add("null");
        }

        @Override
        public void requestError(Throwable e) {
            calls.add("error");
        }

        @Override
        public void requestFinish() {
            calls.add("finish");
        }
    };

    private void waitForCalls(int count) throws InterruptedException {
        // Polls up to 500 rounds of 20 ms, about ten seconds, and returns either way. A shortfall
        // then shows up in the assertions that follow.
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void sendsSignedFormAndReportsReply() throws Exception {
        // A success is reported as two calls: success, then finish.
        new MineModel().getUserInfo("token-1", listener);
        waitForCalls(2);

        assertEquals("/ledian/user/info", path);
        Map<String, String> fields = new HashMap<>();
        // Splits the form at "&" and at the first "=" of each pair, then URL-decodes both name and
        // value.
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("token-1", fields.get("diandiToken"));
        assertEquals("1.0", fields.get("Infversion"));
        // The key header, decrypted with the fixed string, must equal the upper-case MD5 of the
        // sent form fields as JSON.
        assertEquals(OruitMD5.getMD5UpperCaseStr(JSONObject.toJSONString(fields)), OruitKey.decrypt("1111111111", key));
        assertEquals("[success 0 {\"username\":\"Li\"}, finish]", calls.toString());
    }

    @Test
    public void failedCallReportsError() throws Exception {
        status = 500;
        // With status 500, only the error callback is expected.
        new UserLedianCoinModel().getCoinListPrice("token-1", listener);
        waitForCalls(1);

        assertEquals("/ledian/coin/myCoin", path);
        assertEquals("[error]", calls.toString());
        // The key header is still sent when the call fails.
        assertTrue(key != null && !key.isEmpty());
    }
}
