/*
 * Immutable set of badge settings that BadgeRenderer.renderBadge reads when drawing a badge onto a
 * marker icon. BadgeBuilder fills every field with a default in its constructor, lets chained
 * setters override some of them, and copies the result into a new Badge2 on build. Size, padding
 * and text size are in different units: width and height are pixels, while padding and text size
 * are dp values that the renderer multiplies by density.
 */
package com.quadarix.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import java.io.File;

/** @hide */
class Badge2 {

    /**
     * Drawn behind the badge after the renderer scales it to width by height pixels.
     */
    private final Bitmap shadowBitmap;
    /**
     * The renderer rounds this and adds it to every anchor coordinate, and adds it twice to each
     * dimension of the output image.
     */
    private final float offset;
    private final int textColor;
    /**
     * In dp; the renderer multiplies it by density, and a text badge gets it on both sides.
     */
    private final float padding;
    private final int backgroundColor;
    private final MPBadgePosition position;
    /**
     * When non-null the renderer draws a text badge and ignores the icon; when null the icon is
     * drawn instead, and with no icon either nothing is rendered.
     */
    private final String text;
    private final Typeface typeface;
    private final float textSize;
    /**
     * Factor from dp to pixels; the builder takes it from CoreUtils.getDensity.
     */
    private final float density;
    private final Bitmap icon;
    /**
     * Pixel size of the icon area the badge is positioned against; also the size the shadow bitmap
     * is scaled to.
     */
    private final int width;
    private final int height;

    public Badge2(final Bitmap shadowBitmap,
                  final String text, final int textColor,
                  final float padding, final float offset,
                  final int backgroundColor, final Typeface typeface,
                  final MPBadgePosition position, final float textSize,
                  final float density, final Bitmap icon,
                  final int width, final int height) {

        this.shadowBitmap = shadowBitmap;
        this.text = text;
        this.textColor = textColor;
        this.padding = padding;
        this.offset = offset;
        this.backgroundColor = backgroundColor;
        this.typeface = typeface;
        this.position = position;
        this.textSize = textSize;
        this.density = density;
        this.icon = icon;
        this.width = width;
        this.height = height;
    }


    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public float getPadding() {
        return padding;
    }

    public MPBadgePosition getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getDensity() {
        return density;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getOffset() {
        return offset;
    }

    public Bitmap getShadowBitmap() {
        return shadowBitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Each setter returns this so calls can be chained, and build can be called more than once;
     * the bitmaps passed to the constructor are passed on as references to every Badge2 built.
     */
    public static class BadgeBuilder {
        private int width;
        private int height;
        private float padding;
        private float offset;
        private int backgroundColor;
        private Typeface typeface;
        private MPBadgePosition position;
        private float textSize;
        private float density;
        private String text;
        /**
         * White text unless changed.
         */
        private int textColor = Color.WHITE;
        private Bitmap shadowBitmap;
        private Bitmap icon;

        public BadgeBuilder(Bitmap shadowBitmap, Bitmap icon) {
            // Both defaults read the default icon size's height, so the default area is square
            // before conversion from dp to pixels.
            final int defaultWidth = DefaultMarkerStyles.defaultIconSize.getHeight();
            final int defaultHeight = DefaultMarkerStyles.defaultIconSize.getHeight();

            this.width = CoreUtils.dpToPx(defaultWidth);
            this.height = CoreUtils.dpToPx(defaultHeight);
            this.padding = 4f;
            this.offset = 0;
            this.backgroundColor = Color.DKGRAY;
            // With the platform separator this gives /system/fonts/DroidSans.ttf on Android.
            final String fontPath = File.separator + "system" + File.separator + "fonts" + File.separator + "DroidSans.ttf";
            this.typeface = Typeface.createFromFile(fontPath);
            this.position = MPBadgePosition.topRight;
            this.textSize = 10f;
            this.density = CoreUtils.getDensity();
            this.shadowBitmap = shadowBitmap;
            this.icon = icon;
        }

        public BadgeBuilder setBackgroundColor(final int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public BadgeBuilder setWidth(final int width) {
            // A zero or negative width is ignored and the previous value is kept; no error is
            // raised.
            if (width <= 0) {
                return this;
            }
            this.width = width;
            return this;
        }

        public BadgeBuilder setHeight(final int height) {
            // Same guard as setWidth: non-positive heights leave the current height unchanged.
            if (height <= 0) {
                return this;
            }
            this.height = height;
            return this;
        }

        /**
         * The position of the badge relative to the marker icon.
         *
         * @param position Desired badge position
         * @return BadgeBuilder object.
         */
        public BadgeBuilder setPosition(final MPBadgePosition position) {
            this.position = position;
            return this;
        }

        public Badge2 build() {
            return new Badge2(
                    this.shadowBitmap, this.text, this.textColor, this.padding, this.offset, this.backgroundColor,
                    this.typeface, this.position, this.textSize, this.density, this.icon, this.width, this.height);
        }

    }
}
