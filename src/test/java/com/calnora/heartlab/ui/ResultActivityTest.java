package com.calnora.heartlab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnora.heartlab.R;
import com.calnora.heartlab.RecordingCanvas;
import com.calnora.heartlab.TestServer;
import com.calnora.heartlab.heartlab.ui.ResultActivity;
import com.calnora.heartlab.heartlab.view.NumlineView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private static final long END = System.currentTimeMillis() / 1000 - 5400;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    private static ResultActivity open(long start, long end) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("startTime", start).putExtra("endTime", end);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static ResultActivity result(long end) {
        ResultActivity activity = open(end - 10, end);
        TestServer.answered("/hrecord");
        TestServer.answered("/hpoint");
        return activity;
    }

    private static View page(ResultActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.act_result_viewpager);
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String sharePanel() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            items.append(dialog.getListView().getAdapter().getItem(i)).append('\n');
        }
        return items.toString();
    }

    @Test
    public void resultShowsSevenPagesAndOpensTheSharePanel() {
        ResultActivity activity = result(END);
        TestServer.Call record = TestServer.find("/hrecord");
        assertTrue(record.query, record.query.contains("start=" + (END - 10) + "&end=" + END));
        TestServer.Call point = TestServer.find("/hpoint");
        assertEquals("device1.ppg", point.form.get("id"));
        assertEquals(String.valueOf(END - 10), point.form.get("start"));

        assertEquals(activity.getResources().getColor(R.color.tool_bar_background),
                ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        ViewPager pager = activity.findViewById(R.id.act_result_viewpager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.fail_reason).getVisibility());
        List<String> titles = Arrays.asList("healthreport", "hr", "variability", "bodystress", "mentalstress", "tired", "ansbalance");
        for (int i = 0; i < 7; i++) {
            assertEquals(titles.get(i), text(page(activity, i), R.id.textViewTitle));
        }
        View hr = page(activity, 1);
        assertEquals("1.0", text(hr, R.id.textViewVal));
        assertEquals("a\nb", text(hr, R.id.textViewExplain));
        assertEquals(1, ((ViewGroup) hr.findViewById(R.id.flNumLine)).getChildCount());
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.rlValueCircle).getVisibility());
        assertEquals(0, ((ViewGroup) page(activity, 0).findViewById(R.id.flNumLine)).getChildCount());

        String panel = sharePanel();
        assertTrue(panel, panel.startsWith("WEIXIN\n1小时前我用" + Build.BRAND + "刚测的,心率72\nhttps://"));
        assertTrue(panel, panel.contains("WEIXIN_CIRCLE\n1小时前"));
        assertTrue(panel, panel.contains("/hview?dev=android&id=device1.ppg&start=" + (END - 10) + "&end=" + END));
        assertEquals(2, panel.split("/hview").length - 1);
    }

    @Test
    public void shareTextSaysMinutesOrSeconds() {
        result(System.currentTimeMillis() / 1000 - 150);
        assertTrue(sharePanel().startsWith("WEIXIN\n2分钟前我用"));
        result(System.currentTimeMillis() / 1000 - 45);
        assertTrue(sharePanel().matches("(?s)WEIXIN\n4[5-9]秒前我用.*"));
    }

    @Test
    public void noRangeSendsNothing() {
        open(0, END);
        open(END, END);
        TestServer.idle(() -> false, 300);
        assertTrue(TestServer.calls.isEmpty());
    }

    @Test
    public void failedAnalysisShowsTheReason() {
        TestServer.replies.put("/hpoint", "{\"status\":0,\"message\":\"too few points\"}");
        ResultActivity activity = result(END);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fail_reason).getVisibility());
        assertNull(((ViewPager) activity.findViewById(R.id.act_result_viewpager)).getAdapter());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void amiUserGetsTheHealthItemOnPageTwo() {
        TestServer.replies.put("/hpoint", TestServer.hpoint(1));
        assertEquals("health", text(page(result(END), 2), R.id.textViewTitle));
    }

    @Test
    public void tabsAndDotsFollowThePage() {
        ResultActivity activity = result(END);
        ViewPager pager = activity.findViewById(R.id.act_result_viewpager);
        LinearLayout dots = activity.findViewById(R.id.act_result_indicator);
        int[] tabs = {R.id.button_tab_1, R.id.button_tab_2, R.id.button_tab_3};
        int[][] pageAndTab = {{0, 0}, {4, 1}, {2, 0}, {6, 2}};
        for (int[] pt : pageAndTab) {
            pager.setCurrentItem(pt[0]);
            for (int i = 0; i < 7; i++) {
                assertEquals(i == pt[0], dots.getChildAt(i).isEnabled());
            }
            for (int t = 0; t < 3; t++) {
                assertEquals(t == pt[1], activity.findViewById(tabs[t]).isSelected());
            }
        }
        activity.findViewById(R.id.button_tab_2).performClick();
        assertEquals(3, pager.getCurrentItem());
        activity.findViewById(R.id.button_tab_3).performClick();
        assertEquals(6, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.button_tab_3).isSelected());
        assertTrue(dots.getChildAt(6).isEnabled());
    }

    @Test
    public void shareMenuOpensThePanelOnlyAfterAResult() {
        ResultActivity none = Robolectric.buildActivity(ResultActivity.class).setup().get();
        shadowOf(none).clickMenuItem(R.id.menu_share);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ResultActivity activity = result(END);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.dismiss();
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(sharePanel().contains("WEIXIN_CIRCLE"));
    }

    @Test
    public void balanceScaleRunsFromMinusFiveToFive() {
        View balance = page(result(END), 6);
        NumlineView line = (NumlineView) ((ViewGroup) balance.findViewById(R.id.flNumLine)).getChildAt(0);
        line.layout(0, 0, 1032, 96);
        RecordingCanvas canvas = new RecordingCanvas();
        line.draw(canvas);
        // 16px paddings leave 1000px: -5 sits at 16, 0 at 516, 5 at 1016; labels start 8px left.
        assertEquals(Arrays.asList("-5 8.0 56.0", "-2 258.0 56.0", "0 508.0 56.0", "2 758.0 56.0", "5 1008.0 56.0"),
                canvas.starting("text"));
        assertEquals(Arrays.asList("502.0 60.0"), canvas.starting("bitmap"));
    }
}
