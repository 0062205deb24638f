/*
 * Holds the view properties of one map item: label styling, icon, polygon fill and stroke,
 * extrusion, walls, and 2D or 3D model settings. Each value getter returns its field as stored.
 * Each boolean getter, and getHasCollision, instead asks one shared FlagSet about a fixed index.
 * Indices 1 through 16 are each used by exactly one getter, so changing an index changes which
 * property that getter reports.
 */
package com.quadarix.core;

import java.util.List;

/**
 * Nothing in this class assigns a field, so any values must be written by other code. Until then,
 * numbers read as zero and references as null.
 */
public class MPViewPropertyData {
    private double sortKey;
    private String displayRuleName;
    private MPLabelType labelType;
    private double iconOpacity;
    private String labelTextColor;
    private String labelHaloColor;
    private float labelHaloWidth;
    private float labelHaloBlur;
    private float labelOpacity;
    private int[] graphicContent;
    private int[][] graphicStretchX;
    private int[][] graphicStretchY;
    private String polygonFillColor;
    private double polygonFillOpacity;
    private String polygonStrokeColor;
    private double polygonStrokeWidth;
    private double polygonStrokeOpacity;
    private String extrusionColor;
    private double extrusionHeight;
    private String wallColor;
    private double wallHeight;
    private String label;
    private String formattedLabel;
    private String type;
    private String name;
    private String labelAnchor;
    private String iconId;
    private List model3DScale;
    private String model3dUri;
    private double model2DScale;
    private List labelOffset;
    private float labelBearing;
    private double model2DWidthMeters;
    private double model2DHeightMeters;
    private String iconPlacement;
    /**
     * Every flag getter dereferences this directly, so it must be non-null before any of them is
     * called. Otherwise they throw NullPointerException.
     */
    private FlagSet flags;
    private int labelTextSize;
    private String model3DId;
    private String graphicImageId;
    private int labelMaxWidth;
    private MPGeometry extrusionGeometry;
    private MPGeometry wallGeometry;
    private List model3DRotation;
    private String locationType;
    /**
     * Boxed, unlike most numeric fields here, so null is a possible value. Callers must check for
     * it before unboxing.
     */
    private Integer legIndex;
    private String model2DImageId;
    private double model2DBearing;

    /**
     * Leaves every field at its Java default, including flags, so the flag getters cannot be used
     * on an instance that only this constructor has touched.
     */
    public MPViewPropertyData() {
    }

    public String getDisplayRuleName() {
        return this.displayRuleName;
    }

    public String getExtrusionColor() {
        return this.extrusionColor;
    }

    public MPGeometry getExtrusionGeometry() {
        return this.extrusionGeometry;
    }

    public double getExtrusionHeight() {
        return this.extrusionHeight;
    }

    public String getFormattedLabel() {
        return this.formattedLabel;
    }

    public int[] getGraphicContent() {
        return this.graphicContent;
    }

    public String getGraphicImageId() {
        return this.graphicImageId;
    }

    public int[][] getGraphicStretchX() {
        return this.graphicStretchX;
    }

    public int[][] getGraphicStretchY() {
        return this.graphicStretchY;
    }

    /**
     * Autoboxes the boolean from hasFlag into a Boolean. Although the return type is boxed, the
     * result is never null when flags is set.
     */
    public Boolean getHasCollision() {
        return this.flags.hasFlag(15);
    }

    public String getIconId() {
        return this.iconId;
    }

    public double getIconOpacity() {
        return this.iconOpacity;
    }

    public String getIconPlacement() {
        return this.iconPlacement;
    }

    public String getLabel() {
        return this.label;
    }

    public String getLabelAnchor() {
        return this.labelAnchor;
    }

    /**
     * The field is a primitive float, so the boxed Float returned here is never null; for example,
     * an unset bearing comes back as 0.0f.
     */
    public Float getLabelBearing() {
        return this.labelBearing;
    }

    public float getLabelHaloBlur() {
        return this.labelHaloBlur;
    }

    public String getLabelHaloColor() {
        return this.labelHaloColor;
    }

