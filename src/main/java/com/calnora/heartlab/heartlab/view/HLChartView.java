/*
 * Draws a line chart: a red centre line with three grey guide lines above and below it, then a
 * black polyline through the points added so far. addPoint and clearPoint change the point list
 * and invalidate, and each onDraw redraws everything from that list. The background is drawn first
 * because it sets baseY, the vertical centre that every point's y is offset from. Points then run
 * left to right, 5 pixels apart, starting at the left padding.
 */
package com.calnora.heartlab.heartlab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

public class HLChartView extends View {

    /**
     * Points in insertion order; each y is an offset from the centre line, with positive values
     * going down since canvas y grows downward.
     */
    private LinkedList<Point> points;
    private Params params;
    private float x = 0;
    private float y;
    /**
     * Screen density from the display metrics, used to turn the dp constants into pixels; at
     * density 2, PADDING_LEFT becomes 32 px.
     */
    private float density;
    /**
     * Centre line y in pixels, recomputed on every drawBackgroundLines call and then read by
     * drawPoints.
     */
    private float baseY;


    private static final float LINE_STROKE_WIDTH = 4f;
    private static final float HEIGHT_LINE_POINT = 6f;
    private static final float TEXT_OFFSET = 8f;
    private static final float PADDING_LEFT = 16f;
    private static final float PADDING_RIGHT = 16f;
    private static final int STEP_HEIGHT_DIP = 25;

    public HLChartView(Context context) {
        super(context);
        init();
    }


    public HLChartView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public HLChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        density = getContext().getResources().getDisplayMetrics().density;
        points = new LinkedList<>();
    }

    /**
     * 設置圖表参数
     *
     * @param params
     */
    public void setParams(Params params) {
        this.params = params;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run before drawPoints, which reads the baseY this call sets for the current height.
        drawBackgroundLines(canvas);

        drawPoints(canvas);

    }

    private void drawPoints(Canvas canvas){
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(Color.BLACK);
        // The negative start value means no previous point exists yet, so the first point only
        // sets where the first segment begins.
        float lastX = -1;
        float lastY = -1;
        float x = PADDING_LEFT * density;
        for(Point p: points){
            float y = baseY + p.y;
            if(lastX > 0){
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            lastX = x;
            lastY = y;
            // Advances 5 raw pixels per point, not scaled by density; with three points at density
            // 2, x is 32, 37 and 42.
            x+=5;
        }

    }

    public void addPoint(Point p){
        points.add(p);
        invalidate();
    }

    public void clearPoint(){
        points.clear();
        invalidate();
    }

    private void drawBackgroundLines(Canvas canvas) {

        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(LINE_STROKE_WIDTH);
        linePaint.setColor(Color.RED);

        int height = getHeight();
        // Integer division: a height of 800 gives stepHeight 100 and baseY 400, so grey lines fall
        // at 300, 200, 100 and 500, 600, 700.
        int stepHeight = height / 8;
        baseY = height / 2;
        canvas.drawLine(PADDING_LEFT * density, baseY, getWidth() - PADDING_RIGHT * density, baseY, linePaint);

        Paint linePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint2.setStrokeWidth(LINE_STROKE_WIDTH);
        linePaint2.setColor(Color.GRAY);
        for(int i = 1; i < 4; i++){
            canvas.drawLine(PADDING_LEFT * density, baseY + i * stepHeight, getWidth() - PADDING_RIGHT * density, baseY + i * stepHeight, linePaint2);
            canvas.drawLine(PADDING_LEFT * density, baseY - i * stepHeight, getWidth() - PADDING_RIGHT * density, baseY - i * stepHeight, linePaint2);
        }

    }

    /**
     * Inner, non-static class, so creating one needs an enclosing chart instance, as in chart.new
     * Params(...).
     */
    public class Params {

        private boolean showFloat = false;
        private float top = 0;
        private float bottom = 0;
        private float stepY = 0;
        private float stepX = 0;


        public Params(boolean showFloat, float top, float bottom, float stepY, float stepX) {
            this.showFloat = showFloat;
            this.top = top;
            this.bottom = bottom;
            this.stepY = stepY;
            this.stepX = stepX;
        }

        public boolean isShowFloat() {
            return showFloat;
        }

        public void setShowFloat(boolean showFloat) {
            this.showFloat = showFloat;
        }

        public float getTop() {
            return top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public float getBottom() {
            return bottom;
        }

        public void setBottom(float bottom) {
            this.bottom = bottom;
        }

        public float getStepY() {
            return stepY;
        }

        public void setStepY(float stepY) {
            this.stepY = stepY;
        }

        public float getStepX() {
            return stepX;
        }

        public void setStepX(float stepX) {
            this.stepX = stepX;
        }
    }

}
