package com.calnora.heartlab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** A canvas that writes down what a view draws: "line x0 y0 x1 y1 color", "text s x y", "bitmap x y". */
public class RecordingCanvas extends Canvas {
    public final List<String> drawn = new ArrayList<>();

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        drawn.add("line " + startX + " " + startY + " " + stopX + " " + stopY + " " + Integer.toHexString(paint.getColor()));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        drawn.add("text " + text + " " + x + " " + y);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        drawn.add("bitmap " + left + " " + top);
    }

    public List<String> starting(String kind) {
        List<String> found = new ArrayList<>();
        for (String op : drawn) {
            if (op.startsWith(kind + " ")) {
                found.add(op.substring(kind.length() + 1));
            }
        }
        return found;
    }
}
