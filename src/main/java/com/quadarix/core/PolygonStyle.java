/*
 * Describes how a polygon is drawn: visibility, zoom range, stroke and fill colours and opacities,
 * and a lightness factor. Gson reads these from JSON under the SerializedName keys. Every field is
 * boxed, so a key missing from the JSON stays null and means not set. Builder.merge relies on that
 * by copying only the non-null fields of another style. The copy constructor and merge together
 * let a complete style be overlaid by a partial one before build creates a new instance.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

class PolygonStyle
{
    /**
     * Nullable like every other field, so that a partial style can leave it unset for merge.
     */
    @SerializedName("visible")
    private Boolean visible;
    @SerializedName("zoomFrom")
    private Float   zoomFrom;
    @SerializedName("zoomTo")
    private Float   zoomTo;
    @SerializedName("strokeWidth")
    private Float strokeWidth;
    @SerializedName("strokeColor")
    private String strokeColor;
    @SerializedName("strokeOpacity")
    private Float strokeOpacity;
    @SerializedName("fillColor")
    private String fillColor;
    @SerializedName("fillOpacity")
    private Float fillOpacity;
    @SerializedName("ligthnessFactor")
    private Float lightnessFactor;


    /**
     * A complete style with every field set: hidden, zoom 18 to 999, stroke width 2, and stroke
     * and fill in the same colour, the stroke fully opaque and the fill at 20% opacity, with
     * lightness 0.
     */
    public static PolygonStyle defaultStyle()
    {
        PolygonStyle style = new PolygonStyle();
        style.visible          = false;
        style.zoomFrom         = 18f;
        style.zoomTo           = 999f;
        style.strokeWidth      = 2f;
        style.strokeColor      = "#3071D9";
        style.strokeOpacity    = 1f;
        style.fillColor        = "#3071D9";
        style.fillOpacity      = 0.20f;
        style.lightnessFactor  = 0.0f;
        return style;
    }


    /**
     * Used by Gson and by defaultStyle; all fields start as null.
     */
    public PolygonStyle()
    {
    }


    /**
     * Getters return the stored object or null, with no fallback to defaults.
     */
    public String getFillColor() { return this.fillColor; }
    public Float getFillOpacity() { return this.fillOpacity; }
    public Float getLightnessFactor() { return this.lightnessFactor; }
    public String getStrokeColor() { return this.strokeColor; }
    public Float getStrokeOpacity() { return this.strokeOpacity; }
    public Float getStrokeWidth() { return this.strokeWidth; }
    public Float getZoomFrom() { return this.zoomFrom; }
    public Float getZoomTo() { return this.zoomTo; }
    public Boolean getVisible() { return this.visible; }


    /**
     * Mutable counterpart of PolygonStyle; setters return the builder so calls can be chained.
     */
    public static class Builder
    {
        private Boolean visible;
        private Float   zoomFrom;
        private Float   zoomTo;
        private Float strokeWidth;
        private String strokeColor;
        private Float strokeOpacity;
        private String fillColor;
        private Float fillOpacity;
        private Float lightnessFactor;


        /**
         * Starts with every field null, so build produces an all-null style unless values are set
         * or merged.
         */
        public Builder()
        {
        }


        public Builder setVisible(Boolean visible)
        {
            this.visible = visible;
            return this;
        }


        public Builder setStrokeColor(String strokeColor)
        {
            this.strokeColor = strokeColor;
            return this;
        }


        public Builder setStrokeOpacity(Float strokeOpacity)
        {
            this.strokeOpacity = strokeOpacity;
            return this;
        }


        public Builder setStrokeWidth(Float strokeWidth)
        {
            this.strokeWidth = strokeWidth;
            return this;
        }


        public Builder setZoomFrom(Float zoomFrom)
        {
            this.zoomFrom = zoomFrom;
            return this;
        }


        public Builder setZoomTo(Float zoomTo)
        {
            this.zoomTo = zoomTo;
            return this;
        }


        /**
         * Copies all nine fields, including nulls, from an existing style.
         */
        public Builder(PolygonStyle polygonStyle)
        {
            this.visible          = polygonStyle.getVisible();
            this.zoomFrom         = polygonStyle.getZoomFrom();
            this.zoomTo           = polygonStyle.getZoomTo();
            this.strokeWidth      = polygonStyle.getStrokeWidth();
            this.strokeColor      = polygonStyle.getStrokeColor();
            this.strokeOpacity    = polygonStyle.getStrokeOpacity();
            this.fillColor        = polygonStyle.getFillColor();
            this.fillOpacity      = polygonStyle.getFillOpacity();
            this.lightnessFactor  = polygonStyle.getLightnessFactor();
        }


        public Builder setFillColor(String fillColor)
        {
            this.fillColor = fillColor;
            return this;
        }


        public Builder setLightnessFactor(Float lightnessFactor)
        {
            this.lightnessFactor = lightnessFactor;
            return this;
        }


        public Builder setFillOpacity(Float fillOpacity)
        {
            this.fillOpacity = fillOpacity;
            return this;
        }


        /**
         * Overlays only the non-null fields. Example: with strokeColor #3071D9 and fillOpacity
         * 0.20 in the builder, merging a style whose strokeColor is #FF0000 and whose fillOpacity
         * is null leaves strokeColor #FF0000 and fillOpacity 0.20. The argument must not be null.
         */
        public void merge(PolygonStyle polygonStyle)
        {
            if (polygonStyle.getVisible() != null)
            {
                this.visible = polygonStyle.getVisible();
            }

            if (polygonStyle.getZoomFrom() != null)
            {
                this.zoomFrom = polygonStyle.getZoomFrom();
            }

            if (polygonStyle.getZoomTo() != null)
            {
                this.zoomTo = polygonStyle.getZoomTo();
            }

            if (polygonStyle.getStrokeWidth() != null)
            {
                this.strokeWidth = polygonStyle.getStrokeWidth();
            }

            if (polygonStyle.getStrokeColor() != null)
            {
                this.strokeColor = polygonStyle.getStrokeColor();
            }

            if (polygonStyle.getStrokeOpacity() != null)
            {
                this.strokeOpacity = polygonStyle.getStrokeOpacity();
            }

            if (polygonStyle.getFillColor() != null)
            {
                this.fillColor = polygonStyle.getFillColor();
            }

            if (polygonStyle.getFillOpacity() != null)
            {
                this.fillOpacity = polygonStyle.getFillOpacity();
            }

            if (polygonStyle.getLightnessFactor() != null)
            {
                this.lightnessFactor = polygonStyle.getLightnessFactor();
            }
        }


        /**
         * Creates a new style from the current values; later builder changes do not affect it.
         */
        public PolygonStyle build()
        {
            return new PolygonStyle(visible, zoomFrom, zoomTo,
                                    strokeWidth, strokeColor, strokeOpacity,
                                    fillColor, fillOpacity, lightnessFactor);
        }
    }


    /**
     * Takes every field in the order build passes them; null arguments are kept as null.
     */
    public PolygonStyle(Boolean visible, Float zoomFrom, Float zoomTo,
                        Float strokeWidth, String strokeColor, Float strokeOpacity,
                        String fillColor, Float fillOpacity, Float lightnessFactor)
    {
        this.visible          = visible;
        this.zoomFrom         = zoomFrom;
        this.zoomTo           = zoomTo;
        this.strokeWidth      = strokeWidth;
        this.strokeColor      = strokeColor;
        this.strokeOpacity    = strokeOpacity;
        this.fillColor        = fillColor;
        this.fillOpacity      = fillOpacity;
        this.lightnessFactor  = lightnessFactor;
    }

}
