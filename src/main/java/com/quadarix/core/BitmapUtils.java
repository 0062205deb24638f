/*
 * Static helpers that produce Android Bitmaps from drawable resources, streams and existing
 * bitmaps, or draw them from scratch. createBitmapFromResource gets the application context from
 * QuadaRix, loads and mutates the drawable, and hands it to drawableToBitmap, which tints it,
 * sizes it and draws it onto a new ARGB_8888 bitmap. scaleBitmap and drawableToBitmap share the
 * same "fit" rule: when fitting is requested, one target side is recomputed from the source aspect
 * ratio so the image is not stretched. replaceColor and createCircleBitmap build new pixels
 * directly.
 */
package com.quadarix.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;


import java.io.InputStream;
import java.util.regex.Matcher;

abstract class BitmapUtils {
    public enum ScaleMode {
        CONTAIN,
        COVER
    }

    /**
     * Returns null when QuadaRix has no application context yet. Otherwise all tinting, sizing and
     * drawing happens in drawableToBitmap, and its result, including null, is returned unchanged.
     */
    static public Bitmap createBitmapFromResource( int resId, int tint, int width, int height, boolean clamp, boolean fitInto ) {
        Context context = QuadaRix.getApplicationContext2();
        if( context == null ) return null;

        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ThreadLocal<TypedValue> typedValue = new ThreadLocal<>();
        // mutate() gives this drawable its own state, so the setTint call in drawableToBitmap does
        // not carry over to other drawables loaded from the same resource.
        Drawable drawable = resources.getDrawable( resId, theme ).mutate();
        Bitmap fg = drawableToBitmap(
                drawable,
                tint,
                width, height,
                clamp,
                fitInto
        );
        return fg;
    }

    /**
     * Returns the input instance itself when both sides are within 2 px of the target. For
     * example, a 100x100 bitmap asked for 102x99 has dw=2 and dh=-1 and comes back untouched.
     * Otherwise a new scaled bitmap is returned and the input is left as it is.
     */
    static public Bitmap scaleBitmap( Bitmap bm, int targetWidth, int targetHeight, boolean fitInto ) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int dw = targetWidth - width;
        int dh = targetHeight - height;

        // bail on minor size diffs
        if( (dw <= 2 && dw >= -2 && dh <= 2 && dh >= -2) ||
            (targetWidth == width && targetHeight == height )
            ) {
            return bm;
        }
        if( fitInto ) {
            // Halving the size differences with an arithmetic shift rounds toward negative
            // infinity, so -3 becomes -2. The side with the smaller half-difference is kept and
            // the other is derived from the aspect ratio. For example, 100x50 fitted into 200x200
            // gives dwh=50 and dhh=75, so targetHeight = 50/100*200 = 100 and the result is
            // 200x100. Equal half-differences leave both targets unchanged.
            int dwh = dw >> 1;
            int dhh = dh >> 1;
            if( dwh != dhh ) {
                if( dwh < dhh ) {
                    targetHeight = (int) ( ( (float) height / ( width * 1.0f ) ) * targetWidth );
                } else {
                    targetWidth = (int) ( ( (float) width / ( height * 1.0f ) ) * targetHeight );
                }
            }
        }

        // The filter flag set to true asks for bilinear filtering, which smooths the image when it
        // is resized.
        Bitmap scaled = Bitmap.createScaledBitmap(
                bm,
                targetWidth,
                targetHeight,
                true
        );
        return scaled;
    }


    /**
     * fileTag must be non-null, because Pattern.matcher throws on null. BitmapFactory decodes the
     * whole stream with default options and returns null when the bytes are not a decodable image.
     */
    static public Bitmap decodeStream ( InputStream stream, String fileTag ) {
        Matcher m = MPConstants.scaleParamPattern.matcher( fileTag );

        boolean b = m.matches();

        Bitmap b3 = BitmapFactory.decodeStream( stream );
        return b3;
    }


    /// Replaces pixels of color 'source' with color 'dest'
    static public Bitmap replaceColor( Bitmap src, int source, int dest ) {

        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels( pixels, 0, width, 0, 0, width, height );
        // Matching uses the full ARGB int, alpha included, so 0xFEFF0000 is not replaced when
        // source is 0xFFFF0000.
        for(int x = 0; x < pixels.length; ++x) {
            if(pixels[x] == source) {
                pixels[x] = dest;
            }
        }
        Bitmap outBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
        outBitmap.setPixels( pixels, 0, width, 0, 0, width, height );
        return outBitmap.copy( Bitmap.Config.ARGB_8888, true );
    }

    static public Bitmap createCircleBitmap(int radius, float strokeWidth, String fillColor, String strokeColor, float factor ) {

        // The bitmap is square, with a side of (2*radius + strokeWidth) * density. For example,
        // radius 10, stroke 2, factor 1 and a device density of 2 give (20+2)*2 = 44 px.
        float density = factor * CoreUtils.getDensity();
        int w = (int) ( ( radius * 2 + strokeWidth ) * density  );

        Bitmap b = Bitmap.createBitmap( w, w, Bitmap.Config.ARGB_8888 );
        Canvas c = new Canvas(b);

        Paint fill = new Paint();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
        // both colour arguments must be valid.
        fill.setColor( Color.parseColor(fillColor) );

        Paint stroke = new Paint();
        stroke.setColor( Color.parseColor(strokeColor) );

        // Both paints use the default FILL style, so the "stroke" is a full disc. With the numbers
        // above, it has radius 2*11 = 22, touching the bitmap edges. The fill disc, radius 20, is
        // drawn second over it, which leaves a ring density*strokeWidth/2 = 2 px wide. Swapping
        // the two draws would hide the fill.
        c.drawCircle( b.getWidth()/2, b.getHeight()/2,  density * ( radius + strokeWidth / 2 ), stroke );
        c.drawCircle( b.getWidth()/2, b.getHeight()/2,  density * radius, fill );

        return b;
    }

    static public Bitmap drawableToBitmap(Drawable drawable, int tint, int targetWidth, int targetHeight, boolean clamp, boolean fit) {

        Bitmap bitmap = null;

        if( drawable != null ) {

            // A tint of 0 means "no tint", so fully transparent black cannot be applied as a tint.
            if( tint != 0 ) {
                drawable.setTint( tint );
            }
            if( fit ) {
                int iw = drawable.getIntrinsicWidth();
                int ih = drawable.getIntrinsicHeight();
                int dw = targetWidth - iw;
                int dh = targetHeight - ih;
                // This uses the same half-difference rule as scaleBitmap, without its equal case:
                // ties go to the else branch, which derives the width from the height. For
                // example, a 24x24 drawable fitted into 48x96 gives 12 < 36, so targetHeight =
                // 24/24*48 = 48 and the result is 48x48.
                if( ( dw >> 1 ) < ( dh >> 1 ) ) {
                    targetHeight = (int) ( ( (float) ih / ( iw * 1.0f ) ) * targetWidth );
                } else {
                    targetWidth = (int) ( ( (float) iw / ( ih * 1.0f ) ) * targetHeight );
                }
            }
            bitmap = Bitmap.createBitmap(
                    targetWidth,
                    targetHeight,
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            // Setting the bounds to the whole canvas makes the drawable scale to fill the new
            // bitmap. A null drawable skips all of this and null is returned.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }
}
