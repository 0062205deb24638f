/*
 * Draws a Badge2 onto a new ARGB bitmap: the shadow bitmap is scaled to the icon size, and a
 * rounded badge holding either text or the icon is placed at the badge's anchor. renderBadge
 * measures the badge, computes where the badge and the shadow go from the position's anchor point,
 * sizes the output image to hold both, then hands the final rectangle to drawTextBadge or
 * drawIconBadge. Size is a mutable float pair used for the icon and image dimensions.
 */
package com.quadarix.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;

/** @hide */
abstract class BadgeRenderer {

    public static class Size {
        public float width;
        public float height;

        public Size(final float width, final float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "Size{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * Renders the corresponding Badge2 to a Bitmap.
     * @param badge A Badge2 object describing the badge to be rendered
     * @param applyDensity Whether to apply re-scaling based on density in the resulting Bitmap
     * @return A Bitmap containing the badge image, or null when the badge has neither text nor icon
     */
    public static Bitmap renderBadge(final Badge2 badge, boolean applyDensity) {

        // Density converts the dp text size and padding into pixels; the width, height and offset
        // are used as they are.
        final float dp = badge.getDensity();

        // Icon size taken from the badge's configured width and height
        final Size iconSize = new Size(badge.getWidth(), badge.getHeight());

        final PointF anchorPoint = badge.getPosition().getAnchorPoint();

        final TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(badge.getTypeface());
        textPaint.setColor(badge.getTextColor());
        textPaint.setTextSize(badge.getTextSize() * dp);

        final float calculatedPadding = badge.getPadding() * dp;
        final float double_padding = 2 * calculatedPadding;

        final int calculatedOffset = Math.round(badge.getOffset());

        float badgeWidth, badgeHeight;

        final String text = badge.getText();
        if (text != null) {
            // Render the text on the badge
            final Rect boundingBox = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), boundingBox);
            // Example: density 2 and padding 4 give 8 px of padding on each side; 10 by 14 px text
            // bounds then give 26 by 30, and the width is raised to 30 below.
            badgeWidth = boundingBox.width() + double_padding;
            badgeHeight = boundingBox.height() + double_padding;

            // Badge must be circular
            if (badgeWidth < badgeHeight) {
                badgeWidth = badgeHeight;
            }
        } else if (badge.getIcon() != null) {
            // Render the icon on the badge
            Rect iconSizeRect = new Rect(0, 0, badge.getIcon().getWidth(), badge.getIcon().getHeight());
            // Half the icon's pixel size times density, plus one padding. A 24 by 24 icon at
            // density 2 with padding 8 becomes a 32 by 32 badge.
            badgeHeight = ((iconSizeRect.height() * dp) / 2) + calculatedPadding;
            badgeWidth = (((iconSizeRect.width() * dp) / 2) + calculatedPadding);
        } else {
            // There is no badge to render - return null
            return null;
        }

        final PointF anchorPointUl = new PointF();
        final PointF anchorPointRl = new PointF();
        // When the anchor shares bottomLeft's x, the badge starts at the left edge and the shadow
        // is pushed right. Otherwise the shadow starts at the left edge and the badge is centred
        // on the icon's anchor x. Example: icon width 96, anchor x 1 and badge width 30 give a
        // badge x of round(96 - 15) = 81.
        if (anchorPoint.x == MPBadgePosition.bottomLeft.getAnchorPoint().x) {
            anchorPointRl.x = Math.round((badgeWidth / 2) - (iconSize.width * anchorPoint.x)) + calculatedOffset;
            anchorPointUl.x = calculatedOffset;
        } else {
            anchorPointRl.x = calculatedOffset;
            anchorPointUl.x = Math.round((iconSize.width * anchorPoint.x) - (badgeWidth / 2)) + calculatedOffset;
        }
        // Same choice for y: matching bottomLeft's y puts the badge around the icon's anchor y
        // with the shadow at the top. Otherwise the badge sits at the top and the shadow is pushed
        // down by half the badge height minus the anchor offset.
        if (anchorPoint.y == MPBadgePosition.bottomLeft.getAnchorPoint().y) {
            anchorPointUl.y = Math.round((iconSize.height * anchorPoint.y) - (badgeHeight / 2)) + calculatedOffset;
            anchorPointRl.y = calculatedOffset;
        } else {
            anchorPointRl.y = Math.round((badgeHeight / 2) - (iconSize.height * anchorPoint.y)) + calculatedOffset;
            anchorPointUl.y = calculatedOffset;
        }
        // anchorPointUl is where the badge goes - anchorPointRl is where the shadow bitmap goes

