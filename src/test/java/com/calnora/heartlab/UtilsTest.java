/*
 * Checks helper classes one at a time in Robolectric: the error dialog's texts, HLChartView's
 * drawn lines through RecordingCanvas, PrefUtils persistence and clearing, soft keyboard toggling,
 * ColorUtils' colour matrix and LogEx's off switch.
 */
package com.calnora.heartlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calnora.heartlab.heartlab.view.HLChartView;
import com.calnora.heartlab.heartlab.view.dialog.ColorUtils;
import com.calnora.heartlab.utils.DialogUtils;
import com.calnora.heartlab.utils.LogEx;
import com.calnora.heartlab.utils.PrefUtils;
import com.calnora.utils.WindowsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Collects texts depth-first; unlike LaunchExample it also keeps hidden views and empty texts.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void errorDialogShowsTitleMessageAndButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The title 错误提示 is not passed in, and the test expects createCustomDialog to supply it.
        // The assertions below expect only the first button text to be shown.
        DialogUtils.createCustomDialog(activity, "网络连接失败", "确定", "取消");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> shown = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("错误提示", "网络连接失败", "确定")));
        assertFalse(shown.contains("取消"));
    }

    @Test
    public void chartDrawsGridAndPolylineAndClears() {
        HLChartView chart = new HLChartView(RuntimeEnvironment.getApplication());
        // Laying out at 400 by 800 fixes the sizes that the line coordinates below derive from.
        chart.layout(0, 0, 400, 800);
        chart.addPoint(new Point(0, 10));
        chart.addPoint(new Point(0, -20));
        chart.addPoint(new Point(0, 0));
        RecordingCanvas canvas = new RecordingCanvas();
        chart.draw(canvas);
        List<String> lines = canvas.starting("line");
        // The first line drawn is red at y 400, half of the 800 height, and spans x 16 to 384, 16
        // px in from each side.
        assertEquals("16.0 400.0 384.0 400.0 ffff0000", lines.get(0));
        // Seven grid lines plus two segments joining the three points.
        assertEquals(7 + 2, lines.size());
        // The gray lines at 100 and 700 are the outer ones checked; the red middle line sits
        // between them.
        assertTrue(lines.containsAll(Arrays.asList("16.0 100.0 384.0 100.0 ff888888", "16.0 700.0 384.0 700.0 ff888888")));
        // Point x values are all 0 and do not move the drawing. Each point steps 5 px from x 16,
        // and y is 400 plus the point's y. For example the second point (0, -20) lands at x 21, y
        // 380, and the segments are black.
        assertEquals(Arrays.asList("16.0 410.0 21.0 380.0 ff000000", "21.0 380.0 26.0 400.0 ff000000"), lines.subList(7, 9));

        // After clearPoint only the grid is drawn again.
        chart.clearPoint();
        canvas = new RecordingCanvas();
        chart.draw(canvas);
        assertEquals(7, canvas.starting("line").size());
    }

    @Test
    public void prefsKeepTheProfileUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        PrefUtils prefs = PrefUtils.getInstance(context);
        prefs.setGender(1);
        prefs.setAmi(0);
        prefs.setBorn("1980-05");
        prefs.setYear(1980);
        prefs.setMonth(4);
        // Reads the preferences file directly to show that the setters write through to storage,
        // not just to memory.
        SharedPreferences file = context.getSharedPreferences(PrefUtils.SP_NAME, Context.MODE_PRIVATE);
        assertEquals(1, file.getInt("gender", -1));
        assertEquals("1980-05", file.getString("born", ""));
        // A second getInstance must read the same stored values: ami 0, year 1980 and month 4.
        PrefUtils again = PrefUtils.getInstance(context);
        assertEquals(0, again.getAmi());
        assertEquals(1980, again.getYear());
        assertEquals(4, again.getMonth());

        again.clear();
        // Read through the first instance after clearing through the second, so no stale copy
        // survives; cleared ints read -1 and born reads "".
        assertEquals(-1, prefs.getGender());
        assertEquals(-1, prefs.getAmi());
        assertEquals("", prefs.getBorn());
        assertEquals(-1, prefs.getMonth());
        assertTrue(file.getAll().isEmpty());
    }

    @Test
    public void softKeyboardShowsAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // true shows the keyboard for the EditText and false hides it; Robolectric's
        // InputMethodManager shadow tracks the visibility.
        WindowsUtils.dispSoftMethodInput(activity, edit, true);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        WindowsUtils.dispSoftMethodInput(activity, edit, false);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void colorFilterPaintsTheColourAndKeepsAlpha() {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) ColorUtils.getColorFilter(0xFF804020)).getColorMatrix(matrix);
        // The colour rows have zero scale and offsets 128, 64 and 32, which are 0x80, 0x40 and
        // 0x20 from 0xFF804020. The alpha row passes alpha through with factor 1, so any pixel
        // becomes that colour and keeps its own transparency.
        assertEquals(Arrays.toString(new float[]{0, 0, 0, 0, 128, 0, 0, 0, 0, 64, 0, 0, 0, 0, 32, 0, 0, 0, 1, 0}),
                Arrays.toString(matrix.getArray()));
    }

    @Test
    public void logOffSilencesEveryLevel() {
        LogEx.i("t", "info");
        LogEx.LogShow("t", "warn", LogEx.WARN);
        // Both the info call and the LogShow with WARN level log under tag t, giving two entries.
        assertEquals(2, ShadowLog.getLogsForTag("t").size());
        // LogOFF is static, so the finally block resets it and later tests still log.
        LogEx.LogOFF = true;
        try {
            LogEx.i("off", "a");
            LogEx.d("off", "b");
            LogEx.e("off", "c");
            LogEx.LogShow("off", "d", LogEx.VERBOSE);
            LogEx.LogShow("off", "e", LogEx.WARN);
            LogEx.LogShow("f");
        } finally {
            LogEx.LogOFF = false;
        }
        assertTrue(ShadowLog.getLogsForTag("off").isEmpty());
        // The single-argument LogShow is checked under the tag wecook.
        assertTrue(ShadowLog.getLogsForTag("wecook").isEmpty());
    }
}
