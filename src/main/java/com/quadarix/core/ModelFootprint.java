/*
 * Holds a footprint style for a 3D model as read by Gson: visibility, zoom range, model text,
 * width and height in meters, and bearing. Every field is boxed, so null means "not set". The
 * builder starts from nothing or from a copy of an instance, overlays the set fields of further
 * instances with mergeFrom, and builds a new instance, which lets several style layers combine
 * into one. createDefault supplies a base with every field set.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

class ModelFootprint {

    /**
     * Boxed fields stay null when the JSON lacks the key, and mergeFrom treats null as not set.
     */
    @SerializedName( "visible" )
    private Boolean visible;

    @SerializedName( "zoomFrom" )
    private Float zoomFrom;

    @SerializedName( "zoomTo" )
    private Float zoomTo;

    @SerializedName( "model" )
    private String model;

    @SerializedName( "widthMeters" )
    private Double widthMeters;

    @SerializedName( "heightMeters" )
    private Double heightMeters;

    @SerializedName( "bearing" )
    private Double bearing;

    /**
     * Gson can use this no-argument constructor, leaving every field null until it fills in the
     * keys present.
     */
    public ModelFootprint() {

    }

    /**
     * Every field is non-null, so a builder seeded from this and merged with sparse instances
     * yields a complete footprint.
     */
    public static ModelFootprint createDefault() {
        ModelFootprint result = new ModelFootprint();

        result.visible = true;
        result.zoomFrom = 16.0f;
        result.zoomTo = 999.0f;
        result.model = DefaultMarkerStyles.UnsetStyle.unsetText;
        result.widthMeters = 0.0;
        result.heightMeters = 0.0;
        result.bearing = 0.0;

        return result;
    }


    public Double getBearing() {
        return bearing;
    }

    public Double getHeightMeters() {
        return heightMeters;
    }

    public String getModel() {
        return model;
    }

    public Double getWidthMeters() {
        return widthMeters;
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
     * A builder from the no-argument constructor starts with every field null.
     */
    public static class ModelFootprintBuilder {
        public ModelFootprintBuilder() {}

        private Boolean visible;
        private Float zoomFrom;
        private Float zoomTo;
        private String model;
        private Double widthMeters;
        private Double heightMeters;
        private Double bearing;

        public ModelFootprintBuilder setVisible(Boolean visible) {
            this.visible = visible;
            return this;
        }

        public ModelFootprintBuilder setZoomFrom(Float zoomFrom) {
            this.zoomFrom = zoomFrom;
            return this;
        }

        public ModelFootprintBuilder setZoomTo(Float zoomTo) {
            this.zoomTo = zoomTo;
            return this;
        }

        public ModelFootprintBuilder setModel(String model) {
            this.model = model;
            return this;
        }

        public ModelFootprintBuilder setWidthMeters( Double width ) {
            this.widthMeters = width;
            return this;
        }

        public ModelFootprintBuilder setHeightMeters( Double height ) {
            this.heightMeters = height;
            return this;
        }

        public ModelFootprintBuilder setBearing( Double bearing ) {
            this.bearing = bearing;
            return this;
        }

        /**
         * Copies each value, so later setters on the builder leave values unchanged; a null values
         * argument throws NullPointerException.
         */
        public ModelFootprintBuilder(ModelFootprint values) {
            this.visible = values.getVisible();
            this.zoomFrom = values.getZoomFrom();
            this.zoomTo = values.getZoomTo();
            this.model = values.getModel();
            this.widthMeters = values.getWidthMeters();
            this.heightMeters = values.getHeightMeters();
            this.bearing = values.getBearing();
        }

        /**
         * Only non-null fields override. Example: a builder with zoomFrom 16 merged with zoomFrom
         * null and bearing 45 keeps zoomFrom 16 and takes bearing 45. A null values argument
         * throws NullPointerException.
         */
        public void mergeFrom( ModelFootprint values ) {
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

            if ( values.getWidthMeters() != null ) {
                this.widthMeters = values.getWidthMeters();
            }

            if ( values.getHeightMeters() != null ) {
                this.heightMeters = values.getHeightMeters();
            }

            if ( values.getBearing() != null ) {
                this.bearing = values.getBearing();
            }
        }

        /**
         * Each call returns a new instance and leaves the builder reusable; nulls are passed
         * through unchecked.
         */
        public ModelFootprint build() {
            return new ModelFootprint(visible, zoomFrom, zoomTo, model, widthMeters, heightMeters, bearing);
        }
    }

    /**
     * No validation: nulls and any ranges are stored as given.
     */
    public ModelFootprint( Boolean visible, Float zoomFrom, Float zoomTo, String model, Double widthMeters, Double heightMeters, Double bearing ) {
        this.visible = visible;
        this.zoomFrom = zoomFrom;
        this.zoomTo = zoomTo;
        this.model = model;
        this.widthMeters = widthMeters;
        this.heightMeters = heightMeters;
        this.bearing = bearing;
    }
}