    public float getLabelHaloWidth() {
        return this.labelHaloWidth;
    }

    public int getLabelMaxWidth() {
        return this.labelMaxWidth;
    }

    /**
     * The field is a raw List, so the element type is not checked when this is returned. An
     * element of another type only fails, with ClassCastException, when a caller reads it as a
     * Double.
     */
    public List<Double> getLabelOffset() {
        return this.labelOffset;
    }

    public float getLabelOpacity() {
        return this.labelOpacity;
    }

    public String getLabelTextColor() {
        return this.labelTextColor;
    }

    public int getLabelTextSize() {
        return this.labelTextSize;
    }

    public MPLabelType getLabelType() {
        return this.labelType;
    }

    public Integer getLegIndex() {
        return this.legIndex;
    }

    public String getLocationType() {
        return this.locationType;
    }

    public double getModel2DBearing() {
        return this.model2DBearing;
    }

    public double getModel2DHeightMeters() {
        return this.model2DHeightMeters;
    }

    public String getModel2DImageId() {
        return this.model2DImageId;
    }

    public double getModel2DScale() {
        return this.model2DScale;
    }

    public double getModel2DWidthMeters() {
        return this.model2DWidthMeters;
    }

    public String getModel3DId() {
        return this.model3DId;
    }

    /**
     * Same raw-to-generic return as getLabelOffset, so Float elements are assumed rather than
     * checked.
     */
    public List<Float> getModel3DRotation() {
        return this.model3DRotation;
    }

    public List<Float> getModel3DScale() {
        return this.model3DScale;
    }

    public String getModel3dUri() {
        return this.model3dUri;
    }

    public String getName() {
        return this.name;
    }

    public String getPolygonFillColor() {
        return this.polygonFillColor;
    }

    public double getPolygonFillOpacity() {
        return this.polygonFillOpacity;
    }

    public String getPolygonStrokeColor() {
        return this.polygonStrokeColor;
    }

    public double getPolygonStrokeOpacity() {
        return this.polygonStrokeOpacity;
    }

    public double getPolygonStrokeWidth() {
        return this.polygonStrokeWidth;
    }

    /**
     * Boxes the primitive sortKey, so callers get 0.0 rather than null when it was never set.
     */
    public Double getSortKey() {
        return this.sortKey;
    }

    public String getType() {
        return this.type;
    }

    public String getWallColor() {
        return this.wallColor;
    }

    public MPGeometry getWallGeometry() {
        return this.wallGeometry;
    }

    public double getWallHeight() {
        return this.wallHeight;
    }

    /**
     * Index 13 is the only flag that has2DModel reads; isModel2DVisible and isModel2DClickable
     * read separate indices 4 and 7. A model can therefore be present but hidden or not clickable.
     */
    public boolean has2DModel() {
        return this.flags.hasFlag(13);
    }

    public boolean has3DModel() { return this.flags.hasFlag(12); }

    public boolean hasMarker() { return this.flags.hasFlag(11); }

    public boolean hasPolygon() { return this.flags.hasFlag(10); }

    /**
     * Reads index 16, the highest index used, which no other getter reads.
     */
    public boolean isClipMapModels() {
        return this.flags.hasFlag(16);
    }

    public boolean isElevated2DModel() {
        return this.flags.hasFlag(14);
    }

    public boolean isExtrusionClickable() {
        return this.flags.hasFlag(5);
    }

    public boolean isMarkerClickable() { return this.flags.hasFlag(9); }

    public boolean isModel2DClickable() { return this.flags.hasFlag(7); }

    public boolean isModel2DVisible() { return this.flags.hasFlag(4); }

    public boolean isModel3DClickable() { return this.flags.hasFlag(8); }

    public boolean isPolygonVisible() { return this.flags.hasFlag(3); }

    public boolean isSelectable() { return this.flags.hasFlag(1); }

    public boolean isVisible() { return this.flags.hasFlag(2); }

    public boolean isWallClickable() {  return this.flags.hasFlag(6); }
}
