/*
 * Collects display rule settings through chained setters and turns them into an
 * MPImmutableDisplayRule. Top-level settings such as icon, label, visibility and zoom range go
 * straight into one base builder. Polygon, wall, extrusion, 2D model, 3D model, label style and
 * badge settings each go to their own sub-builder, created on first use. build attaches a sub-rule
 * only for the sub-builders that exist, then builds the base. Icons given as a drawable, resource
 * or bitmap are kept only in iconSource, not in the base builder.
 */
package com.quadarix.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class MPDisplayRuleOptions {

    /**
     * Base builder, created with an empty string as its argument; every top-level setter writes
     * here, and build finishes it.
     */
    private final MPImmutableDisplayRule.Builder builder;
    /**
     * Each sub-builder stays null until one of its setters is called, and build uses that null
     * check to decide which sub-rules to include.
     */
    private PolygonStyle.Builder polygonBuilder;
    private ExtrusionStyle.Builder wallBuilder;
    private ExtrusionStyle2.ExtrusionStyleBuilder extrusionBuilder;
    private MPBadgeDisplayRule.Builder badgeBuilder;
    private MPLabelStyleDisplayRule.Builder labelStyleBuilder;
    private ModelFootprint.ModelFootprintBuilder model2DBuilder;
    private ModelStyle.ModelStyleBuilder model3DBuilder;
    /**
     * Last icon given by any setIcon overload; each call replaces it. It is package-private, and
     * build does not pass it to the base builder.
     */
    MPDisplayRule.IconSource iconSource;

    public MPDisplayRuleOptions() {
        builder = new MPImmutableDisplayRule.Builder("");
    }

    /**
     * Lazy getter: the first polygon setter creates the builder and later ones reuse it; the other
     * getters below work the same way for their own sub-rule.
     */
    private PolygonStyle.Builder getPolygonBuilder() {
        if (polygonBuilder == null) {
            polygonBuilder = new PolygonStyle.Builder();
        }

        return polygonBuilder;
    }


    private ExtrusionStyle.Builder getWallBuilder() {
        if (wallBuilder == null) {
            wallBuilder = new ExtrusionStyle.Builder();
        }

        return wallBuilder;
    }

    private MPLabelStyleDisplayRule.Builder getLabelStyleBuilder() {
        if (labelStyleBuilder == null) {
            labelStyleBuilder = new MPLabelStyleDisplayRule.Builder();
        }

        return labelStyleBuilder;
    }

    private MPBadgeDisplayRule.Builder getBadgeBuilder() {
        if (badgeBuilder == null) {
            badgeBuilder = new MPBadgeDisplayRule.Builder();
        }

        return badgeBuilder;
    }

    private ExtrusionStyle2.ExtrusionStyleBuilder getExtrusionBuilder() {
        if (extrusionBuilder == null) {
            extrusionBuilder = new ExtrusionStyle2.ExtrusionStyleBuilder();
        }

        return extrusionBuilder;
    }

    private ModelFootprint.ModelFootprintBuilder getModel2DBuilder() {
        if (model2DBuilder == null) {
            model2DBuilder = new ModelFootprint.ModelFootprintBuilder();
        }

        return model2DBuilder;
    }

    private ModelStyle.ModelStyleBuilder getModel3DBuilder() {
        if (model3DBuilder == null) {
            model3DBuilder = new ModelStyle.ModelStyleBuilder();
        }

        return model3DBuilder;
    }

    /**
     * Attaches only the sub-rules that were touched; e.g. after only setPolygonFillColor and
     * setLabel, setPolygonDisplayRule is the one sub-rule setter called, and the label goes in as
     * a top-level value. Calling build again reapplies the same sub-builders to the same base
     * builder.
     */
    public MPImmutableDisplayRule build() {
        if (polygonBuilder != null) {
            builder.setPolygonDisplayRule(polygonBuilder.build());
        }

        if (wallBuilder != null) {
            builder.setWallDisplayRule(wallBuilder.build());
        }

        if (extrusionBuilder != null) {
            builder.setExtrusionDisplayRule(extrusionBuilder.build());
        }

        if (model2DBuilder != null) {
            builder.setModel2DDisplayRule(model2DBuilder.build());
        }

        if (model3DBuilder != null) {
            builder.setModel3DDisplayRule(model3DBuilder.build());
        }

        if (labelStyleBuilder != null) {
            // The label style sub-builder is finished with buildRule, unlike the others, which use
            // build.
            builder.setLabelStyleDisplayRule(labelStyleBuilder.buildRule());
        }

        if (badgeBuilder != null) {
            builder.setBadgeDisplayRule(badgeBuilder.build());
        }

        return builder.build();
    }

    /**
     * Every badge setter goes through getBadgeBuilder, so any one of them, even
     * setBadgeVisible(false), makes build include a badge rule.
     */
    public MPDisplayRuleOptions setBadgeFillColor(@NonNull String fillColorHexString) {
        getBadgeBuilder().setFillColor(fillColorHexString);
        return this;
    }

    public MPDisplayRuleOptions setBadgePosition(@NonNull MPBadgePosition badgePosition) {
        getBadgeBuilder().setBadgePosition(badgePosition);
        return this;
    }

    public MPDisplayRuleOptions setBadgeRadius(int radius) {
        getBadgeBuilder().setRadius(radius);
        return this;
    }

    public MPDisplayRuleOptions setBadgeScale(float scale) {
        getBadgeBuilder().setScale(scale);
        return this;
    }

    public MPDisplayRuleOptions setBadgeStrokeColor(@NonNull String strokeColorHexString) {
        getBadgeBuilder().setStrokeColor(strokeColorHexString);
        return this;
    }

    public MPDisplayRuleOptions setBadgeStrokeWidth(float strokeWidth) {
        getBadgeBuilder().setStrokeWidth(strokeWidth);
        return this;
    }

    public MPDisplayRuleOptions setBadgeVisible(boolean visible) {
        getBadgeBuilder().setVisible(visible);
        return this;
    }

    /**
     * This zoom bound applies to the badge only; the rule's overall range is set by setZoomFrom
     * and setZoomTo.
     */
    public MPDisplayRuleOptions setBadgeZoomFrom(float zoomFrom) {
        getBadgeBuilder().setZoomFrom(zoomFrom);
        return this;
    }

    public MPDisplayRuleOptions setBadgeZoomTo(float zoomTo) {
        getBadgeBuilder().setZoomTo(zoomTo);
        return this;
    }

    /**
     * Extrusion settings go to ExtrusionStyle2's builder, which is kept apart from the wall's
     * ExtrusionStyle builder.
     */
    public MPDisplayRuleOptions setExtrusionColor(@NonNull String colorHexString) {
        getExtrusionBuilder().setColor(colorHexString);
        return this;
    }

    /**
     * The int overload converts the color to a hex string with CoreUtils.toHexColor, so it ends in
     * the same setter as the string form.
     */
    public MPDisplayRuleOptions setExtrusionColor(int color) {
        getExtrusionBuilder().setColor(CoreUtils.toHexColor(color));
        return this;
    }

    public MPDisplayRuleOptions setExtrusionHeight(float height) {
        getExtrusionBuilder().setHeight(height);
        return this;
    }

    public MPDisplayRuleOptions setExtrusionLightnessFactor(float lightnessFactor) {
        getExtrusionBuilder().setLightnessFactor(lightnessFactor);
        return this;
    }

    public MPDisplayRuleOptions setExtrusionVisible(boolean visible) {
        getExtrusionBuilder().setVisible(visible);
        return this;
    }

    public MPDisplayRuleOptions setExtrusionZoomFrom(float zoomFrom) {
        getExtrusionBuilder().setZoomFrom(zoomFrom);
        return this;
    }

    public MPDisplayRuleOptions setExtrusionZoomTo(float zoomTo) {
        getExtrusionBuilder().setZoomTo(zoomTo);
        return this;
    }

    /**
     * The only setIcon that also writes the base builder; it sets iconSource from the same path,
     * replacing any drawable, resource or bitmap icon set earlier.
     */
    public MPDisplayRuleOptions setIcon(@NonNull String path) {
        builder.setIcon(path);
        this.iconSource = new MPDisplayRule.IconSource(path);
        return this;
    }

    public MPDisplayRuleOptions setIconPlacement(@NonNull MPIconPlacement iconPlacement) {
        builder.setIconPlacement(iconPlacement);
        return this;
    }

    public MPDisplayRuleOptions setIconScale(float scale) {
        builder.setIconScale(scale);
        return this;
    }

    /**
     * Width and height are wrapped into an MPIconSize and stored as the image size.
     */
    public MPDisplayRuleOptions setIconSize(int width, int height) {
        MPIconSize iconSize = new MPIconSize(width, height);
        builder.setImageSize(iconSize);
        return this;
    }

    public MPDisplayRuleOptions setIconVisible(boolean iconVisible) {
        builder.setIconVisible(iconVisible);
        return this;
    }

    /**
     * Label text, label type, visibility, maximum width and zoom range are top-level settings,
     * while label appearance such as color and halo goes to the label style sub-builder.
     */
    public MPDisplayRuleOptions setLabel(@NonNull String label) {
        builder.setLabel(label);
        return this;
    }

    public MPDisplayRuleOptions setLabelMaxWidth(int labelMaxWidth) {
        builder.setLabelMaxWidth(labelMaxWidth);
        return this;
    }

    /**
     * Each label style setter creates the label style sub-builder on first use, so build includes
     * a label style rule once any of them is called.
     */
    public MPDisplayRuleOptions setLabelStyleBearing(float labelStyleBearing) {
        getLabelStyleBuilder().setBearing(labelStyleBearing);
        return this;
    }

    public MPDisplayRuleOptions setLabelStyleGraphic(@NonNull MPLabelGraphic labelGraphic) {
        getLabelStyleBuilder().setGraphic(labelGraphic);
        return this;
    }

    public MPDisplayRuleOptions setLabelStyleHaloBlur(int labelStyleHaloBlur) {
        getLabelStyleBuilder().setHaloBlur(labelStyleHaloBlur);
        return this;
    }

    public MPDisplayRuleOptions setLabelStyleHaloColor(@NonNull String labelStyleHaloColor) {
        getLabelStyleBuilder().setHaloColor(labelStyleHaloColor);
        return this;
    }

    public MPDisplayRuleOptions setLabelStyleHaloWidth(int labelStyleHaloWidth) {
        getLabelStyleBuilder().setHaloWidth(labelStyleHaloWidth);
        return this;
    }

    public MPDisplayRuleOptions setLabelStylePosition(@NonNull MPLabelPosition labelStylePosition) {
        getLabelStyleBuilder().setPosition(labelStylePosition);
        return this;
    }

    public MPDisplayRuleOptions setLabelStyleTextColor(@NonNull String labelStyleTextColor) {
        getLabelStyleBuilder().setTextColor(labelStyleTextColor);
        return this;
    }

    public MPDisplayRuleOptions setLabelStyleTextOpacity(float labelStyleTextOpacity) {
        getLabelStyleBuilder().setTextOpacity(labelStyleTextOpacity);
        return this;
    }

    public MPDisplayRuleOptions setLabelStyleTextSize(int labelStyleTextSize) {
        getLabelStyleBuilder().setTextSize(labelStyleTextSize);
        return this;
    }

    public MPDisplayRuleOptions setLabelType(@NonNull MPLabelType labelType) {
        builder.setLabelType(labelType);
        return this;
    }

    public MPDisplayRuleOptions setLabelVisible(boolean labelVisible) {
        builder.setLabelVisible(labelVisible);
        return this;
    }

    public MPDisplayRuleOptions setLabelZoomFrom(float labelZoomFrom) {
        builder.setLabelZoomFrom(labelZoomFrom);
        return this;
    }

    public MPDisplayRuleOptions setLabelZoomTo(float labelZoomTo) {
        builder.setLabelZoomTo(labelZoomTo);
        return this;
    }

    /**
     * 2D model settings; the first call creates the model footprint builder, and build then
     * includes its rule.
     */
    public MPDisplayRuleOptions setModel2DBearing(double bearing) {
        getModel2DBuilder().setBearing(bearing);
        return this;
    }

    public MPDisplayRuleOptions setModel2DHeightMeters(double heightMeters) {
        getModel2DBuilder().setHeightMeters(heightMeters);
        return this;
    }

    public MPDisplayRuleOptions setModel2DModel(@NonNull String model) {
        getModel2DBuilder().setModel(model);
        return this;
    }

    public MPDisplayRuleOptions setModel2DVisible(boolean model2DVisible) {
        getModel2DBuilder().setVisible(model2DVisible);
        return this;
    }

    public MPDisplayRuleOptions setModel2DWidthMeters(double widthMeters) {
        getModel2DBuilder().setWidthMeters(widthMeters);
        return this;
    }

    public MPDisplayRuleOptions setModel2DZoomFrom(float zoomFrom) {
        getModel2DBuilder().setZoomFrom(zoomFrom);
        return this;
    }

    public MPDisplayRuleOptions setModel2DZoomTo(float zoomTo) {
        getModel2DBuilder().setZoomTo(zoomTo);
        return this;
    }

    /**
     * The 3D model setters take boxed Float and Boolean values marked non-null and hand them to
     * the model style builder as given.
     */
    public MPDisplayRuleOptions setModel3DModel(@NonNull String model3DModelPath) {
        getModel3DBuilder().setModel(model3DModelPath);
        return this;
    }

    public MPDisplayRuleOptions setModel3DRotationX(@NonNull Float rotationX) {
        getModel3DBuilder().setRotationX(rotationX);
        return this;
    }

    public MPDisplayRuleOptions setModel3DRotationY(@NonNull Float rotationY) {
        getModel3DBuilder().setRotationY(rotationY);
        return this;
    }

    public MPDisplayRuleOptions setModel3DRotationZ(@NonNull Float rotationZ) {
        getModel3DBuilder().setRotationZ(rotationZ);
        return this;
    }

    public MPDisplayRuleOptions setModel3DScale(@NonNull Float scale) {
        getModel3DBuilder().setScale(scale);
        return this;
    }

    public MPDisplayRuleOptions setModel3DVisible(@NonNull Boolean model3DVisible) {
        getModel3DBuilder().setVisible(model3DVisible);
        return this;
    }

    public MPDisplayRuleOptions setModel3DZoomFrom(@NonNull Float model3DZoomFrom) {
        getModel3DBuilder().setZoomFrom(model3DZoomFrom);
        return this;
    }

    public MPDisplayRuleOptions setModel3DZoomTo(@NonNull Float model3DZoomTo) {
        getModel3DBuilder().setZoomTo(model3DZoomTo);
        return this;
    }

    /**
     * Polygon settings; the first call to any of them makes build include a polygon rule.
     */
    public MPDisplayRuleOptions setPolygonFillColor(@NonNull String fillColor) {
        getPolygonBuilder().setFillColor(fillColor);
        return this;
    }

    /**
     * Same hex conversion as the int form of setExtrusionColor.
     */
    public MPDisplayRuleOptions setPolygonFillColor(int color) {
        getPolygonBuilder().setFillColor(CoreUtils.toHexColor(color));
        return this;
    }

    public MPDisplayRuleOptions setPolygonFillOpacity(float fillOpacity) {
        getPolygonBuilder().setFillOpacity(fillOpacity);
        return this;
    }

    public MPDisplayRuleOptions setPolygonLightnessFactor(float lightnessFactor) {
        getPolygonBuilder().setLightnessFactor(lightnessFactor);
        return this;
    }

    public MPDisplayRuleOptions setPolygonStrokeColor(@NonNull String strokeColor) {
        getPolygonBuilder().setStrokeColor(strokeColor);
        return this;
    }

    public MPDisplayRuleOptions setPolygonStrokeColor(int color) {
        getPolygonBuilder().setStrokeColor(CoreUtils.toHexColor(color));
        return this;
    }

    public MPDisplayRuleOptions setPolygonStrokeOpacity(float strokeOpacity) {
        getPolygonBuilder().setStrokeOpacity(strokeOpacity);
        return this;
    }

    public MPDisplayRuleOptions setPolygonStrokeWidth(float strokeWidth) {
        getPolygonBuilder().setStrokeWidth(strokeWidth);
        return this;
    }

    public MPDisplayRuleOptions setPolygonVisible(boolean visible) {
        getPolygonBuilder().setVisible(visible);
        return this;
    }

    public MPDisplayRuleOptions setPolygonZoomFrom(float zoomFrom) {
        getPolygonBuilder().setZoomFrom(zoomFrom);
        return this;
    }

    public MPDisplayRuleOptions setPolygonZoomTo(float zoomTo) {
        getPolygonBuilder().setZoomTo(zoomTo);
        return this;
    }

    /**
     * Top-level visibility and zoom range on the base builder, separate from the per-layer
     * visibility and zoom setters.
     */
    public MPDisplayRuleOptions setVisible(boolean visible) {
        this.builder.setVisible(visible);
        return this;
    }

    /**
     * Wall settings use the ExtrusionStyle builder; as with the other layers, even
     * setWallVisible(false) creates it and adds a wall rule.
     */
    public MPDisplayRuleOptions setWallColor(@NonNull String colorHexString) {
        getWallBuilder().setColor(colorHexString);
        return this;
    }

    public MPDisplayRuleOptions setWallColor(int color) {
        getWallBuilder().setColor(CoreUtils.toHexColor(color));
        return this;
    }

    public MPDisplayRuleOptions setWallHeight(float height) {
        getWallBuilder().setHeight(height);
        return this;
    }

    public MPDisplayRuleOptions setWallLightnessFactor(float lightnessFactor) {
        getWallBuilder().setLightnessFactor(lightnessFactor);
        return this;
    }

    public MPDisplayRuleOptions setWallVisible(boolean visible) {
        getWallBuilder().setVisible(visible);
        return this;
    }

    public MPDisplayRuleOptions setWallZoomFrom(float zoomFrom) {
        getWallBuilder().setZoomFrom(zoomFrom);
        return this;
    }

    public MPDisplayRuleOptions setWallZoomTo(float zoomTo) {
        getWallBuilder().setZoomTo(zoomTo);
        return this;
    }

    public MPDisplayRuleOptions setZoomFrom(float zoomFrom) {
        this.builder.setZoomFrom(zoomFrom);
        return this;
    }

    public MPDisplayRuleOptions setZoomTo(float zoomTo) {
        this.builder.setZoomTo(zoomTo);
        return this;
    }

    /**
     * A drawable without a tint passes 0 as the tint and leaves the base builder's icon path
     * unchanged.
     */
    public MPDisplayRuleOptions setIcon(@NonNull Drawable icon) {
        this.iconSource = new MPDisplayRule.IconSource(icon, 0);
        return this;
    }

    public MPDisplayRuleOptions setIcon(@NonNull Drawable icon, int tint) {
        this.iconSource = new MPDisplayRule.IconSource(icon, tint);
        return this;
    }

    /**
     * The tint string is parsed with Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot parse, leaving iconSource as it was.
     */
    public MPDisplayRuleOptions setIcon(@NonNull Drawable icon, @NonNull String tint) {
        this.iconSource = new MPDisplayRule.IconSource(icon, Color.parseColor(tint));
        return this;
    }

    /**
     * Resource id form, again with tint 0 when none is given.
     */
    public MPDisplayRuleOptions setIcon(@DrawableRes int iconRes) {
        this.iconSource = new MPDisplayRule.IconSource(iconRes, 0);
        return this;
    }

    public MPDisplayRuleOptions setIcon(@DrawableRes int iconRes, int tint) {
        this.iconSource = new MPDisplayRule.IconSource(iconRes, tint);
        return this;
    }

    /**
     * Same parsing as the drawable form: a bad tint string throws before iconSource is replaced.
     */
    public MPDisplayRuleOptions setIcon(@DrawableRes int iconRes, @NonNull String tint) {
        this.iconSource = new MPDisplayRule.IconSource(iconRes, Color.parseColor(tint));
        return this;
    }

    /**
     * The bitmap form takes no tint argument.
     */
    public MPDisplayRuleOptions setIcon(Bitmap icon) {
        this.iconSource = new MPDisplayRule.IconSource(icon);
        return this;
    }
}
