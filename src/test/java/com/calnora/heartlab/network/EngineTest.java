/*
 * Drives HUpdateEngine against TestServer and records each listener callback in received: the
 * item's count on success, the VolleyError on failure. Each test can then assert the exact
 * callbacks. It also parses HPointResult straight from hpoint's JSON to pin how the ten items map
 * to getters and how a missing item is handled.
 */
package com.calnora.heartlab.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.calnora.heartlab.TestServer;
import com.calnora.heartlab.heartlab.model.HPoint;
import com.calnora.heartlab.heartlab.model.HPointResult;
import com.calnora.heartlab.heartlab.model.HUpdateResult;
import com.calnora.heartlab.heartlab.model.TestResult;
import com.calnora.heartlab.heartlab.network.HUpdateEngine;
import com.calnora.utils.network.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<Object> received = new ArrayList<>();
    private final ResponseListener<HUpdateResult> listener = new ResponseListener<HUpdateResult>() {
        @Override
        public void onResponse(HUpdateResult item) {
            received.add(item.getCount());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            received.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test starts with default replies, no recorded calls and device id device1.
        TestServer.reset();
    }

    @Test
    public void uploadSendsThePointsAndGetsTheCount() {
        // The count comes from data, so the listener should receive 2.
        TestServer.replies.put("/hupdate", "{\"status\":1,\"data\":2}");
        new HUpdateEngine(RuntimeEnvironment.getApplication())
                .post(Arrays.asList(new HPoint(1700000000000L, 0.5), new HPoint(1700000000020L, -1)), listener);
        TestServer.Call call = TestServer.answered("/hupdate");
        // The point field is the JSON array of HPoint.toString texts; v is a double, so -1 prints
        // as -1.0.
        assertEquals("[{\"t\":1700000000000,\"v\":0.5},{\"t\":1700000000020,\"v\":-1.0}]", call.form.get("point"));
        assertEquals("y", call.form.get("ppgmode"));
        assertEquals("device1", call.form.get("id"));
        // Exactly one callback, carrying the boxed count 2.
        assertEquals(Collections.singletonList(2), received);
    }

    @Test
    public void noPointsSendNothing() {
        HUpdateEngine engine = new HUpdateEngine(RuntimeEnvironment.getApplication());
        // Neither an empty list nor null may start a request or call the listener.
        engine.post(new ArrayList<HPoint>(), listener);
        engine.post(null, listener);
        // 300 ms of pumping gives any stray request time to be answered and recorded before the
        // check.
        TestServer.idle(() -> false, 300);
        assertNull(TestServer.find("/hupdate"));
        assertTrue(received.isEmpty());
    }

    @Test
    public void replyThatIsNoJsonIsAnError() {
        // Any reply that is not JSON makes NetworkRequestQueue's parse throw, so the listener gets
        // a ParseError.
        TestServer.replies.put("/hupdate", "<html>busy</html>");
        new HUpdateEngine(RuntimeEnvironment.getApplication()).post(Collections.singletonList(new HPoint(1, 2)), listener);
        TestServer.answered("/hupdate");
        assertEquals(1, received.size());
        assertTrue(received.get(0) instanceof ParseError);
    }

    @Test
    public void pointReplyParsesIntoItsTenItemsAndToleratesAMissingOne() throws Exception {
        // hpoint(1) sets ami 1, which isAmiUser reports as true.
        HPointResult full = new HPointResult(new JSONObject(TestServer.hpoint(1)));
        TestResult.TestResultItem[] items = {full.getAnsBalance(), full.getHR(), full.getVariability(), full.getHealthReport(),
                full.getBodyStress(), full.getMentalStress(), full.getTired(), full.getAnsPower(), full.getStrong(), full.getHealth()};
        for (int i = 0; i < items.length; i++) {
            assertEquals(TestServer.ITEMS[i], items[i].title);
            // val is compared as a double with zero tolerance; item i has val i.
            assertEquals(i, items[i].val, 0);
            assertEquals("u", items[i].unit);
        }
        assertEquals(1, full.getStatus());
        assertEquals("心率72", full.getSharetitle());
        assertTrue(full.isAmiUser());
        assertEquals("1980-05", full.getUser().getBorn());

        JSONObject reply = new JSONObject(TestServer.hpoint(0));
        // Removes one item to show the others still parse.
        reply.getJSONObject("data").remove("tired");
        HPointResult partial = new HPointResult(reply);
        // A missing item still yields an object with title "" and val 0, not null.
        assertEquals("", partial.getTired().title);
        assertEquals(0, partial.getTired().val, 0);
        assertEquals("hr", partial.getHR().title);
        // hpoint(0) gives ami 0, so isAmiUser is false.
        assertFalse(partial.isAmiUser());
    }
}
