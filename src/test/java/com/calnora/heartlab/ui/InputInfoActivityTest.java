/*
 * Opens InputInfoActivity, which loads the profile from /user_info, and checks how a loaded or
 * missing profile sets the radio buttons and the date picker. It also checks what /user_update
 * receives on submit and where the screen goes next: with startTime and endTime it opens
 * ResultActivity with the same times and finishes, and with from_main it stays.
 */
package com.calnora.heartlab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;

import com.calnora.heartlab.R;
import com.calnora.heartlab.TestServer;
import com.calnora.heartlab.heartlab.ui.InputInfoActivity;
import com.calnora.heartlab.heartlab.ui.ResultActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    private InputInfoActivity open(Intent intent) {
        InputInfoActivity activity = Robolectric.buildActivity(InputInfoActivity.class, intent).setup().get();
        // Waits until /user_info is answered and its reply delivered, so the checks see the loaded
        // profile.
        TestServer.answered("/user_info");
        return activity;
    }

    /**
     * Two epoch-second times 10 seconds apart, which must reach ResultActivity unchanged.
     */
    private static Intent afterTest() {
        return new Intent(RuntimeEnvironment.getApplication(), InputInfoActivity.class)
                .putExtra("startTime", 1700000000L).putExtra("endTime", 1700000010L);
    }

    private static boolean checked(InputInfoActivity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void savedProfileOpensResultForTheSameTest() {
        // gender 0 selects the female button, ami 1 the once button, and born 1975-03 the picker's
        // year and month.
        TestServer.replies.put("/user_info", "{\"status\":1,\"userinfo\":{\"gender\":0,\"born\":\"1975-03\",\"ami\":1}}");
        TestServer.replies.put("/user_update", "{\"status\":1,\"message\":\"ok\"}");
        InputInfoActivity activity = open(afterTest());
        assertTrue(checked(activity, R.id.button_sex_f));
        assertFalse(checked(activity, R.id.button_sex_m));
        assertTrue(checked(activity, R.id.button_medical_history_once));
        assertFalse(checked(activity, R.id.button_medical_history_never));
        DatePicker picker = activity.findViewById(R.id.datePicker);
        assertEquals(1975, picker.getYear());
        // Picker months are zero-based, so March is 2.
        assertEquals(2, picker.getMonth());
        assertEquals("提交并查看结果", ((Button) activity.findViewById(R.id.button_submit)).getText().toString());

        activity.findViewById(R.id.button_submit).performClick();
        TestServer.Call call = TestServer.answered("/user_update");
        // Form values arrive as strings, so numbers are compared as text.
        assertEquals("0", call.form.get("gender"));
        assertEquals("1975-03", call.form.get("born"));
        assertEquals("1", call.form.get("ami"));
        assertEquals("device1", call.form.get("id"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1700000000L, next.getLongExtra("startTime", 0));
        assertEquals(1700000010L, next.getLongExtra("endTime", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noStoredProfileKeepsTodayAndMovingThePickerChangesBorn() {
        InputInfoActivity activity = open(afterTest());
        DatePicker picker = activity.findViewById(R.id.datePicker);
        Calendar today = Calendar.getInstance();
        // The default /user_info reply has no userinfo, so the picker keeps today's year and
        // month.
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());

        // Month 11 is December, sent as born 1990-12; the day is not part of born.
        picker.updateDate(1990, 11, 1);
        ((RadioButton) activity.findViewById(R.id.button_sex_m)).setChecked(true);
        activity.findViewById(R.id.button_submit).performClick();
        TestServer.Call call = TestServer.answered("/user_update");
        assertEquals("1990-12", call.form.get("born"));
        assertEquals("1", call.form.get("gender"));
        // Nothing set the history, so ami goes out as 0.
        assertEquals("0", call.form.get("ami"));
    }

    @Test
    public void pickerMovesCountWhenTheProfileIsNotLoaded() {
        // Status 0 means no profile is loaded; the picker's later moves must still be sent.
        TestServer.replies.put("/user_info", "{\"status\":0}");
        InputInfoActivity activity = open(afterTest());
        ((DatePicker) activity.findViewById(R.id.datePicker)).updateDate(1985, 6, 1);
        activity.findViewById(R.id.button_submit).performClick();
        // Zero-based month 6 becomes 07, giving 1985-07.
        assertEquals("1985-07", TestServer.answered("/user_update").form.get("born"));
    }

    @Test
    public void fromMainTheScreenStaysAfterSaving() {
        TestServer.replies.put("/user_update", "{\"status\":1}");
        InputInfoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), InputInfoActivity.class)
                .putExtra("from_main", true));
        // Opened from main, the button reads 保存 instead of the after-test label.
        assertEquals("保存", ((Button) activity.findViewById(R.id.button_submit)).getText().toString());
        activity.findViewById(R.id.button_submit).performClick();
        TestServer.answered("/user_update");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // Saving from main starts no activity and does not finish the screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
