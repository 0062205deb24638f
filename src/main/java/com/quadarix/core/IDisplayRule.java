/*
 * Declares read access to a display rule's settings, grouped by map element: badge, extrusion,
 * label, 2D model, 3D model, polygon and wall each have a visibility flag and a zoom-from/zoom-to
 * pair, the icon has a visibility flag but no zoom pair, and isVisible with getZoomFrom and
 * getZoomTo cover the whole rule. Every getter except isValid returns a reference type, so any of
 * those may yield null.
 */
package com.quadarix.core;

/**
 * The values a display rule gives: visibility and zoom ranges, and the icon, label, label style,
 * badge, polygon, wall, extrusion and 2D/3D model settings. MPImmutableDisplayRule holds them as
 * read from the solution; MPDisplayRule resolves them through its parent rules.
 */
public interface IDisplayRule {
    /**
     * The only primitive result here, so unlike every other getter it can never be null.
     */
    boolean isValid();
    String getBadgeFillColor();
    MPBadgePosition getBadgePosition();
    Integer getBadgeRadius();
    Float getBadgeScale();
    String getBadgeStrokeColor();
    Float getBadgeStrokeWidth();
    Float getBadgeZoomFrom();
    Float getBadgeZoomTo();
    Boolean isBadgeVisible();
    String getExtrusionColor();
    Float getExtrusionHeight();
    Float getExtrusionLightnessFactor();
    Float getExtrusionZoomFrom();
    Float getExtrusionZoomTo();
    MPIconPlacement getIconPlacement();
    Float getIconScale();
    MPIconSize getIconSize();
    String getIconUrl();
    Boolean isIconVisible();
    String getLabel();
    Integer getLabelMaxWidth();
    Float getLabelStyleBearing();
    MPLabelGraphic getLabelStyleGraphic();
    Integer getLabelStyleHaloBlur();
    String getLabelStyleHaloColor();
    Integer getLabelStyleHaloWidth();
    MPLabelPosition getLabelStylePosition();
    String getLabelStyleTextColor();
    Float getLabelStyleTextOpacity();
    Integer getLabelStyleTextSize();
    MPLabelType getLabelType();
    Boolean isLabelVisible();
    Float getLabelZoomFrom();
    Float getLabelZoomTo();
    /**
     * The 2D model's bearing and its width and height in meters are Double, while its zoom range
     * and the 3D rotations are Float.
     */
    Double getModel2DBearing();
    Double getModel2DHeightMeters();
    String getModel2DModel();
    Double getModel2DWidthMeters();
    Float getModel2DZoomFrom();
    Float getModel2DZoomTo();
    String getModel3DModel();
    Float getModel3DRotationX();
    Float getModel3DRotationY();
    Float getModel3DRotationZ();
    Float getModel3DZoomFrom();
    Float getModel3DZoomTo();
    String getPolygonFillColor();
    Float getPolygonFillOpacity();
    Float getPolygonLightnessFactor();
    String getPolygonStrokeColor();
    Float getPolygonStrokeOpacity();
    Float getPolygonStrokeWidth();
    Float getPolygonZoomFrom();
    Float getPolygonZoomTo();
    String getWallColor();
    Float getWallHeight();
    Float getWallLightnessFactor();
    Float getWallZoomFrom();
    Float getWallZoomTo();
    Float getZoomFrom();
    Float getZoomTo();
    /**
     * These visibility flags sit apart from the rest of their element's getters; like
     * isBadgeVisible they return Boolean, and unboxing a null one into a boolean throws
     * NullPointerException, so callers test for null first.
     */
    Boolean isExtrusionVisible();
    Boolean isModel2DVisible();
    Boolean isModel3DVisible();
    Boolean isPolygonVisible();
    Boolean isVisible();
    Boolean isWallVisible();
}
