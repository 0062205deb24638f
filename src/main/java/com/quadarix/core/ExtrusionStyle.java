/*
 * Holds extrusion settings that Gson reads under the serialized names, with each field boxed so
 * that null means "not given". createDefault fills every field. The Builder copies a style, lays
 * another style's non-null fields over it through mergeFrom, and builds a new instance. This lets
 * layered settings be combined without assigning to the source styles.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

class ExtrusionStyle {
    private static final String DEFAULT_EXTRUSION_COLOR = "#707a89";
    private static final float DEFAULT_EXTRUSION_HEIGHT = 2;
    private static final float DEFAULT_EXTRUSION_LIGHTNESS_FACTOR = 0;

    /**
     * Boxed types let a missing JSON key stay null, which mergeFrom treats as "keep the current
     * value".
     */
    @SerializedName("visible")
    private Boolean visible;
    @SerializedName("color")
    private String color;
    @SerializedName("height")
    private Float height;
    @SerializedName("zoomFrom")
    private Float zoomFrom;
    @SerializedName("zoomTo")
    private Float zoomTo;
    @SerializedName("lightnessFactor")
    private Float lightnessFactor;

    public ExtrusionStyle() {
    }

    /**
     * Fills every field, so a Builder started from this style holds no nulls; zoom runs from 16 up
     * to 999 and the lightness factor is 0.
     */
    public static ExtrusionStyle createDefault() {
        final ExtrusionStyle style = new ExtrusionStyle();
        style.visible = true;
        style.color = DEFAULT_EXTRUSION_COLOR;
        style.height = DEFAULT_EXTRUSION_HEIGHT;
        style.zoomFrom = 16f;
        style.zoomTo = 999f;
        style.lightnessFactor = DEFAULT_EXTRUSION_LIGHTNESS_FACTOR;

        return style;
    }

    public String getColor() {
        return color;
    }

    public Float getHeight() {
        return height;
    }

    public Float getLightnessFactor() {
        return lightnessFactor;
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

    public ExtrusionStyle(Boolean visible, String color, Float height, Float zoomFrom, Float zoomTo, Float lightnessFactor) {
        this.visible = visible;
        this.color = color;
        this.height = height;
        this.zoomFrom = zoomFrom;
        this.zoomTo = zoomTo;
        this.lightnessFactor = lightnessFactor;
    }

    /**
     * Collects values through chained setters; the no-argument Builder starts with every field
     * null.
     */
    public static class Builder {
        private Boolean visible;
        private String color;
        private Float height;
        private Float zoomFrom;
        private Float zoomTo;
        private Float lightnessFactor;

        public Builder() {
        }

        public Builder setVisible(Boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setLightnessFactor(Float lightnessFactor) {
            this.lightnessFactor = lightnessFactor;
            return this;
        }

        public Builder setZoomFrom(Float zoomFrom) {
            this.zoomFrom = zoomFrom;
            return this;
        }

        public Builder setZoomTo(Float zoomTo) {
            this.zoomTo = zoomTo;
            return this;
        }

        /**
         * Starts from an existing style's values, so calling build after mergeFrom yields that
         * base with the overrides applied.
         */
        public Builder(ExtrusionStyle style) {
            this.visible = style.getVisible();
            this.color = style.getColor();
            this.height = style.getHeight();
            this.zoomFrom = style.getZoomFrom();
            this.zoomTo = style.getZoomTo();
            this.lightnessFactor = style.getLightnessFactor();
        }

        public Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public Builder setHeight(Float height) {
            this.height = height;
            return this;
        }

        /**
         * Overwrites only the fields that are non-null in newStyle, and newStyle itself must not
         * be null. Example: a base with height 2 and color #707a89, merged with a style giving
         * only height 5, builds height 5 and keeps the color.
         */
        public void mergeFrom(ExtrusionStyle newStyle) {
            if (newStyle.getVisible() != null) {
                this.visible = newStyle.getVisible();
            }

            if (newStyle.getColor() != null) {
                this.color = newStyle.getColor();
            }

            if (newStyle.getHeight() != null) {
                this.height = newStyle.getHeight();
            }

            if (newStyle.getZoomFrom() != null) {
                this.zoomFrom = newStyle.getZoomFrom();
            }

            if (newStyle.getZoomTo() != null) {
                this.zoomTo = newStyle.getZoomTo();
            }

            if (newStyle.getLightnessFactor() != null) {
                this.lightnessFactor = newStyle.getLightnessFactor();
            }
        }

        /**
         * Passes the current values, including any that are still null, to the all-fields
         * constructor.
         */
        public ExtrusionStyle build() {
            return new ExtrusionStyle(this.visible, this.color, this.height, this.zoomFrom, this.zoomTo, this.lightnessFactor);
        }
    }
}
