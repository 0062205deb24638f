/*
 * Static helpers shared across the core package: id generation, density-based pixel conversion,
 * locale-independent number and coordinate formatting, screen size and layout queries, image URL
 * parameter rewriting, and HSL-based lightening or darkening of colours. The only state is the id
 * counter, which nextId reads and writes under the class lock.
 */
package com.quadarix.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.math.MathUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class CoreUtils
{
    /**
     * Last id handed out by nextId; starting at 0 makes the first id 1.
     */
    static int counter = 0;

    public static boolean isNullOrEmpty(Collection collection)
    {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns ids from 1 up to Integer.MAX_VALUE in order; after MAX_VALUE has been returned the
     * counter resets, so the next call yields 1 and never 0 or a negative value.
     */
    public static synchronized int nextId()
    {
        if (counter == Integer.MAX_VALUE)
            counter = 0;

        return ++counter;
    }

    public static float getDensity()
    {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static <T> List<T> unmodifiable(List<T> list)
    {
        return Collections.unmodifiableList(list);
    }

    public static String newUniqueId()
    {
        // Renders the nanosecond clock as 24 uppercase hex digits, zero-padded on the left, so two
        // calls reading the same nanoTime value get the same id.
        return String.format("%024X", System.nanoTime());
    }

    public static String formatDouble(double dec)
    {
        // Locale.ROOT keeps the decimal separator a dot whatever the device locale, e.g. 1.5
        // becomes "1.50000000".
        return String.format(Locale.ROOT, "%.8f", dec);
    }

    public static boolean isLargeScreen(Context context)
    {
        // Masks out the size bits of screenLayout; the size constants grow with screen size, so
        // large and xlarge both count.
        boolean tablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        return tablet;
    }

    public static String formatLatLng(double lat, double lng)
    {
        return String.format(Locale.ROOT, "%.8f,%.8f", lat, lng);
    }

    public static int dpToPx(int dp)
    {
        // The cast truncates toward zero, e.g. 10 dp at density 2.625 gives 26 px.
        return (int) (dp * getDensity());
    }

    public static String formatLatLngFloor(double lat, double lng, int floorIx)
    {
        return String.format(Locale.ROOT, "%.8f,%.8f,%d", lat, lng, floorIx);
    }

    /**
     * Returns null, and any URL not matching the image endpoint pattern, unchanged. For a matching
     * URL it appends two size query parameters only when both dimensions are positive, then always
     * appends fitMode with the scale mode's name in lowercase.
     */
    public static String addImageParams(String url, int width, int height, BitmapUtils.ScaleMode scaleMode )
    {
        if (url == null)
        {
            return url;
        }

        boolean isRawpixelPopularTypeImage = MPConstants.IMAGE_ENDPOINT.matcher(url).matches();
        if ( isRawpixelPopularTypeImage )
        {
            Uri.Builder builder = Uri.parse( url ).buildUpon();

            if ( width > 0 && height > 0 )
            {
                builder.appendQueryParameter( "height", Integer.toString( width) );
                builder.appendQueryParameter( "width", Integer.toString( height));
            }

            builder.appendQueryParameter( "fitMode", scaleMode.toString().toLowerCase() );
            url = builder.build().toString();
        }

        return url;
    }

    public static boolean hasQueryParams(String url)
    {
        // Matches when a question mark is followed somewhere later by an equals sign, e.g. "a?b=c"
        // matches but "a?b" does not; the pattern is compiled on each call.
        Pattern pattern = Pattern.compile("(.*\\?.*=.*)");
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    public static String toHexColor(int color)
    {
        // Drops the alpha byte, e.g. 0x80FF0000 becomes "#FF0000".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Converts the colour to HSL, moves lightness toward white for a positive lum or toward black
     * for a negative one, then converts back. lum is a fraction of the remaining distance: 0.5 on
     * lightness 0.4 gives 0.4 + 0.5 × 0.6 = 0.7, while -0.5 gives 0.4 − 0.2 = 0.2. A null argument
     * returns the string unchanged; an unparseable string makes Color.parseColor throw.
     */
    public static String applyLightness(Float lum, String colorString) {
        if ( lum == null || colorString == null ) return colorString;

        float[] hsl = new float[3];
        int color = Color.parseColor(colorString);
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;

        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float c = max - min;
        float h = 0.0f;
        float l = (max + min) / 2;
        float s = 0.0f;
        // Grey inputs have no hue or saturation, and this branch also avoids dividing by a zero
        // chroma.
        if( max == min ) h = s = 0.0f;
        else
        {
            // Hue in 60-degree units; the red case can be negative, which the wrap below corrects.
            // For pure blue, max is b and h = 0 + 4, giving 240 degrees.
            if( max == r ) h = ((g - b) / c) % 6.0f;
            else if( max == g ) h = ((b - r) / c) + 2.0f;
            else h = ((r - g) / c) + 4.0f;
            s = c / (1.0f - Math.abs(2.0f * l - 1));
        }

        h = ((h * 60.0f) % 360.0f);
        if( h < 0.0f ) h += 360.0f;

        hsl[0] = Math.max(0.0f, h);
        hsl[0] = Math.min(hsl[0], 360.0f);
        hsl[1] = Math.max(0.0f, s);
        hsl[1] = Math.min(hsl[1], 1.0f);
        hsl[2] = Math.max(0.0f, l);
        hsl[2] = Math.min(hsl[2], 1.0f);

        float saturation = hsl[1];
        float lightness = hsl[2];
        float newLightness = (float)lum;

        if (newLightness >= 0)
        {
            lightness = (float)lum * (1 - lightness) + lightness;
        } else {
            lightness = (float)lum * lightness + lightness;
        }
        hsl[2] = lightness;

        // Rebuilds RGB from hue, saturation and the new lightness; m lifts every channel so the
        // smallest equals lightness minus half the chroma.
        float chroma = (1 - Math.abs(2 * lightness - 1)) * saturation;
        float m = lightness - 0.5f * chroma;

        float x = chroma * (1 - Math.abs(hsl[0] / 60 % 2 - 1));

        // Picks the 60-degree sector; case 6 catches a hue of exactly 360, which the clamp above
        // allows.
        switch ((int)hsl[0] / 60)
        {
            case 0:
                r = chroma;
                g = x;
                b = 0;
                break;
            case 1:
                r = x;
                g = chroma;
                b = 0;
                break;
            case 2:
                r = 0;
                g = chroma;
                b = x;
                break;
            case 3:
                r = 0;
                g = x;
                b = chroma;
                break;
            case 4:
                r = x;
                g = 0;
                b = chroma;
                break;
            case 5:
            case 6:
                r = chroma;
                g = 0b0;
                b = x;
                break;
            default:
                r = g = b = 0;
                break;
        }

        r = m + r;
        g = m + g;
        b = m + b;

        // Each channel is rounded and clamped to 0..255 before formatting, so the result never
        // carries alpha.
        return toHexColor(Color.rgb(MathUtils.clamp(Math.round(r * 255f), 0, 255), MathUtils.clamp(Math.round(g * 255f), 0, 255), MathUtils.clamp(Math.round(b * 255f), 0, 255)));
    }

    /**
     * With either value null, returns the bearing or 0. Otherwise keeps the bearing when it lies
     * within 90 degrees of the floor rotation, the 270 test covering wrap-around, and adds 180
     * otherwise; e.g. rotation 10 and bearing 200 differ by 190, giving 380, which is not reduced
     * below 360.
     */
    public static float normalizeBearing(Float inputBearing, Float floorRotation) {
        if ( inputBearing == null || floorRotation == null )
        {
            return inputBearing != null ? inputBearing.floatValue() : 0f;
        }

        // The field user position's bearing and the floor rotation line up. So we only need one offset.
        if ( Math.abs( ( floorRotation.floatValue() - inputBearing.floatValue() ) ) <= 90
                || Math.abs( ( floorRotation.floatValue() - inputBearing.floatValue() ) ) >= 270 )
        {
            return inputBearing;
        }

        // The field user position's bearing and the floor rotation is offset 180 degrees. So we should rotate by 180.
        return inputBearing.floatValue() + 180f;
    }

    /** Method used to get the screen size of current device */
    public static Point getScreenSize(Context context)
    {
        Display display;

        // New method
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
        {
            // From API level S the current window bounds are used; older releases read the default
            // display's size instead.
            WindowMetrics metrics = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
            Rect b = metrics.getBounds();
            return new Point(b.width(), b.height());
        }
        else
        // Old method
        {
            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size;
        }
    }
}