        final Size imageSize = new Size(
                (iconSize.width * Math.max(anchorPoint.x, 1 - anchorPoint.x)) + badgeWidth / 2 + 2 * calculatedOffset,
                (iconSize.height * Math.max(anchorPoint.y, 1 - anchorPoint.y)) + badgeHeight / 2 + 2 * calculatedOffset);

        // The image covers the icon on the far side of its anchor, half the badge and the offset
        // on both sides. In the example above: 96 * max(1, 0) + 15 = 111 px wide, so the badge
        // spans 81 to 111.
        final Bitmap badgeImage = Bitmap.createBitmap(Math.round(imageSize.width), Math.round(imageSize.height), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(badgeImage);

        // Draw the shadow bitmap
        Bitmap shadowBitmap = badge.getShadowBitmap();
        // Scale the image to the icon size
        shadowBitmap = Bitmap.createScaledBitmap(shadowBitmap, Math.round(iconSize.width), Math.round(iconSize.height), true);
        canvas.drawBitmap(shadowBitmap, anchorPointRl.x, anchorPointRl.y, new Paint());

        // The badge rectangle keeps the measured size, so a text badge stays at least as wide as
        // it is tall.
        final RectF rectF = new RectF(anchorPointUl.x, anchorPointUl.y, anchorPointUl.x + badgeWidth, anchorPointUl.y + badgeHeight);

        final Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(badge.getBackgroundColor());

        if (text != null) {
            drawTextBadge(text, textPaint, backgroundPaint, badge.getTypeface(), rectF, canvas);
        } else {
            drawIconBadge(backgroundPaint, rectF, canvas, badge.getIcon());
        }

        if (applyDensity) {
            // DENSITY_DEFAULT is 160, so density 2 tags the bitmap as 320 dpi and Android scales
            // it by that when drawing with density scaling.
            badgeImage.setDensity(Math.round(dp * DisplayMetrics.DENSITY_DEFAULT));
        }

        return badgeImage;
    }

    private static void drawIconBadge(Paint backgroundPaint, RectF rectF, Canvas canvas, Bitmap icon) {
        // Half the shorter side as the corner radius makes a square into a circle and a wider
        // rectangle into a pill.
        final float cornerRoundingRadius = Math.min(rectF.height(), rectF.width()) / 2;
        canvas.drawRoundRect(rectF, cornerRoundingRadius, cornerRoundingRadius, backgroundPaint);
        final Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setColor(Color.WHITE);
        // A null source rectangle draws the whole icon stretched to fill the badge rectangle.
        canvas.drawBitmap(icon, null, rectF, iconPaint);
    }

    private static void drawTextBadge(String text, TextPaint textPaint, Paint backgroundPaint, Typeface typeface, RectF rectF, Canvas canvas) {
        final Rect boundingBox = new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));

        final float cornerRoundingRadius = Math.min(rectF.height(), rectF.width()) / 2;

        canvas.drawRoundRect(rectF, cornerRoundingRadius, cornerRoundingRadius, backgroundPaint);

        // The text bounds are relative to the baseline origin, so subtracting their exact centre
        // from the rectangle's centre puts the glyphs' visual centre in the middle of the badge.
        textPaint.getTextBounds(text, 0, text.length(), boundingBox);
        textPaint.setTypeface(typeface);
        canvas.drawText(text,
                rectF.centerX() - boundingBox.exactCenterX(),
                rectF.centerY() - boundingBox.exactCenterY(), textPaint);
    }

}
