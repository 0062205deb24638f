package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * Describes the visual appearance of a badge.
 */
class MPBadgeDisplayRule {
    /**
     * Every field is a boxed type, so null means "not set". overrule() relies on this to decide
     * which values to copy.
     */
    @SerializedName("visible")
    private Boolean visible;
    @SerializedName("zoomFrom")
    private Float zoomFrom;
    @SerializedName("zoomTo")
    private Float zoomTo;
    @SerializedName("strokeWidth")
    private Float strokeWidth;
    @SerializedName("strokeColor")
    private String strokeColor;
    @SerializedName("fillColor")
    private String fillColor;
    @SerializedName("scale")
    private Float scale;
    @SerializedName("radius")
    private Integer radius;
    @SerializedName("position")
    private BadgePlacement position;

    /**
     * Used by Gson. Every field starts as null, so a rule parsed from partial JSON only has the
     * fields that were present.
     */
    public MPBadgeDisplayRule() {}

    /**
     * Sets every field. Seeding a Builder with this rule and then overruling it gives a rule with
     * no nulls: hidden by default, shown between zoom 18 and 22, radius 6, scale 1.
     */
    public static MPBadgeDisplayRule createDefault() {
        MPBadgeDisplayRule rule = new MPBadgeDisplayRule();
        rule.visible = false;
        rule.zoomFrom = 18f;
        rule.zoomTo = 22f;
        rule.strokeWidth = 4f;
        rule.strokeColor = "#FFFFFF";
        rule.fillColor = "#EC4899";
        rule.scale = 1f;
        rule.position = AnchorStyle.Defaults.anchor;
        rule.radius = 6;
        return rule;
    }

    /**
     * The position is stored as a BadgePlacement and exposed as an MPBadgePosition. Returns null
     * when no position is set.
     */
    public MPBadgePosition getBadgePosition() {
        return this.position != null ? this.position.badgePosition : null;
    }

    public String getFillColor() {
        return fillColor;
    }

    public Integer getRadius() {
        return radius;
    }

