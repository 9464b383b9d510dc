/*
 * Draws a horizontal number line with a labelled tick every unit from min toward max, plus a
 * marker bitmap at the current value. The constructor fixes the range, widening max so it holds
 * current. onDraw then maps each value to an x position through getPointX, which spreads the range
 * across the width left after both paddings. NumlineParams bundles the range settings for the
 * second constructor.
 */
package com.calnora.heartlab.heartlab.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.calnora.heartlab.R;

public class NumlineView extends View {
    private float min;
    private float max;
    private float unit;
    private float current;
    private float density;
    private boolean showFloat;

    private static final float LINE_STROKE_WIDTH = 4f;
    private static final float HEIGHT_LINE_POINT = 6f;
    private static final float TEXT_OFFSET = 8f;
    private static final float PADDING_LEFT = 16f;
    private static final float PADDING_RIGHT = 16f;

    public NumlineView(Context context, float min, float max, float unit, boolean showFloat, float current) {
        super(context);
        this.min = min;
        // A current value above max raises max to its ceiling, so min 0, max 200 and current 230.4
        // give max 231 and keep the marker on the line.
        if (current > max) {
            this.max = (float) Math.ceil(current);
        } else {
            this.max = max;
        }
        this.unit = unit;
        this.current = current;
        this.density = getContext().getResources().getDisplayMetrics().density;
        this.showFloat = showFloat;
    }

    public NumlineView(Context context, NumlineParams numline, float current) {
        // Only min, max, unit and showFloat come from the params; the marker value is the separate
        // current argument.
        this(context, numline.min, numline.max, numline.unit, numline.showFloat, current);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(LINE_STROKE_WIDTH);
        paint.setARGB(255, 255, 255, 255);

        float valLen = max - min;
        // Number of units in the range. The loop runs i up to it inclusive, so with range 0 to 231
        // and unit 50 (4.62), ticks land at 0 through 200 and none at 231.
        float normallen = valLen / unit;

        // Layout in dp: tick marks span baseY to baseY + 6 dp, the axis runs along their lower
        // end, and labels sit 16 dp below baseY.
        float baseY = 40 * density;

        //draw background line
        canvas.drawLine(PADDING_LEFT * density, baseY + HEIGHT_LINE_POINT * density, getWidth() - PADDING_RIGHT * density, baseY + HEIGHT_LINE_POINT * density, paint);

        for (int i = 0; i <= normallen; i++) {
            // Tick i sits at min + i * unit and is labelled with that value.
            float tick = min + i * unit;
            float x = getPointX(tick);
            Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint2.setTextSize(10 * density);
            paint2.setColor(Color.WHITE);
            // showFloat prints the float form, such as 50.0; otherwise the cast truncates toward
            // zero, so 50.7 prints as 50.
            if (showFloat) {
                canvas.drawText(String.valueOf(tick), x - TEXT_OFFSET * density, 16 * density + baseY, paint2);
            } else {
                canvas.drawText(String.valueOf((int) tick), x - TEXT_OFFSET * density, 16 * density + baseY, paint2);
            }
            canvas.drawLine(x, baseY, x, baseY + HEIGHT_LINE_POINT * density, paint);
        }
        // The marker is decoded from resources on each draw and shifted 14 dp left of the value's
        // x, with its top at 60 raw pixels.
        canvas.drawBitmap(getBitmapFromResources(getContext(), R.drawable.mark), getPointX(current) - 14 * density, 60, paint);
        super.onDraw(canvas);
    }

    public static Bitmap getBitmapFromResources(Context context, int drawableId) {
        Resources res = context.getResources();
        return BitmapFactory.decodeResource(res, drawableId);
    }

    /**
     * Places value at (value minus min) divided by (max minus min) of the width left between both
     * paddings.
     */
    private float getPointX(float value) {
        float len = getWidth() - PADDING_LEFT * density - PADDING_RIGHT * density;
        float valLen = max - min;
        return PADDING_LEFT * density + ((value - min) / valLen) * len;
    }

    /**
     * Nested static class whose private fields the outer constructor reads directly; the
     * four-argument constructor leaves showFloat false.
     */
    public static class NumlineParams {
        private float min = 0;
        private float max = 200;
        private float unit = 50;
        private float current = 50;
        private boolean showFloat = false;

        public NumlineParams(float min, float max, float unit, float current) {
            this.min = min;
            this.max = max;
            this.unit = unit;
            this.current = current;
        }

        public NumlineParams(float min, float max, float unit, float current, boolean showFloat) {
            this.min = min;
            this.max = max;
            this.unit = unit;
            this.current = current;
            this.showFloat = showFloat;
        }
    }
}
