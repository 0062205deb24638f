/*
 * Holds a 3D model style as read by Gson: visibility, zoom range, model text, rotation on three
 * axes and scale. Every field is boxed, so null marks a value as not set. ModelStyleBuilder copies
 * an instance, overlays the non-null fields of other instances with mergeFrom, and builds a fresh
 * one, so layered styles resolve into a single style. createDefault provides a base with every
 * field set, rotations at zero.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

class ModelStyle {

    /**
     * Kept boxed so a key missing from the JSON stays null instead of becoming false or 0.
     */
    @SerializedName( "visible" )
    private Boolean visible;

    @SerializedName( "zoomFrom" )
    private Float zoomFrom;

    @SerializedName( "zoomTo" )
    private Float zoomTo;

    @SerializedName( "model" )
    private String model;

    @SerializedName( "rotationX" )
    private Float rotationX;

    @SerializedName( "rotationY" )
    private Float rotationY;

    @SerializedName( "rotationZ" )
    private Float rotationZ;

    @SerializedName( "scale" )
    private Float scale;

    /**
     * Used when Gson or a caller wants an empty style; every field starts null.
     */
    public ModelStyle() {

    }

    /**
     * No field is null here, so merging sparse styles over a builder seeded from this result
     * cannot leave a gap.
     */
    public static ModelStyle createDefault() {
        ModelStyle result = new ModelStyle();

        result.visible = true;
        result.zoomFrom = 16.0f;
        result.zoomTo = 999.0f;
        result.model = DefaultMarkerStyles.DefaultTextStyle.defaultText;
        result.rotationX = 0.0f;
        result.rotationY = 0.0f;
        result.rotationZ = 0.0f;
        result.scale = DefaultMarkerStyles.DefaultTextStyle.defaultScale;

        return result;
    }


    public String getModel() {
        return model;
    }

    public Float getRotationX() {
        return rotationX;
    }

    public Float getRotationY() {
        return rotationY;
    }

    public Float getRotationZ() {
        return rotationZ;
    }

    public Float getScale() {
        return scale;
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

    /**
     * Collects values for a ModelStyle; setters return the builder so calls can be chained.
     */
    public static class ModelStyleBuilder {

        public ModelStyleBuilder() {}

        private Boolean visible;
        private Float zoomFrom;
        private Float zoomTo;
        private String model;
        private Float rotationX;
        private Float rotationY;
        private Float rotationZ;
        private Float scale;

        public ModelStyleBuilder setVisible(Boolean visible) {
            this.visible = visible;
            return this;
        }

        public ModelStyleBuilder setZoomFrom(Float zoomFrom) {
            this.zoomFrom = zoomFrom;
            return this;
        }

        public ModelStyleBuilder setZoomTo(Float zoomTo) {
            this.zoomTo = zoomTo;
            return this;
        }

        public ModelStyleBuilder setModel(String model) {
            this.model = model;
            return this;
        }

        public ModelStyleBuilder setRotationX( Float rotationX) {
            this.rotationX = rotationX;
            return this;
        }

        public ModelStyleBuilder setRotationY( Float rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public ModelStyleBuilder setRotationZ( Float rotationZ) {
            this.rotationZ = rotationZ;
            return this;
        }

        public ModelStyleBuilder setScale( Float scale) {
            this.scale = scale;
            return this;
        }

        /**
         * Seeds the builder with every value of an existing style, nulls included; a null argument
         * throws NullPointerException.
         */
        public ModelStyleBuilder(ModelStyle values) {
            this.visible = values.getVisible();
            this.zoomFrom = values.getZoomFrom();
            this.zoomTo = values.getZoomTo();
            this.model = values.getModel();
            this.rotationX = values.getRotationX();
            this.rotationY = values.getRotationY();
            this.rotationZ = values.getRotationZ();
            this.scale = values.getScale();
        }

        /**
         * Overlays one style: a null field leaves the current value. Example: scale 1.5 merged
         * with a style whose scale is null and rotationZ is 90 keeps scale 1.5 and sets rotationZ
         * to 90. Merging several styles in turn lets the last non-null value win.
         */
        public void mergeFrom( ModelStyle values ) {
            if ( values.getVisible() != null ) {
                this.visible = values.getVisible();
            }

            if ( values.getZoomFrom() != null ) {
                this.zoomFrom = values.getZoomFrom();
            }

            if ( values.getZoomTo() != null ) {
                this.zoomTo = values.getZoomTo();
            }

            if ( values.getModel() != null ) {
                this.model = values.getModel();
            }

            if ( values.getRotationX() != null ) {
                this.rotationX = values.getRotationX();
            }

            if ( values.getRotationY() != null ) {
                this.rotationY = values.getRotationY();
            }

            if ( values.getRotationZ() != null ) {
                this.rotationZ = values.getRotationZ();
            }

            if ( values.getScale() != null ) {
                this.scale = values.getScale();
            }
        }

        /**
         * Creates a new style each call; the builder can keep being changed and built again.
         */
        public ModelStyle build() {
            return new ModelStyle(visible, zoomFrom, zoomTo, model, rotationX, rotationY, rotationZ, scale);
        }
    }

    /**
     * Stores every argument as given, null included, with no range checks.
     */
    public ModelStyle( Boolean visible, Float zoomFrom, Float zoomTo, String model, Float rotationX, Float rotationY, Float rotationZ, Float scale ) {
        this.visible = visible;
        this.zoomFrom = zoomFrom;
        this.zoomTo = zoomTo;
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.rotationZ = rotationZ;
        this.scale = scale;
    }
}