    public Float getScale() {
        return scale;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public Float getStrokeWidth() {
        return strokeWidth;
    }

    public Float getZoomFrom() {
        return zoomFrom;
    }

    public Float getZoomTo() {
        return zoomTo;
    }

    public Boolean getVisible() {
        return visible;
    }

    public MPBadgeDisplayRule(Boolean visible,
                              Float zoomFrom, Float zoomTo, Float strokeWidth,
                              String strokeColor, String fillColor, Float scale,
                              Integer radius,
                              MPBadgePosition position) {
        this.visible = visible;
        this.zoomFrom = zoomFrom;
        this.zoomTo = zoomTo;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.scale = scale;
        this.radius = radius;
        // The public position type is converted to the stored placement type. A null position
        // stays null.
        this.position = position != null ? BadgePlacement.fromBadgePosition(position) : null;
    }

    /**
     * Provides a way to create an {@link MPBadgeDisplayRule}.
     * <br>
     * An object of {@link MPBadgeDisplayRule}.Builder type can be obtained from an existing
     * {@link MPBadgeDisplayRule} object.
     */
    public static class Builder {
        private Boolean visible;
        private Float zoomFrom;
        private Float zoomTo;
        private Float strokeWidth;
        private String strokeColor;
        private String fillColor;
        private Float scale;
        private Integer radius;
        /**
         * The Builder keeps the public MPBadgePosition type. The conversion happens only in
         * build().
         */
        private MPBadgePosition position;

        public Builder() {}

        /**
         * @return a new {@link MPBadgeDisplayRule} object.
         */
        public MPBadgeDisplayRule build() {
            // No validation is done. Unset fields stay null, and zoomFrom is not checked against
            // zoomTo.
            return new MPBadgeDisplayRule(
                    this.visible,
                    this.zoomFrom,
                    this.zoomTo,
                    this.strokeWidth,
                    this.strokeColor,
                    this.fillColor,
                    this.scale,
                    this.radius,
                    this.position
            );
        }

        /**
         * Overwrite the properties of this {@link MPBadgeDisplayRule.Builder} instance with the
         * non-null properties of the specified {@link MPBadgeDisplayRule}.
         *
         * @param displayRule the {@link MPBadgeDisplayRule} object to take the properties from.
         */
        public void overrule(MPBadgeDisplayRule displayRule) {

            // Only non-null values are copied, so a null in the given rule never clears a value
            // already set. When overrule is called several times, the last non-null value wins.
            if (displayRule.getVisible() != null) this.visible = displayRule.getVisible();
            if (displayRule.getZoomFrom() != null) this.zoomFrom = displayRule.getZoomFrom();
            if (displayRule.getZoomTo() != null) this.zoomTo = displayRule.getZoomTo();
            if (displayRule.getStrokeWidth() != null) this.strokeWidth = displayRule.getStrokeWidth();
            if (displayRule.getStrokeColor() != null) this.strokeColor = displayRule.getStrokeColor();
            if (displayRule.getFillColor() != null) this.fillColor = displayRule.getFillColor();
            if (displayRule.getScale() != null) this.scale = displayRule.getScale();
            if (displayRule.getRadius() != null) this.radius = displayRule.getRadius();
            if (displayRule.getBadgePosition() != null) this.position = displayRule.getBadgePosition();
        }

        /**
         * Create a new Builder and copy the properties from an existing {@link MPBadgeDisplayRule}
         * object.
         *
         * @param displayRule the {@link MPBadgeDisplayRule} to copy properties from.
         */
        public Builder(MPBadgeDisplayRule displayRule) {
            // Unlike overrule(), this copies nulls too, so the Builder matches the source rule
            // exactly.
            this.visible = displayRule.getVisible();
            this.zoomFrom = displayRule.getZoomFrom();
            this.zoomTo = displayRule.getZoomTo();
            this.strokeWidth = displayRule.getStrokeWidth();
            this.strokeColor = displayRule.getStrokeColor();
            this.fillColor = displayRule.getFillColor();
            this.scale = displayRule.getScale();
            this.radius = displayRule.getRadius();
            this.position = displayRule.getBadgePosition();
        }

        /**
         * Set the {@link MPBadgePosition}.
         *
         * @param pos {@link MPBadgePosition} object.
         * @return this {@link MPBadgeDisplayRule.Builder} instance.
         */
        public Builder setBadgePosition(MPBadgePosition pos) {
            // Passing null to this or any other setter clears the field. build() keeps that null.
            this.position = pos;
            return this;
        }

        /**
         * Set the fill color of the badge's icon.
         *
         * @param fillColor (String) the fill color code.
         * @return this {@link MPBadgeDisplayRule.Builder} instance.
         */
        public Builder setFillColor(String fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        /**
         * Set the icon radius of a badge.
         *
         * @param radius (Integer) the icon radius.
         * @return this {@link MPBadgeDisplayRule.Builder} instance.
         */
        public Builder setRadius(Integer radius) {
            this.radius = radius;
            return this;
        }

        /**
         * Set the icon scale of a badge.
         *
         * @param scale (Float) the scale value.
         * @return this {@link MPBadgeDisplayRule.Builder} instance.
         */
        public Builder setScale(Float scale) {
            this.scale = scale;
            return this;
        }

        /**
         * Set the stroke color of a badge's icon.
         *
         * @param strokeColor (String) the stroke color value.
         * @return this {@link MPBadgeDisplayRule.Builder} instance.
         */
        public Builder setStrokeColor(String strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        /**
         * Set the stroke width of a badge's icon.
         *
         * @param strokeWidth (Float) the stroke width.
         * @return this {@link MPBadgeDisplayRule.Builder} instance.
         */
        public Builder setStrokeWidth(Float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        /**
         * Set the visibility of a badge.
         *
         * @param visible (Boolean) the visibility flag.
         * @return this {@link MPBadgeDisplayRule.Builder} instance.
         */
        public Builder setVisible(Boolean visible) {
            this.visible = visible;
            return this;
        }

        /**
         * Set the {@code zoomFrom} value.
         *
         * @param zoom the value to set.
         * @return this {@link MPBadgeDisplayRule.Builder} instance.
         */
        public Builder setZoomFrom(Float zoom) {
            this.zoomFrom = zoom;
            return this;
        }

        /**
         * Set the {@code zoomTo} value.
         *
         * @param zoom the value to set.
         * @return this {@link MPBadgeDisplayRule.Builder} instance.
         */
        public Builder setZoomTo(Float zoom) {
            this.zoomTo = zoom;
            return this;
        }
    }
}
