/*
 * Holds one display rule: top-level visibility, zoom range, icon and label settings, plus seven
 * nested style objects for polygon, walls, extrusion, 3D model, 2D model, label style and badge.
 * Gson maps each annotated field to the JSON key named in its annotation. The IDisplayRule getters
 * either return a top-level field or read through to the matching nested object, giving null when
 * that object is absent. The nested Builder gathers values, can be seeded from an existing rule,
 * and can layer further rules with mergeFrom, where non-null values of the later rule replace
 * earlier ones. Its build() then hands everything to the full constructor.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

class MPImmutableDisplayRule implements IDisplayRule {

    /**
     * Has no SerializedName annotation, so Gson reads and writes it under its field name. The
     * no-argument constructor, which Gson also uses, starts from this fresh random UUID string,
     * and a JSON value for the key then replaces it.
     */
    private   String                    ruleId   = UUID.randomUUID()
                                                       .toString();
    /**
     * Each nested style starts as a default instance so the getters below have an object to read.
     * An explicit JSON null for the key can still overwrite it with null, which initDefaultRules
     * repairs for six of the seven nested rules.
     */
    @SerializedName ( "polygon" )
    private   PolygonStyle                 polygonRule    = new PolygonStyle();
    @SerializedName ( "walls" )
    private   ExtrusionStyle                 wallRule       = new ExtrusionStyle();
    @SerializedName ( "extrusion" )
    private   ExtrusionStyle2 extrusionRule  = new ExtrusionStyle2();
    @SerializedName ( "model3D" )
    private   ModelStyle            model3DRule  = new ModelStyle();
    @SerializedName ( "model2D" )
    private   ModelFootprint                     model2DRule  = new ModelFootprint();
    @SerializedName ( "labelStyle" )
    private   MPLabelStyleDisplayRule         labelStyleRule         = new MPLabelStyleDisplayRule();
    /**
     * Also starts as a default instance, but unlike the other six nested rules it is neither
     * null-guarded in the full constructor nor restored by initDefaultRules.
     */
    @SerializedName ( "badge" )
    private   MPBadgeDisplayRule         badgeRule         = new MPBadgeDisplayRule();
    /**
     * The scalar settings use boxed types with no initializer, so null means the setting is unset.
     * mergeFrom relies on that to copy only the values a rule actually specifies.
     */
    @SerializedName ( "visible" )
    private   Boolean                   visible;
    @SerializedName ( "iconVisible" )
    private   Boolean                   iconVisible;
    @SerializedName ( "zoomFrom" )
    private   Float                     zoomFrom;
    @SerializedName ( "zoomTo" )
    private   Float                     zoomTo;
    @SerializedName ( "icon" )
    private   String                    icon;
    @SerializedName ( "imageSize" )
    private   MPIconSize                imageSize;
    @SerializedName ( "imageScale" )
    private   Float                     imageScale;
    @SerializedName ( "iconPlacement" )
    private   MPIconPlacement            iconPlacement;
    @SerializedName ( "labelVisible" )
    private   Boolean                   labelVisible;
    @SerializedName ( "label" )
    private   String                    label;
    @SerializedName ( "labelZoomFrom" )
    private   Float                     labelZoomFrom;
    @SerializedName ( "labelZoomTo" )
    private   Float                     labelZoomTo;
    @SerializedName ( "labelMaxWidth" )
    private   Integer                   labelMaxWidth;
    @SerializedName ( "labelType" )
    private   MPLabelType               labelType;
    @SerializedName ( "markerElevation" )
    private   Float                     markerElevation;

    /**
     * Every field keeps its initializer here: the id is a random UUID, the nested rules are
     * default objects and the scalar settings are null.
     */
    public MPImmutableDisplayRule () {

    }

    /**
     * Reports every instance as valid; no field is inspected.
     */
    @Override
    public boolean isValid () {
        return true;
    }

    // Restores the sub-rules that may have been left null, e.g. after deserialization
    public void initDefaultRules () {

        // Only null fields are replaced, so nested objects already read from JSON are kept.
        // badgeRule is not checked, so a null badge stays null and the badge getters keep
        // returning null.
        if ( polygonRule == null ) {
            polygonRule = new PolygonStyle();
        }

        if ( wallRule == null ) {
            wallRule = new ExtrusionStyle();
        }

        if ( extrusionRule == null ) {
            extrusionRule = new ExtrusionStyle2();
        }

        if ( model3DRule == null ) {
            model3DRule = new ModelStyle();
        }

        if ( model2DRule == null ) {
            model2DRule = new ModelFootprint();
        }

        if ( labelStyleRule == null ) {
            labelStyleRule = new MPLabelStyleDisplayRule();
        }
    }

    /**
     * Called by Builder.build(). Scalar arguments, the id included, are stored exactly as given,
     * so a null argument leaves that setting unset and no range or format check is made.
     */
    public MPImmutableDisplayRule ( String ruleId,
                             Boolean visible,
                             Boolean iconVisible,
                             Float zoomFrom,
                             Float zoomTo,
                             String icon,
                             MPIconSize imageSize,
                             Float imageScale,
                             MPIconPlacement iconPlacement,
                             Boolean labelVisible,
                             String label,
                             Float labelZoomFrom,
                             Float labelZoomTo,
                             Integer labelMaxWidth,
                             MPLabelType labelType,
                             PolygonStyle polygonRule,
                             ExtrusionStyle wallRule,
                             ExtrusionStyle2 extrusionRule,
                             ModelStyle model3DRule,
                             ModelFootprint model2DRule,
                             MPLabelStyleDisplayRule labelStyleRule,
                             MPBadgeDisplayRule badgeRule ) {
        this.ruleId = ruleId;
        this.visible = visible;
        this.iconVisible = iconVisible;
        this.zoomFrom = zoomFrom;
        this.zoomTo = zoomTo;
        this.icon = icon;
        this.imageSize = imageSize;
        this.imageScale = imageScale;
        this.iconPlacement = iconPlacement;
        this.labelVisible = labelVisible;
        this.label = label;
        this.labelZoomFrom = labelZoomFrom;
        this.labelZoomTo = labelZoomTo;
        this.labelMaxWidth = labelMaxWidth;
        this.labelType = labelType;

        // A null nested rule keeps the field's default instance instead of clearing it. For
        // example, passing null for polygonRule leaves the new PolygonStyle created by the field
        // initializer.
        if ( polygonRule != null ) {
            this.polygonRule = polygonRule;
        }
        if ( wallRule != null ) {
            this.wallRule = wallRule;
        }
        if ( extrusionRule != null ) {
            this.extrusionRule = extrusionRule;
        }
        if ( model3DRule != null ) {
            this.model3DRule = model3DRule;
        }
        if ( model2DRule != null ) {
            this.model2DRule = model2DRule;
        }
        if ( labelStyleRule != null ) {
            this.labelStyleRule = labelStyleRule;
        }
        // Assigned without a null check, so a null badgeRule here leaves the rule with no badge,
        // and every badge getter then returns null.
        this.badgeRule = badgeRule;
    }

    // ===========================================================================
    // Misc
    // ===========================================================================

    public MPBadgeDisplayRule getBadgeDisplayRule () {
        // These accessors return the held nested objects themselves, not copies. The Builder copy
        // constructor reads them to seed its sub-builders.
        return badgeRule;
    }

    public ExtrusionStyle2 getExtrusionDisplayRule () {
        return extrusionRule;
    }

    public MPLabelStyleDisplayRule getLabelStyleDisplayRule () {
        return labelStyleRule;
    }

    public ModelFootprint getModel2DDisplayRule () {
        return model2DRule;
    }

    public ModelStyle getModel3DDisplayRule () {
        return model3DRule;
    }

    public String getRuleId () {
        // May be null when a null id was passed to the constructor or to Builder(String).
        return ruleId;
    }

    public PolygonStyle getPolygonDisplayRule () {
        return polygonRule;
    }

    public ExtrusionStyle getWallDisplayRule () {
        return wallRule;
    }

    // ===========================================================================
    // Badge Rule
    // ===========================================================================

    @Override
    public String getBadgeFillColor () {

        // Each badge getter reads through to badgeRule. It returns null when the badge object is
        // absent, and otherwise whatever the badge object returns for that property.
        return badgeRule != null ? badgeRule.getFillColor() : null;
    }

    @Override
    public MPBadgePosition getBadgePosition () {

        return badgeRule != null ? badgeRule.getBadgePosition() : null;
    }

    @Override
    public Integer getBadgeRadius () {

        return badgeRule != null ? badgeRule.getRadius() : null;
    }

    @Override
    public Float getBadgeScale () {

        return badgeRule != null ? badgeRule.getScale() : null;
    }

    @Override
    public String getBadgeStrokeColor () {

        return badgeRule != null ? badgeRule.getStrokeColor() : null;
    }

    @Override
    public Float getBadgeStrokeWidth () {

        return badgeRule != null ? badgeRule.getStrokeWidth() : null;
    }

    @Override
    public Float getBadgeZoomFrom () {

        return badgeRule != null ? badgeRule.getZoomFrom() : null;
    }

    @Override
    public Float getBadgeZoomTo () {

        return badgeRule != null ? badgeRule.getZoomTo() : null;
    }

    @Override
    public Boolean isBadgeVisible () {

        // The result is boxed: null means either that the badge is absent or that its visibility
        // is unspecified, so callers should not unbox it without a check.
        return badgeRule != null ? badgeRule.getVisible() : null;
    }

    // ===========================================================================
    // Extrusion Rule
    // ===========================================================================

    @Override
    public String getExtrusionColor () {

        // Extrusion getters read through extrusionRule, an ExtrusionStyle2. The walls key uses a
        // different type, ExtrusionStyle, which the wall getters further down read instead.
        return extrusionRule != null ? extrusionRule.getColor() : null;
    }

    @Override
    public Float getExtrusionHeight () {

        return extrusionRule != null ? extrusionRule.getHeight() : null;
    }

    @Override
    public Float getExtrusionLightnessFactor () {

        return extrusionRule != null ? extrusionRule.getLightnessFactor() : null;
    }

    @Override
    public Float getExtrusionZoomFrom () {

        return extrusionRule != null ? extrusionRule.getZoomFrom() : null;
    }

    @Override
    public Float getExtrusionZoomTo () {

        return extrusionRule != null ? extrusionRule.getZoomTo() : null;
    }

    @Override
    public MPIconPlacement getIconPlacement () {
        // The icon and label getters from here return top-level fields directly, with no nested
        // object involved. getIconScale, getIconSize and getIconUrl map to imageScale, imageSize
        // and icon, and the Builder copy constructor and mergeFrom read those fields through these
        // getters.
        return iconPlacement;
    }

    @Override
    public Float getIconScale () {
        return imageScale;
    }

    @Override
    public MPIconSize getIconSize () {
        return imageSize;
    }

    @Override
    public String getIconUrl () {
        return icon;
    }

    @Override
    public Boolean isIconVisible () {
        return iconVisible;
    }

    @Override
    public String getLabel () {
        return label;
    }

    @Override
    public Integer getLabelMaxWidth () {
        return labelMaxWidth;
    }

    @Override
    public Float getLabelStyleBearing () {

        // Label style getters read through labelStyleRule. The constructor and initDefaultRules
        // keep it non-null, so the guard matters mainly when a JSON null was read and not yet
        // repaired.
        return labelStyleRule != null ? labelStyleRule.getBearing() : null;
    }

    @Override
    public MPLabelGraphic getLabelStyleGraphic () {

        return labelStyleRule != null ? labelStyleRule.getGraphic() : null;
    }

    @Override
    public Integer getLabelStyleHaloBlur () {

        return labelStyleRule != null ? labelStyleRule.getHaloBlur() : null;
    }

    @Override
    public String getLabelStyleHaloColor () {

        return labelStyleRule != null ? labelStyleRule.getHaloColor() : null;
    }

    @Override
    public Integer getLabelStyleHaloWidth () {

        return labelStyleRule != null ? labelStyleRule.getHaloWidth() : null;
    }

    @Override
    public MPLabelPosition getLabelStylePosition () {

        return labelStyleRule != null ? labelStyleRule.getPosition() : null;
    }

    @Override
    public String getLabelStyleTextColor () {

        return labelStyleRule != null ? labelStyleRule.getTextColor() : null;
    }

    @Override
    public Float getLabelStyleTextOpacity () {

        return labelStyleRule != null ? labelStyleRule.getTextOpacity() : null;
    }

    @Override
    public Integer getLabelStyleTextSize () {

        return labelStyleRule != null ? labelStyleRule.getTextSize() : null;
    }

    @Override
    public MPLabelType getLabelType () {
        return labelType;
    }

    @Override
    public Boolean isLabelVisible () {
        return labelVisible;
    }

    @Override
    public Float getLabelZoomFrom () {
        return labelZoomFrom;
    }

    @Override
    public Float getLabelZoomTo () {
        return labelZoomTo;
    }

    @Override
    public Double getModel2DBearing () {

        // Model 2D getters read through model2DRule. Bearing, width and height come back as
        // Double, while the zoom bounds are Float like the other styles.
        return model2DRule != null ? model2DRule.getBearing() : null;
    }

    @Override
    public Double getModel2DHeightMeters () {

        return model2DRule != null ? model2DRule.getHeightMeters() : null;
    }

    @Override
    public String getModel2DModel () {

        return model2DRule != null ? model2DRule.getModel() : null;
    }

    @Override
    public Double getModel2DWidthMeters () {

        return model2DRule != null ? model2DRule.getWidthMeters() : null;
    }

    @Override
    public Float getModel2DZoomFrom () {

        return model2DRule != null ? model2DRule.getZoomFrom() : null;
    }

    @Override
    public Float getModel2DZoomTo () {

        return model2DRule != null ? model2DRule.getZoomTo() : null;
    }

    @Override
    public String getModel3DModel () {

        // Model 3D getters read through model3DRule and expose the model, one rotation per axis,
        // and a zoom range.
        return model3DRule != null ? model3DRule.getModel() : null;
    }

    @Override
    public Float getModel3DRotationX () {

        return model3DRule != null ? model3DRule.getRotationX() : null;
    }

    @Override
    public Float getModel3DRotationY () {

        return model3DRule != null ? model3DRule.getRotationY() : null;
    }

    @Override
    public Float getModel3DRotationZ () {

        return model3DRule != null ? model3DRule.getRotationZ() : null;
    }

    @Override
    public Float getModel3DZoomFrom () {

        return model3DRule != null ? model3DRule.getZoomFrom() : null;
    }

    @Override
    public Float getModel3DZoomTo () {

        return model3DRule != null ? model3DRule.getZoomTo() : null;
    }

    // ===========================================================================
    // Polygon Rule
    // ===========================================================================

    @Override
    public String getPolygonFillColor () {

        // Polygon getters read through polygonRule and cover fill, stroke, lightness and the zoom
        // range from the polygon key.
        return polygonRule != null ? polygonRule.getFillColor() : null;
    }

    @Override
    public Float getPolygonFillOpacity () {

        return polygonRule != null ? polygonRule.getFillOpacity() : null;
    }

    @Override
    public Float getPolygonLightnessFactor () {

        return polygonRule != null ? polygonRule.getLightnessFactor() : null;
    }

    @Override
    public String getPolygonStrokeColor () {

        return polygonRule != null ? polygonRule.getStrokeColor() : null;
    }

    @Override
    public Float getPolygonStrokeOpacity () {

        return polygonRule != null ? polygonRule.getStrokeOpacity() : null;
    }

    @Override
    public Float getPolygonStrokeWidth () {

        return polygonRule != null ? polygonRule.getStrokeWidth() : null;
    }

    @Override
    public Float getPolygonZoomFrom () {

        return polygonRule != null ? polygonRule.getZoomFrom() : null;
    }

    @Override
    public Float getPolygonZoomTo () {

        return polygonRule != null ? polygonRule.getZoomTo() : null;
    }

    // ===========================================================================
    // Wall Rule
    // ===========================================================================

    @Override
    public String getWallColor () {

        // Wall getters read the walls key's ExtrusionStyle. It is a separate object from
        // extrusionRule, so wall and extrusion settings are held and merged independently.
        return wallRule != null ? wallRule.getColor() : null;
    }

    @Override
    public Float getWallHeight () {

        return wallRule != null ? wallRule.getHeight() : null;
    }

    @Override
    public Float getWallLightnessFactor () {

        return wallRule != null ? wallRule.getLightnessFactor() : null;
    }

    @Override
    public Float getWallZoomFrom () {

        return wallRule != null ? wallRule.getZoomFrom() : null;
    }

    @Override
    public Float getWallZoomTo () {

        return wallRule != null ? wallRule.getZoomTo() : null;
    }

    @Override
    public Float getZoomFrom () {
        // This is the rule's overall zoom range. It is separate from the per-style zoom ranges
        // inside the nested objects and from labelZoomFrom and labelZoomTo.
        return zoomFrom;
    }

    @Override
    public Float getZoomTo () {
        return zoomTo;
    }

    @Override
    public Boolean isExtrusionVisible () {

        // Each per-style visibility getter returns null when its nested object is absent, so a
        // null result is distinct from an explicit false.
        return extrusionRule != null ? extrusionRule.getVisible() : null;
    }

    @Override
    public Boolean isModel2DVisible () {

        return model2DRule != null ? model2DRule.getVisible() : null;
    }

    @Override
    public Boolean isModel3DVisible () {

        return model3DRule != null ? model3DRule.getVisible() : null;
    }

    @Override
    public Boolean isPolygonVisible () {

        return polygonRule != null ? polygonRule.getVisible() : null;
    }

    @Override
    public Boolean isVisible () {
        // Top-level visibility, held apart from the per-style flags above; null means unset.
        return visible;
    }

    @Override
    public Boolean isWallVisible () {

        return wallRule != null ? wallRule.getVisible() : null;
    }


    /**
     * A mutable staging area for a rule. Scalar values are held as-is and nested rules as their
     * own builders. Start from a random id, a given id or an existing rule, optionally call
     * mergeFrom one or more times, then call build().
     */
    public static class Builder {
        // --------------------
        // IDisplayRule fields:
        // --------------------
        private final String                    ruleId;
        /**
         * Builder scalars start as null, meaning unset, until a setter, a copy constructor or
         * mergeFrom fills them.
         */
        private       Boolean                   visible;
        private       Boolean                   iconVisible;
        private       Float                     zoomFrom;
        private       Float                     zoomTo;
        private       String                    icon;
        private       MPIconSize                imageSize;
        private       Float                     imageScale;
        private       MPIconPlacement            iconPlacement;
        private       Boolean                   labelVisible;
        private       String                    label;
        private       Float                     labelZoomFrom;
        private       Float                     labelZoomTo;
        private       Integer                   labelMaxWidth;
        private       MPLabelType               labelType;

        /**
         * Nested rules are staged as builders. A builder left null means that style was never
         * supplied, and build() then uses a new default instance for it.
         */
        private       PolygonStyle.Builder                 polygonRuleBuilder;
        private       ExtrusionStyle.Builder                 wallRuleBuilder;
        private       ExtrusionStyle2.ExtrusionStyleBuilder extrusionRuleBuilder;
        private       ModelStyle.ModelStyleBuilder model3DRuleBuilder;
        private       ModelFootprint.ModelFootprintBuilder         model2DRuleBuilder;
        private       MPLabelStyleDisplayRule.Builder         labelStyleRuleBuilder;
        private       MPBadgeDisplayRule.Builder         badgeRuleBuilder;

        public Builder ( String ruleId ) {
            // The id is final, so it cannot change after the builder is created; no null or format
            // check is made on it.
            this.ruleId = ruleId;
        }

        public Builder () {
            // Generates a random UUID string as the id, the same way the rule's own field
            // initializer does.
            this( UUID.randomUUID()
                      .toString() );
        }

        public Builder setVisible ( Boolean visible ) {
            this.visible = visible;
            return this;
        }

        public Builder setIconVisible ( Boolean iconVisible ) {
            this.iconVisible = iconVisible;
            return this;
        }

        public Builder setZoomFrom ( Float zoomFrom ) {
            this.zoomFrom = zoomFrom;
            return this;
        }

        public Builder setZoomTo ( Float zoomTo ) {
            this.zoomTo = zoomTo;
            return this;
        }

        public Builder setIcon ( String icon ) {
            this.icon = icon;
            return this;
        }

        public Builder setIconSize ( int width, int height ) {
            // Builds an MPIconSize from the two ints. This setter and setImageSize write the same
            // field, so whichever is called last wins.
            this.imageSize = new MPIconSize( width, height );
            return this;
        }

        public Builder setImageSize ( MPIconSize imageSize ) {
            this.imageSize = imageSize;
            return this;
        }

        public Builder setIconScale ( Float imageScale ) {
            // Stored in imageScale, the field returned by getIconScale.
            this.imageScale = imageScale;
            return this;
        }

        public Builder setIconPlacement ( MPIconPlacement iconPlacement ) {
            this.iconPlacement = iconPlacement;
            return this;
        }

        public Builder setLabelVisible ( Boolean labelVisible ) {
            this.labelVisible = labelVisible;
            return this;
        }

        public Builder setLabel ( String label ) {
            this.label = label;
            return this;
        }

        public Builder setLabelZoomFrom ( Float labelZoomFrom ) {
            this.labelZoomFrom = labelZoomFrom;
            return this;
        }

        public Builder setLabelZoomTo ( Float labelZoomTo ) {
            this.labelZoomTo = labelZoomTo;
            return this;
        }

        public Builder setLabelMaxWidth ( Integer labelMaxWidth ) {
            this.labelMaxWidth = labelMaxWidth;
            return this;
        }

        public Builder setLabelType ( MPLabelType labelType ) {
            this.labelType = labelType;
            return this;
        }

        public Builder setPolygonDisplayRule ( PolygonStyle polygonRule ) {
            // Wraps the given rule in its type's builder, and build() later produces the sub-rule
            // from that builder. A second call replaces the earlier builder rather than merging
            // into it.
            this.polygonRuleBuilder = new PolygonStyle.Builder( polygonRule );
            return this;
        }

        public Builder setWallDisplayRule ( ExtrusionStyle wallRule ) {
            this.wallRuleBuilder = new ExtrusionStyle.Builder( wallRule );
            return this;
        }

        public Builder setExtrusionDisplayRule ( ExtrusionStyle2 extrusionRule ) {
            // The extrusion and model types use differently named builder classes, but the setters
            // behave the same way: the last call replaces the staged builder.
            this.extrusionRuleBuilder = new ExtrusionStyle2.ExtrusionStyleBuilder( extrusionRule );
            return this;
        }

        public Builder setModel3DDisplayRule ( ModelStyle model3DRule ) {
            this.model3DRuleBuilder = new ModelStyle.ModelStyleBuilder( model3DRule );
            return this;
        }

        public Builder setModel2DDisplayRule ( ModelFootprint model2DRule ) {
            this.model2DRuleBuilder = new ModelFootprint.ModelFootprintBuilder( model2DRule );
            return this;
        }

        public Builder setLabelStyleDisplayRule ( MPLabelStyleDisplayRule labelStyleRule ) {
            this.labelStyleRuleBuilder = new MPLabelStyleDisplayRule.Builder( labelStyleRule );
            return this;
        }

        public Builder setBadgeDisplayRule ( MPBadgeDisplayRule badgeRule ) {
            this.badgeRuleBuilder = new MPBadgeDisplayRule.Builder( badgeRule );
            return this;
        }

        public MPImmutableDisplayRule build () {
            // Any nested builder still null gives a new default instance, so the badge gets a
            // default object rather than null when none was set. Scalars go through unchanged,
            // nulls included.
            return new MPImmutableDisplayRule( ruleId, visible, iconVisible, zoomFrom, zoomTo, icon,
                                               imageSize, imageScale, iconPlacement, labelVisible, label, labelZoomFrom, labelZoomTo, labelMaxWidth, labelType,
                                               polygonRuleBuilder != null ? polygonRuleBuilder.build() : new PolygonStyle(),
                                               wallRuleBuilder != null ? wallRuleBuilder.build() : new ExtrusionStyle(),
                                               extrusionRuleBuilder != null ? extrusionRuleBuilder.build() : new ExtrusionStyle2(),
                                               model3DRuleBuilder != null ? model3DRuleBuilder.build() : new ModelStyle(),
                                               model2DRuleBuilder != null ? model2DRuleBuilder.build() : new ModelFootprint(),
                                               labelStyleRuleBuilder != null ? labelStyleRuleBuilder.build() : new MPLabelStyleDisplayRule(),
                                               badgeRuleBuilder != null ? badgeRuleBuilder.build() : new MPBadgeDisplayRule() );

        }

        // ===========================================================================
        // Copy constructors
        // ===========================================================================

        public Builder ( MPImmutableDisplayRule rule ) {
            // Keeps the source rule's id by delegating to the two-argument form.
            this( rule.getRuleId(), rule );
        }

        public Builder ( String ruleId, MPImmutableDisplayRule rule ) {
            // The given id need not match the rule's, so the result can be built as a separate
            // rule. Every scalar is then copied as-is, nulls included, unlike mergeFrom, which
            // skips nulls.
            this( ruleId );
            this.visible = rule.isVisible();
            this.iconVisible = rule.isIconVisible();
            this.zoomFrom = rule.getZoomFrom();
            this.zoomTo = rule.getZoomTo();
            this.icon = rule.getIconUrl();
            this.imageSize = rule.getIconSize();
            this.imageScale = rule.getIconScale();
            this.iconPlacement = rule.getIconPlacement();
            this.labelVisible = rule.isLabelVisible();
            this.label = rule.getLabel();
            this.labelZoomFrom = rule.getLabelZoomFrom();
            this.labelZoomTo = rule.getLabelZoomTo();
            this.labelMaxWidth = rule.getLabelMaxWidth();
            this.labelType = rule.getLabelType();

            // A nested rule gets a builder only when it is present. An absent one leaves its
            // builder null, so build() substitutes a default.
            if ( rule.getPolygonDisplayRule() != null ) {
                this.polygonRuleBuilder = new PolygonStyle.Builder( rule.getPolygonDisplayRule() );
            }
            if ( rule.getWallDisplayRule() != null ) {
                this.wallRuleBuilder = new ExtrusionStyle.Builder( rule.getWallDisplayRule() );
            }
            if ( rule.getExtrusionDisplayRule() != null ) {
                this.extrusionRuleBuilder = new ExtrusionStyle2.ExtrusionStyleBuilder(
                        rule.getExtrusionDisplayRule() );
            }
            if ( rule.getModel3DDisplayRule() != null ) {
                this.model3DRuleBuilder = new ModelStyle.ModelStyleBuilder( rule.getModel3DDisplayRule() );
            }
            if ( rule.getModel2DDisplayRule() != null ) {
                this.model2DRuleBuilder = new ModelFootprint.ModelFootprintBuilder(
                        rule.getModel2DDisplayRule() );
            }
            if ( rule.getLabelStyleDisplayRule() != null ) {
                this.labelStyleRuleBuilder = new MPLabelStyleDisplayRule.Builder(
                        rule.getLabelStyleDisplayRule() );
            }
            if ( rule.getBadgeDisplayRule() != null ) {
                this.badgeRuleBuilder = new MPBadgeDisplayRule.Builder( rule.getBadgeDisplayRule() );
            }
        }

        // ===========================================================================
        // Merge methods
        // ===========================================================================

        public Builder mergeFrom ( MPImmutableDisplayRule rule ) {

            // The rule must be non-null, because its getters are called straight away. Each scalar
            // overwrites the builder's value only when the incoming rule sets it. For example,
            // with the builder at zoomFrom 16 and zoomTo 20, merging a rule with zoomFrom null and
            // zoomTo 22 leaves zoomFrom at 16 and sets zoomTo to 22. Repeated calls layer rules,
            // with later non-null values winning.
            if ( rule.isVisible() != null ) {
                this.visible = rule.isVisible();
            }

            if ( rule.isIconVisible() != null ) {
                this.iconVisible = rule.isIconVisible();
            }

            if ( rule.getZoomFrom( )!= null ) {
                this.zoomFrom = rule.getZoomFrom();
            }

            if ( rule.getZoomTo( ) != null ) {
                this.zoomTo = rule.getZoomTo( );
            }

            // Icon URL, size, scale and placement are merged independently, so a rule can change
            // only the scale and keep an earlier icon.
            if ( rule.getIconUrl() != null ) {
                this.icon = rule.getIconUrl();
            }

            if ( rule.getIconSize() != null ) {
                this.imageSize = rule.getIconSize();
            }

            if ( rule.getIconScale() != null ) {
                this.imageScale = rule.getIconScale();
            }

            if ( rule.getIconPlacement() != null ) {
                this.iconPlacement = rule.getIconPlacement();
            }

            if ( rule.isLabelVisible() != null ) {
                this.labelVisible = rule.isLabelVisible();
            }

            if ( rule.getLabel() != null ) {
                this.label = rule.getLabel();
            }

            if ( rule.getLabelZoomFrom() != null ) {
                this.labelZoomFrom = rule.getLabelZoomFrom();
            }

            if ( rule.getLabelZoomTo() != null ) {
                this.labelZoomTo = rule.getLabelZoomTo();
            }

            if ( rule.getLabelMaxWidth() != null ) {
                this.labelMaxWidth = rule.getLabelMaxWidth();
            }

            if ( rule.getLabelType() != null ) {
                this.labelType = rule.getLabelType();
            }

            // --------------------
            // Polygon rule merge:
            // --------------------
            if ( polygonRuleBuilder == null ) {
                // A missing builder is created empty before merging. After any mergeFrom call
                // every nested builder therefore exists, and build() no longer uses the bare
                // default objects.
                polygonRuleBuilder = new PolygonStyle.Builder();
            }
            // The incoming polygon object is passed to the sub-builder's merge method as returned,
            // even when it is null.
            polygonRuleBuilder.merge( rule.getPolygonDisplayRule() );

            // ------------------
            // Wall rule merge:
            // ------------------
            if ( wallRuleBuilder == null ) {
                wallRuleBuilder = new ExtrusionStyle.Builder();
            }
            // Wall and extrusion merges go through mergeFrom on their builders, while polygon uses
            // merge and label style and badge use overrule. Each call receives the incoming
            // sub-rule unchanged.
            wallRuleBuilder.mergeFrom( rule.getWallDisplayRule() );

            // ------------------------
            // Extrusion rule merge:
            // ------------------------
            if ( extrusionRuleBuilder == null ) {
                extrusionRuleBuilder = new ExtrusionStyle2.ExtrusionStyleBuilder();
            }
            extrusionRuleBuilder.mergeFrom( rule.getExtrusionDisplayRule() );

            // -------------------
            // Model 3D rule merge
            // -------------------
            if ( model3DRuleBuilder == null ) {
                model3DRuleBuilder = new ModelStyle.ModelStyleBuilder();
            }
            model3DRuleBuilder.mergeFrom( rule.getModel3DDisplayRule() );

            // -------------------
            // Model 2D rule merge
            // -------------------
            if ( model2DRuleBuilder == null ) {
                model2DRuleBuilder = new ModelFootprint.ModelFootprintBuilder();
            }
            model2DRuleBuilder.mergeFrom( rule.getModel2DDisplayRule() );

            // ----------------------
            // Label style rule merge
            // ----------------------
            if ( labelStyleRuleBuilder == null ) {
                labelStyleRuleBuilder = new MPLabelStyleDisplayRule.Builder();
            }
            // As with the other nested rules, the incoming label style object is passed even when
            // the source rule holds none.
            labelStyleRuleBuilder.overrule( rule.getLabelStyleDisplayRule() );

            // ----------------------
            // Badge rule merge
            // ----------------------
            if ( badgeRuleBuilder == null ) {
                badgeRuleBuilder = new MPBadgeDisplayRule.Builder();
            }
            badgeRuleBuilder.overrule( rule.getBadgeDisplayRule() );

            // Returns the same builder so that merges can be chained before build().
            return this;
        }
    }
}
