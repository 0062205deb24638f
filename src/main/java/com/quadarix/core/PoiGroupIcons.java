/*
 * Draws a numbered red badge over the top-right corner of an icon, enlarging the canvas so the
 * badge can overhang it. createBadge sizes the badge at 70% of the icon through scaleIconSize,
 * gets the badge bitmap from getBadgeBitmap, and paints the icon and then the badge onto a canvas
 * sized by getBadgeSize. Badge bitmaps sit in a static cache keyed by number, height and width
 * that holds weak references, so entries lapse when their bitmap is collected. The whole cache is
 * dropped once more than 20 entries have been stored.
 */
package com.quadarix.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.HashMap;


abstract class PoiGroupIcons
{
    private final static HashMap bitmapCache = new HashMap();
    private static       int     badgeCount;

    public static Bitmap createBadge(Bitmap img, int number)
    {
        // Numbers above 99 are drawn as 99. One-digit numbers start at a 15dp font and larger ones
        // at 10dp, and getBadgeBitmap may still shrink either size.
        number = number <= 99 ? number : 99;
        Bitmap badge   = null;
        int    dpSize  = 0;
        MPIconSize icoS = scaleIconSize(img.getWidth(), img.getHeight());

        if (number <= 9)
        {
            dpSize = 15;
        }
        else
        {
            dpSize = 10;
        }

        int ps = CoreUtils.dpToPx(dpSize);

        badge = getBadgeBitmap(number, ps, icoS);

        // Example: a 100x100 icon gives a 70x70 badge and a 135x135 result. The icon fills the
        // top-left 100x100, and the badge is drawn from x 65 at the top edge, overhanging by 35
        // pixels.
        MPIconSize s = getBadgeSize(img.getWidth(), img.getHeight());

        Bitmap result = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(img, 0, 0, new Paint());
        canvas.drawBitmap(badge, result.getWidth() - icoS.getWidth(), 0, new Paint());
        return result;
    }

    /**
     * Grows each side by half the scaled icon size, for example 100 becomes 100 + 35.
     */
    public static MPIconSize getBadgeSize(int width, int height)
    {
        MPIconSize s = scaleIconSize(width, height);
        s = new MPIconSize(width + (s.getWidth() >> 1), height + (s.getHeight() >> 1));
        return s;
    }

    private static Bitmap getBadgeBitmap(int number, int fontSize, MPIconSize size)
    {
        int    width  = size.getWidth();
        int    height = size.getHeight();

        // A hit needs all three cache levels present and the weak reference not yet cleared.
        SparseArray<SparseArray<WeakReference<Bitmap>>> wRef = (SparseArray<SparseArray<WeakReference<Bitmap>>>)bitmapCache.get(number);

        if (wRef != null && wRef.get(height) != null && wRef.get(height).get(width) != null && wRef.get(height).get(width).get() != null)
        {
            return wRef.get(height).get(width).get();
        }

        String text  = String.valueOf(number);
        Paint paint  = new Paint();
        paint.setColor(Color.RED);
        Bitmap bmp   = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        // Red circle filling the badge bitmap.
        canvas.drawCircle(width >> 1, width >> 1, width >> 1, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawCircle(width >> 1, width >> 1, (width >> 1) - 1, paint);

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(fontSize);
        textPaint.setColor(Color.WHITE);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int h = bounds.height();
        int w = bounds.width();

        // Shrinks the font one step at a time until the text height falls below half the badge
        // width, or until the size counter reaches 1.
        while ((h >= width >> 1) && fontSize != 1)
        {
            textPaint = new TextPaint();
            textPaint.setTextSize(fontSize);
            textPaint.setColor(Color.WHITE);
            bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            h = bounds.height();
            w = bounds.width();
            fontSize--;
        }

        // Centres the text horizontally and places the baseline so that the text sits vertically
        // centred.
        canvas.drawText(text, (width - w) >> 1, (height + h) >> 1, textPaint);

        // After more than 20 stored entries the cache is emptied and the count restarts; the
        // current bitmap is then stored in a fresh map.
        if (badgeCount > 20)
        {
            bitmapCache.clear();
            badgeCount = 0;
        }

        if (bitmapCache.get(number) == null)
        {
            wRef = new SparseArray();
            bitmapCache.put(number, wRef);
        }

        if (wRef != null)
        {
            if (wRef.get(height) == null)
            {
                wRef.put(height, new SparseArray<WeakReference<Bitmap>>());
            }
        }

        WeakReference<Bitmap> wField = new WeakReference(bmp);

        // A slot that already holds a reference is left unchanged, so badgeCount counts stored
        // slots rather than calls.
        if (wRef.get(height).get(width) == null)
        {
            wRef.get(height).put(width, wField);
            badgeCount++;
        }

        return bmp;
    }

    private static MPIconSize scaleIconSize(int width, int height)
    {
        float scaleFactor = 0.7f;
        return new MPIconSize((int) (width * scaleFactor), (int) (height * scaleFactor));
    }
}
