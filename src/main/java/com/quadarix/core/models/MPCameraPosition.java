/*
 * Holds an immutable camera position that is read only through getters. To change one, copy it
 * into a Builder through the copying constructor, change the needed fields and call build(), which
 * passes the four values to a new instance. Each Builder setter returns the same Builder, so calls
 * can be chained.
 */
package com.quadarix.core.models;

/**
 * A camera position: target, zoom, tilt and bearing.
 */
public class MPCameraPosition {

    private final MPLatLng target;
    private final float zoom;
    private final float tilt;
    private final float bearing;

    public MPCameraPosition(MPLatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public MPLatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public float getTilt() {
        return tilt;
    }

    public float getBearing() {
        return bearing;
    }

    /**
     * Fields that are never set keep Java defaults: a null target and 0 for zoom, tilt and
     * bearing. build() passes them on unchanged, so a fresh Builder with only setZoom(18) yields a
     * position with a null target.
     */
    public static class Builder {
        private MPLatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder() {
        }

        public Builder(MPCameraPosition position) {
            this.target = position.target;
            this.zoom = position.zoom;
            this.tilt = position.tilt;
            this.bearing = position.bearing;
        }

        public Builder setTarget(MPLatLng target) {
            this.target = target;
            return this;
        }

        public Builder setZoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder setTilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder setBearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public MPCameraPosition build() {
            return new MPCameraPosition(target, zoom, tilt, bearing);
        }
    }
}
