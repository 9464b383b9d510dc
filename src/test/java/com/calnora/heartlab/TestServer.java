/*
 * Runs one HTTPS server per JVM, shared by every test through static state. reset creates it on
 * first use, publishes its port in the heartlab.server property, clears calls and replies, reloads
 * the default replies and sets ANDROID_ID to device1. Each request's body is read as a URL-encoded
 * form and answered from replies by path, then appended to calls. idle and answered pump
 * Robolectric's main looper, so Volley's callbacks run while a test waits.
 */
package com.calnora.heartlab;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.robolectric.RuntimeEnvironment;

/**
 * The backend for the tests, on https://127.0.0.1: answers each path with the reply set in
 * {@link #replies} (design.md's shapes by default) and records each call, once answered, with its
 * form fields.
 */
public final class TestServer {
    /**
     * The order matters: hpoint gives each item its index here as val, and EngineTest lists its
     * getters in this same order.
     */
    public static final String[] ITEMS = {"ansbalance", "hr", "variability", "healthreport", "bodystress",
            "mentalstress", "tired", "anspower", "strong", "health"};
    /**
     * A concurrent map because the server thread reads it while the test thread writes. Keys are
     * exact paths without the query.
     */
    public static final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Copy-on-write because the server thread appends while find iterates on the test thread.
     */
    public static final List<Call> calls = new CopyOnWriteArrayList<>();
    /**
     * Null until the first reset. No code here stops it, so the port stays the same for the life
     * of the JVM.
     */
    private static HttpsServer server;

    public static final class Call {
        public final String path;
        public final String query;
        public final Map<String, String> form = new HashMap<>();

        Call(String path, String query) {
            this.path = path;
            this.query = query;
        }
    }

    /** Starts the server once, points the app at it and sets the replies back to their defaults. */
    public static synchronized void reset() throws IOException, GeneralSecurityException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back after start.
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.createContext("/", exchange -> {
                // Path and query are kept apart. URI.getQuery returns the query decoded, which is
                // why a test can compare it to the plain message text.
                Call call = new Call(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery());
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // A GET has an empty body: "" splits into one empty pair, which the length check
                // skips. A pair without '=' is dropped, a repeated key keeps its last value, and
                // the limit of 2 keeps any further '=' in the value.
                for (String pair : body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) {
                        call.form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                    }
                }
                // A path with no set reply gets {"status":1}.
                byte[] reply = replies.getOrDefault(call.path, "{\"status\":1}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // The length is known ahead, so the reply is sent with a fixed length rather than
                // chunked.
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
                // Recorded only after the reply is written, so any call found in calls has already
                // been answered; answered relies on this.
                calls.add(call);
            });
            server.start();
            System.setProperty("heartlab.server", "127.0.0.1:" + server.getAddress().getPort());
        }
        // Clearing runs on every reset, even when the server already exists, so no test sees
        // another test's calls or replies.
        calls.clear();
        replies.clear();
        // Defaults: a full /hpoint reply with ami 0 and an /hrecord reply whose data is the string
        // "500".
        replies.put("/hpoint", hpoint(0));
        replies.put("/hrecord", "{\"status\":1,\"message\":\"ok\",\"data\":\"500\"}");
        // The app's requests send this id in their id field, as the tests' form checks expect
        // device1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device1");
    }

    /** The build's key for 127.0.0.1, target/tls.p12, which the tests also trust. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/tls.p12")) {
            // The store and its key share one password; a different one here fails with a
            // GeneralSecurityException when the server is first created.
            store.load(in, "heartlab".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(store, "heartlab".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source mean the defaults; the server presents its
        // key and asks for no client certificate.
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }

    /** A full /hpoint reply: each item's title is its key and its val its place in ITEMS. */
    public static String hpoint(int ami) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < ITEMS.length; i++) {
            // Each entry gets val i: for i = 1 this appends
            // "hr":{"val":1,"unit":"u","title":"hr","explain":"a|b"}.
            data.append(i > 0 ? "," : "").append('"').append(ITEMS[i]).append("\":{\"val\":").append(i)
                    .append(",\"unit\":\"u\",\"title\":\"").append(ITEMS[i]).append("\",\"explain\":\"a|b\"}");
        }
        // ami is the only part that varies, so the same text serves both the heart-attack case and
        // the plain case.
        return "{\"status\":1,\"sharetitle\":\"心率72\",\"userinfo\":{\"gender\":1,\"born\":\"1980-05\",\"ami\":" + ami
                + "},\"data\":{" + data + "}}";
    }

    /** Runs the main looper, where Volley delivers replies, until done holds or ms have passed. */
    public static boolean idle(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        // do-while, so even with ms 0 the looper runs once and done is checked once.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // The 10 ms pause gives the server and Volley threads time to progress between
                // looper passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        // A timeout only returns false; callers that need failure assert on it, as answered does.
        return false;
    }

    /** The answered call to path, waiting for it, then lets its reply be delivered. */
    public static Call answered(String path) {
        // Waits up to 5 seconds; a reply needs the request to travel, be answered and then be
        // recorded.
        idle(() -> find(path) != null, 5000);
        Call call = find(path);
        assertNotNull("no call to " + path, call);
        // A condition that never holds makes this a fixed 500 ms of pumping, enough for the reply
        // to reach the listener before the test checks its effects.
        idle(() -> false, 500);
        return call;
    }

    /**
     * Returns the earliest call to the path, or null when none has been answered yet.
     */
    public static Call find(String path) {
        for (Call call : calls) {
            if (call.path.equals(path)) {
                return call;
            }
        }
        return null;
    }
}
