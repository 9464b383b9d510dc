package com.calnora.heartlab;

import android.widget.TextView;
import com.calnora.heartlab.heartlab.ui.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void opens() {
        System.out.println(((TextView) Robolectric.buildActivity(FeedBackActivity.class).setup().get().findViewById(R.id.toolbar_text)).getText());
        System.out.println(((TextView) Robolectric.buildActivity(InputInfoActivity.class).setup().get().findViewById(R.id.toolbar_text)).getText());
        System.out.println(((TextView) Robolectric.buildActivity(ResultActivity.class).setup().get().findViewById(R.id.toolbar_text)).getText());
    }
}
