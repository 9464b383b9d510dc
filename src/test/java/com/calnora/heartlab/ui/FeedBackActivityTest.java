/*
 * Fills the feedback box and clicks submit, then checks the /feedback form, the toast and whether
 * the screen finishes, for a sent message, an empty one and a reply whose status is not 1.
 */
package com.calnora.heartlab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calnora.heartlab.R;
import com.calnora.heartlab.TestServer;
import com.calnora.heartlab.heartlab.ui.FeedBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private FeedBackActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    private void submit(String msg) {
        ((EditText) activity.findViewById(R.id.feekBack_edit)).setText(msg);
        activity.findViewById(R.id.feekBack_submit).performClick();
    }

    @Test
    public void sentMessageReachesBackendAndClosesScreen() {
        // tick is in seconds, so before is taken in seconds and ahead of the submit; a correct
        // tick is at least before.
        long before = System.currentTimeMillis() / 1000;
        submit("心跳有点快");
        TestServer.Call call = TestServer.answered("/feedback");
        assertEquals("心跳有点快", call.form.get("msg"));
        assertEquals("device1", call.form.get("id"));
        assertTrue(Long.parseLong(call.form.get("tick")) >= before);
        // The message also travels in the query; URI.getQuery decodes it, so the plain text
        // matches.
        assertTrue(call.query.contains("msg=心跳有点快"));
        assertEquals("已提交，请关注官方留言板", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyMessageSendsNothing() {
        submit("");
        assertEquals("亲，您还未留下任何东西~", ShadowToast.getTextOfLatestToast());
        // 300 ms gives any request time to arrive before checking that none did.
        TestServer.idle(() -> false, 300);
        assertNull(TestServer.find("/feedback"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherStatusLeavesScreenOpen() {
        // Status 0 must leave the screen open with no success path taken.
        TestServer.replies.put("/feedback", "{\"status\":0}");
        submit("hello");
        TestServer.answered("/feedback");
        assertFalse(activity.isFinishing());
    }
}
