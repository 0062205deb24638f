package com.quadarix.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

/**
 * Small badges drawn next to a location's icon for its live data: a green or red dot for
 * availability, or a rounded label with a number or a short text.
 */
final class MPLiveBadge {

    private static final int AVAILABLE_COLOR = Color.parseColor("#3AB54A");
    private static final int UNAVAILABLE_COLOR = Color.parseColor("#EF4444");
    private static final int DEFAULT_BACKGROUND = Color.WHITE;

    private MPLiveBadge() {
    }

    /** A filled circle with a white rim, green when available and red when not. */
    static Bitmap getAvailabilityBadge(int width, int height, boolean available) {
        int w = Math.max(width, 1);
        int h = Math.max(height, 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = Math.min(w, h) / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(w / 2f, h / 2f, radius, paint);
        paint.setColor(available ? AVAILABLE_COLOR : UNAVAILABLE_COLOR);
        canvas.drawCircle(w / 2f, h / 2f, radius * 0.75f, paint);
        return bitmap;
    }

    /** A label showing a whole number (negative numbers show as 0). */
    static Bitmap getNaturalNumericBadge(int number, TextPaint textPaint, Integer backgroundColor) {
        return getTextBadge(String.valueOf(Math.max(number, 0)), textPaint, backgroundColor);
    }

    /** A rounded label with the text, on the given background colour (white when null). */
    static Bitmap getTextBadge(String text, TextPaint textPaint, Integer backgroundColor) {
        String label = text != null ? text : "";
        TextPaint paint = textPaint != null ? textPaint : new TextPaint(Paint.ANTI_ALIAS_FLAG);
        Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);
        int padding = Math.max(4, (int) (paint.getTextSize() / 3));
        int width = Math.max(bounds.width() + padding * 2, 1);
        int height = Math.max(bounds.height() + padding * 2, 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(backgroundColor != null ? backgroundColor : DEFAULT_BACKGROUND);
        float corner = height / 2f;
        canvas.drawRoundRect(new RectF(0, 0, width, height), corner, corner, background);
        canvas.drawText(label, padding - bounds.left, padding - bounds.top, paint);
        return bitmap;
    }
}
