package com.quadarix.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import com.quadarix.core.errors.MIError;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Container class representing the style and other rendering configurations. Values set on the rule itself take
 * precedence over those of its default rule, which in turn take precedence over those of its parent rule.<br/>
 *
 */@SuppressWarnings("unused")

public class MPDisplayRule implements IDisplayRule {

    /**
     * User values, set through the setters and applyOptions. Every getter checks this rule first,
     * then defaultRule, then the parent, and takes the first non-null value. Setters never change
     * it in place; updateRule swaps in a newly built rule.
     */
    private MPImmutableDisplayRule  userRule = new MPImmutableDisplayRule();
    /**
     * Values backing this rule. Only the constructors that take an MPImmutableDisplayRule replace
     * this initializer. Under the id-based constructors, lookups fall through it to the parent
     * wherever it holds null.
     */
    private MPImmutableDisplayRule  defaultRule = new MPImmutableDisplayRule();
    /**
     * Must never be null itself, because hasParentRule calls get() on it unconditionally; "no
     * parent" is a WeakReference to null. The parent may be collected at any time, after which
     * lookups stop at this rule.
     */
    private WeakReference<MPDisplayRule> parentRef;
    private String                  id;
    private String                  iconPath = "";
    private String                  labelGraphicPath = "";
    private String                  model2DPath = "";
    private String                  model3DPath = "";
    private IconSource              iconSource;
    private OnResultAndDataReadyListener<Bitmap>    pendingIconListener;
    /**
     * Kept as a single instance so setLabelStyleGraphic can remove exactly the listener it added;
     * a new lambda per call would not match on removal. When the graphic's image changes, the
     * label graphic is fetched again.
     */
    private MPReadyListener                         graphicChangedListener = () -> reloadLabelGraphic();
    final static String                             TAG = "MPDisplayRule";

    /**
     * Static, so one monitor is shared by all rules. It guards iconPath and pendingIconListener
     * against the icon callbacks and getIconAsync.
     */
    private final static Object     LOCK = new Object();
    /**
     * Numbers icon requests. loadIcon takes a new id, and onIconReady and
     * onIconLoaded drop any result whose id is no longer the latest. This keeps a slow earlier
     * load from overwriting the path of a later one. For example, with ids 3 and 4 issued, a
     * result for 3 that arrives after 4 was taken is ignored.
     */
    private AtomicInteger           requestCounter = new AtomicInteger(0);

    /**
     * Creates a new {@code MPDisplayRule} backed by the given default rule, without a parent rule.
     *
     * @param defaultRule The default rule backing this rule.
     */
    public MPDisplayRule(MPImmutableDisplayRule defaultRule) {
        // A WeakReference to null means no parent, so hasParentRule reports false.
        this(defaultRule, new WeakReference(null));
    }

    /**
     * Creates a new {@code MPDisplayRule} with the specified id and no parent rule.
     *
     * @param id The display rule ID.
     */
    public MPDisplayRule(String id) {
        this(id, new WeakReference<MPDisplayRule>(null), null);
    }

    /**
     * Creates a new {@code MPDisplayRule} with the specified id and parent rule.
     *
     * @param id The display rule ID.
     * @param parentRef A WeakReference to the parent rule
     */
    public MPDisplayRule( String id, WeakReference<MPDisplayRule> parentRef ) {
        this( id, parentRef, null );
    }

    /**
     * Creates a new {@code MPDisplayRule} with the specified id and no parent rule, and applies the values set in the options parameter.
     *
     * @param id The display rule ID.
     * @param options The options object which holds the values to apply to this rule.
     */
    public MPDisplayRule(String id, MPDisplayRuleOptions options ) {
        this( id, new WeakReference<MPDisplayRule>(null), options );
    }

    /**
     * Copies another rule's state under a new parent. The chained constructor has already started
     * loads from the default rule's values; the user values, icon source and cached paths are
     * copied only after that.
     */
    public MPDisplayRule( MPDisplayRule rule, WeakReference parentRef ) {
        this( rule.defaultRule, rule.id, parentRef );
        // Both rules now refer to the same user values. This stays contained because setters
        // replace userRule instead of changing it, so a later setter on either rule does not reach
        // the other.
        this.userRule = rule.userRule;
        // The copied icon source is not reloaded here. If the icon load started by the chained
        // constructor reports back after the assignments below, its result replaces the copied
        // iconPath.
        this.iconSource = rule.iconSource;
        this.iconPath = rule.iconPath;
        this.labelGraphicPath = rule.labelGraphicPath;
        this.model2DPath = rule.model2DPath;
        this.model3DPath = rule.model3DPath;
        // The copy holds the same pending listener, so either rule may hand it an icon once its
        // own load finishes.
        this.pendingIconListener = rule.pendingIconListener;
    }

    public MPDisplayRule( MPImmutableDisplayRule defaultRule, String id, WeakReference parentRef ) {
        this( defaultRule, parentRef );
        // Replaces the id that the chained constructor took from the default rule.
        this.id = id;
    }

    /**
     * In this constructor defaultRule keeps its field initializer, so no loaded default values
     * take part.
     */
    public MPDisplayRule( String id, WeakReference<MPDisplayRule> parentRef, MPDisplayRuleOptions options ) {
        this.id = id;
        this.parentRef = parentRef;

        // Runs before the loads below so they see the option values. It also notifies the render
        // starter and logs validation results while the rule is still being built.
        if ( options != null ) applyOptions( options );

        // Creates a URL source only when the options supplied no source of their own. The check
        // and the URL passed on both use the resolved value, which prefers a user URL from the
        // options.
        if ( iconSource == null && getIconUrl() != null ) {
            this.iconSource = new IconSource(getIconUrl());
            loadIcon();
        }
        // Each load returns early when its resource is unset, so all three can be called for rules
        // without models or graphics.
        loadModel2D();
        loadLabelGraphic();
        loadModel3D();
    }

    /**
     * Creates a new {@code MPDisplayRule} based on the default rule and parent. Values set on this rule take
     * precedence over those of the default rule and the parent, which retain their values. The values set on this
     * rule may be cleared by a call to {@link #reset()}.
     * @param defaultRule       The default rule backing this {@code MPDisplayRule}
     * @param parentRef         A WeakReference to the parent rule of this {@code MPDisplayRule}
     */
    public MPDisplayRule( MPImmutableDisplayRule defaultRule, WeakReference parentRef ) {
        // Must be assigned before the id and the loads below, which all read through defaultRule.
        this.defaultRule = defaultRule;
        this.parentRef = parentRef;
        this.id = defaultRule.getRuleId();

        // Only the default rule's URL is checked. User values are still empty here, and a URL that
        // only the parent has does not start an icon load.
        if ( this.defaultRule.getIconUrl() != null ) {
            this.iconSource = new IconSource(this.defaultRule.getIconUrl());
            loadIcon();
        }
        // The loads read resolved values, so a model or graphic set only on the parent is also
        // fetched for this rule.
        loadModel2D();
        loadLabelGraphic();
        loadModel3D();
    }

    public String getId() { return id; }

    /**
     * To detach, pass a WeakReference to null, not null itself. Every lookup calls get() on this
     * reference.
     */
    public void setParentRef( WeakReference parentRef ) {
        this.parentRef = parentRef;
    }

    public WeakReference<MPDisplayRule> getParentRef() {
        return parentRef;
    }

    public void applyOptions( MPDisplayRuleOptions options ) {
        // Option values are merged over the current user values, so fields the options leave unset
        // keep what was set before.
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).mergeFrom( options.build() ).build() );
        // Only an explicit icon source replaces the current one. An icon URL in the options does
        // not trigger an icon reload here.
        if ( options.iconSource != null ) {
            this.iconSource = options.iconSource;
            loadIcon();
        }
        // The result is only logged through the validators; invalid values stay applied.
        validateAll();
    }

    /**
     * Reset the rule to its default values.
     */
    public void reset() {
        // Drops every user value at once, so default and parent values show through again.
        updateRule( new MPImmutableDisplayRule() );
        // Rebuilt from the resolved URL, which discards any bitmap, resource or drawable source.
        // With no URL at any level, the source reports NONE and loadIcon starts nothing.
        this.iconSource = new IconSource( getIconUrl() );
        loadIcon();
        loadModel2D();
        loadLabelGraphic();
        loadModel3D();
    }

    /**
     * Set the Badge fill Color.
     * If set this values get preference over all other set values.
     *
     * @param fillColor Hex string of color or CSS color
     */
    public void setBadgeFillColor( String fillColor ) {
        // Every setter follows this pattern. It builds a new user rule from the current one with
        // one field changed and installs it through updateRule, which notifies the render starter.
        // It then runs the matching validator. The validator only logs; an invalid value stays
        // applied.
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setBadgeDisplayRule( new MPBadgeDisplayRule.Builder( userRule.getBadgeDisplayRule() ).setFillColor( fillColor ).build() ).build() );
        // Validates the resolved value, which comes from the default or parent rule when fillColor
        // is null.
        validateBadgeFillColor();
    }

    public void setBadgePosition( MPBadgePosition badgePosition ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setBadgeDisplayRule( new MPBadgeDisplayRule.Builder( userRule.getBadgeDisplayRule() ).setBadgePosition( badgePosition ).build() ).build() );
    }

    /**
     * Set the Badge radius
     * If set this values get preference over all other set values
     *
     * @param radius Value to use.
     */
    public void setBadgeRadius( Integer radius ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setBadgeDisplayRule( new MPBadgeDisplayRule.Builder( userRule.getBadgeDisplayRule() ).setRadius( radius ).build() ).build() );
        validateBadgeRadius();
    }

    /**
     * Sets the Badge scale.
     * @param scale The value to scale with.
     */
    public void setBadgeScale( Float scale ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setBadgeDisplayRule( new MPBadgeDisplayRule.Builder( userRule.getBadgeDisplayRule() ).setScale( scale ).build() ).build() );
        validateBadgeScale();
    }

    /**
     * Set the Badge stroke Color.
     * If set this values get preference over all other set values.
     *
     * @param strokeColor Hex string of color or CSS color
     */
    public void setBadgeStrokeColor( String strokeColor ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setBadgeDisplayRule( new MPBadgeDisplayRule.Builder( userRule.getBadgeDisplayRule() ).setStrokeColor( strokeColor ).build() ).build() );
        validateBadgeStrokeColor();
    }

    /**
     * Set the Badge stroke Width
     * If set this values get preference over all other set values.
     *
     * @param strokeWidth Stroke Width value
     */
    public void setBadgeStrokeWidth( Float strokeWidth ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setBadgeDisplayRule( new MPBadgeDisplayRule.Builder( userRule.getBadgeDisplayRule() ).setStrokeWidth( strokeWidth ).build() ).build() );
        validateBadgeStrokeWidth();
    }

    /**
     * Set the Badge visibility
     * If set this values get preference over all other set values.
     *
     * @param visible Boolean toggle
     */
    public void setBadgeVisible( Boolean visible ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setBadgeDisplayRule( new MPBadgeDisplayRule.Builder( userRule.getBadgeDisplayRule() ).setVisible( visible ).build() ).build() );
    }

    /**
     * Set the Badge minimum zoom range
     * If set this values get preference over all other set values.
     *
     * @param zoomFrom Minimum zoom value, inclusive
     */
    public void setBadgeZoomFrom( Float zoomFrom ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setBadgeDisplayRule( new MPBadgeDisplayRule.Builder( userRule.getBadgeDisplayRule() ).setZoomFrom( zoomFrom ).build() ).build() );
        validateBadgeZoom();
    }

    /**
     * Set the Badge maximum zoom range
     * If set this values get preference over all other set values.
     *
     * @param zoomTo Maximum zoom value, inclusive
     */
    public void setBadgeZoomTo( Float zoomTo ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setBadgeDisplayRule( new MPBadgeDisplayRule.Builder( userRule.getBadgeDisplayRule() ).setZoomTo( zoomTo ).build() ).build() );
        validateBadgeZoom();
    }

    /**
     * Set the Extrusion Color.
     * If set this values get preference over all other set values.
     *
     * @param color Hex string of color or CSS color
     */
    public void setExtrusionColor( String color ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setExtrusionDisplayRule( new ExtrusionStyle2.ExtrusionStyleBuilder( userRule.getExtrusionDisplayRule() ).setColor( color ).build() ).build() );
        validateExtrusionColor();
    }

    /**
     * Set the Extrusion Height value
     * If set this values get preference over all other set values.
     *
     * @param height Height value
     */
    public void setExtrusionHeight( Float height ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setExtrusionDisplayRule( new ExtrusionStyle2.ExtrusionStyleBuilder( userRule.getExtrusionDisplayRule() ).setHeight( height ).build() ).build() );
        validateExtrusionHeight();
    }

    /**
     * Set the Extrusion lightness factor
     * If set this values get preference over all other set values.
     *
     * @param lightnessFactor LightnessFactor value in the range -1.0 and 1.0
     */
    public void setExtrusionLightnessFactor( Float lightnessFactor ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setExtrusionDisplayRule( new ExtrusionStyle2.ExtrusionStyleBuilder( userRule.getExtrusionDisplayRule() ).setLightnessFactor( lightnessFactor ).build() ).build() );
        validateExtrusionLightnessFactor();
    }

    /**
     * Set the Extrusion visibility
     * If set this values get preference over all other set values.
     *
     * @param visible Visible boolean toggle
     */
    public void setExtrusionVisible( Boolean visible ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setExtrusionDisplayRule( new ExtrusionStyle2.ExtrusionStyleBuilder( userRule.getExtrusionDisplayRule() ).setVisible( visible ).build() ).build() );
    }

    /**
     * Set the Extrusion Zoom From value
     * If set this values get preference over all other set values.
     *
     * @param zoomFrom ZoomFrom value inclusive
     */
    public void setExtrusionZoomFrom( Float zoomFrom ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setExtrusionDisplayRule( new ExtrusionStyle2.ExtrusionStyleBuilder( userRule.getExtrusionDisplayRule() ).setZoomFrom( zoomFrom ).build() ).build() );
        validateExtrusionZoom();
    }

    /**
     * Set the Extrusion Zoom To value
     * If set this values get preference over all other set values.
     *
     * @param zoomTo ZoomTo value inclusive
     */
    public void setExtrusionZoomTo( Float zoomTo ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setExtrusionDisplayRule( new ExtrusionStyle2.ExtrusionStyleBuilder( userRule.getExtrusionDisplayRule() ).setZoomTo( zoomTo ).build() ).build() );
        validateExtrusionZoom();
    }

    /**
     * Set the Icon url value
     * If set this values get preference over all other set values.
     *
     * @param url String value holding the url of the remote image
     */
    public void setIcon( String url ) {
        // A null url clears the user value, so the icon falls back to the default or parent URL.
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setIcon( url ).build() );
        // Replaces any bitmap, resource or drawable source, since the new source is built from the
        // resolved URL.
        this.iconSource = new IconSource( getIconUrl() );
        loadIcon();
    }

    /**
     * Set the Icon placement value.
     * If set this values get preference over all other set values.
     *
     * @param placement The icon placement value
     */
    public void setIconPlacement( MPIconPlacement placement ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setIconPlacement( placement ).build() );
    }

    /**
     * Set the Icon scale value
     * If set this values get preference over all other set values.
     *
     * @param scale Scale of the icon
     */
    public void setIconScale( Float scale ) {
        // The scale is applied when the icon is cached, so the icon is loaded again.
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setIconScale( scale ).build() );
        // A source is created only when none exists. An existing bitmap, resource or drawable
        // source is kept and loaded again with the new scale.
        if ( this.iconSource == null && getIconUrl() != null ) {
            this.iconSource = new IconSource( getIconUrl() );
        }
        loadIcon();
    }

    /**
     * Set the Icon size value
     * If set this values get preference over all other set values.
     *
     * @param width Icon width
     * @param height Icon height
     */
    public void setIconSize( int width, int height ) {
        // Width and height are in dp; getIconWidth and getIconHeight convert them to pixels when
        // loading.
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setImageSize( new MPIconSize( width, height ) ).build() );
        if ( this.iconSource == null && getIconUrl() != null ) {
            this.iconSource = new IconSource( getIconUrl() );
        }
        // Must follow updateRule, because loadIcon reads the new size through getIconSize.
        loadIcon();
        // Runs after the load starts. The width and height checks are skipped while no icon path
        // is cached.
        validateIconHeight();
        validateIconWidth();
    }

    /**
     * Set icon visibility<br/>
     * This property does not hide the icon if zoom level is outside of min/max boundaries.
     *
     * @param visible True or false.
     */
    public void setIconVisible( Boolean visible ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setIconVisible( visible ).build() );
        validateIconVisible();
    }

    /**
     * Set the Text value
     * If set this values get preference over all other set values.
     *
     * @param label The Text string value
     */
    public void setLabel( String label ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabel( label ).build() );
    }

    /**
     * Set the Label Maximum Width property
     * If set this values get preference over all other set values.
     *
     * @param maxWidth LabelMaxWidth integer value
     */
    public void setLabelMaxWidth( Integer maxWidth ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelMaxWidth( maxWidth ).build() );
        validateLabelMaxWidth();
    }

    /**
     * Set the bearing of the rendered label associated with this rule
     * This property is specified in float values between 0 and 360.
     *
     * @param bearing Float value indicating the label bearing in degrees
     */
    public void setLabelStyleBearing( Float bearing ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelStyleDisplayRule( new  MPLabelStyleDisplayRule.Builder( userRule.getLabelStyleDisplayRule() ).setBearing( bearing ).build() ).build() );
        validateLabelStyleBearing();
    }

    /**
     * Set the LabelStyle Graphic object
     * If set this values get preference over all other set values.
     *
     * @param graphic MPLabelGraphic object
     */
    public void setLabelStyleGraphic( MPLabelGraphic graphic ) {
        // The current graphic is the resolved one and may belong to the default or parent rule.
        // The listener is moved from it to the new graphic, so only one graphic triggers reloads
        // for this rule.
        MPLabelGraphic currentGraphic = getLabelStyleGraphic();
        if ( currentGraphic != null ) {
            currentGraphic.removeImageChangedListener( graphicChangedListener );
        }

        if ( graphic != null ) {
            graphic.addImageChangedListener( graphicChangedListener );
        }

        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelStyleDisplayRule( new MPLabelStyleDisplayRule.Builder( userRule.getLabelStyleDisplayRule() ).setGraphic( graphic ).build() ).build() );
        // Must follow updateRule, because it fetches the background image of the resolved graphic.
        // If graphic is null, the default or parent graphic shows through and is the one fetched.
        loadLabelGraphic();
        validateLabelStyleGraphic();
    }

    /**
     * Set the LabelStyle HaloBlur value
     * If set this values get preference over all other set values.
     *
     * @param haloBlur LabelStyle HaloBlur integer value
     */
    public void setLabelStyleHaloBlur( Integer haloBlur ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelStyleDisplayRule( new MPLabelStyleDisplayRule.Builder( userRule.getLabelStyleDisplayRule() ).setHaloBlur( haloBlur ).build() ).build() );
        validateLabelStyleHaloBlur();
    }

    /**
     * Set the LabelStyle HaloColor property
     * If set this values get preference over all other set values.
     *
     * @param haloColor LabelStyle HaloColor string
     */
    public void setLabelStyleHaloColor( String haloColor ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelStyleDisplayRule( new MPLabelStyleDisplayRule.Builder( userRule.getLabelStyleDisplayRule() ).setHaloColor( haloColor ).build() ).build() );
        validateLabelStyleHaloColor();
    }

    /**
     * Set the LabelStyle HaloWidth property
     * If set this values get preference over all other set values.
     *
     * @param haloWidth LabelStyle HaloWidth integer value
     */
    public void setLabelStyleHaloWidth( Integer haloWidth ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelStyleDisplayRule( new MPLabelStyleDisplayRule.Builder( userRule.getLabelStyleDisplayRule() ).setHaloWidth( haloWidth ).build() ).build() );
        validateLabelStyleHaloWidth();
    }

    public void setLabelStylePosition( MPLabelPosition position ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelStyleDisplayRule( new MPLabelStyleDisplayRule.Builder( userRule.getLabelStyleDisplayRule() ).setPosition( position ).build() ).build() );
    }

    /**
     * Set the LabelStyle TextColor property
     * If set this values get preference over all other set values.
     *
     * @param textColor LabelStyle TextColor string value
     */
    public void setLabelStyleTextColor( String textColor ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelStyleDisplayRule( new MPLabelStyleDisplayRule.Builder( userRule.getLabelStyleDisplayRule() ).setTextColor( textColor ).build() ).build() );
        validateLabelStyleTextColor();
    }

    /**
     * Set the LabelStyle TextOpacity property
     * If set this values get preference over all other set values.
     *
     * @param textOpacity LabelStyle TextOpacity float value in the range 0 to 1
     */
    public void setLabelStyleTextOpacity( Float textOpacity ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelStyleDisplayRule( new MPLabelStyleDisplayRule.Builder( userRule.getLabelStyleDisplayRule() ).setTextOpacity( textOpacity ).build() ).build() );
        validateLabelStyleTextOpacity();
    }

    /**
     * Set the LabelStyle TextSize property
     * If set this values get preference over all other set values.
     *
     * @param textSize LabelStyle TextSize integer value
     */
    public void setLabelStyleTextSize( Integer textSize ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelStyleDisplayRule( new MPLabelStyleDisplayRule.Builder( userRule.getLabelStyleDisplayRule() ).setTextSize( textSize ).build() ).build() );
    }

    /**
     * Set the Label Type used by the label renderer
     * If set this values get preference over all other set values.
     *
     * @param type LabelType enumeration value
     */
    public void setLabelType( MPLabelType type ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelType( type ).build() );
    }

    /**
     * Set the Label visibility
     * If set this values get preference over all other set values.
     *
     * @param visible Visible boolean toggle
     */
    public void setLabelVisible( Boolean visible ) {
            updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelVisible( visible ).build() );
    }

    /**
     * Set the Label minimum Zoom range
     * If set this values get preference over all other set values.
     *
     * @param zoomFrom ZoomFrom inclusive value
     */
    public void setLabelZoomFrom( Float zoomFrom ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelZoomFrom( zoomFrom ).build() );
        validateLabelZoom();
    }

    /**
     * Set the Label maximum Zoom range
     * If set this values get preference over all other set values.
     *
     * @param zoomTo ZoomTo inclusive value
     */
    public void setLabelZoomTo( Float zoomTo ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setLabelZoomTo( zoomTo ).build() );
        validateLabelZoom();
    }

    /**
     * Set the 2D model bearing in degrees
     * The accepted range is any value 0<=bearing<=360
     * If set this values get preference over all other set values.
     *
     * @param bearing The value to set
     */
    public void setModel2DBearing( Double bearing ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel2DDisplayRule( new ModelFootprint.ModelFootprintBuilder( userRule.getModel2DDisplayRule() ).setBearing( bearing ).build() ).build() );
        validateModel2DBearing();
    }

    /**
     * Set the 2D model height in meters
     * If set this values get preference over all other set values.
     *
     * @param heightMeters the value to set
     */
    public void setModel2DHeightMeters( Double heightMeters ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel2DDisplayRule( new ModelFootprint.ModelFootprintBuilder( userRule.getModel2DDisplayRule() ).setHeightMeters( heightMeters ).build() ).build() );
        validateModel2DHeight();
    }

    /**
     * Set the Model2D model resource URI.
     * If set this values get preference over all other set values.
     *
     * @param model The value to set
     */
    public void setModel2DModel( String model ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel2DDisplayRule( new ModelFootprint.ModelFootprintBuilder( userRule.getModel2DDisplayRule() ).setModel( model ).build() ).build() );
        // Must follow updateRule, because loadModel2D reads the resolved model, width and height.
        // It starts nothing unless both sizes are above zero.
        loadModel2D();
        validateModel2DModel();
    }

    /**
     * Set the 2D model visibility
     * If set this values get preference over all other set values.
     *
     * @param visible The value to set
     */
    public void setModel2DVisible( Boolean visible ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel2DDisplayRule( new ModelFootprint.ModelFootprintBuilder( userRule.getModel2DDisplayRule() ).setVisible( visible ).build() ).build() );
    }

    /**
     * Set the 2D model width in meters
     * If set this values get preference over all other set values.
     *
     * @param widthMeters The value to set
     */
    public void setModel2DWidthMeters( Double widthMeters ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel2DDisplayRule( new ModelFootprint.ModelFootprintBuilder( userRule.getModel2DDisplayRule() ).setWidthMeters( widthMeters ).build() ).build() );
        validateModel2DWidth();
    }

    /**
     * Set the 2D model zoomfrom
     * If set this values get preference over all other set values.
     *
     * @param zoomFrom The value to set
     */
    public void setModel2DZoomFrom( Float zoomFrom ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel2DDisplayRule( new ModelFootprint.ModelFootprintBuilder( userRule.getModel2DDisplayRule() ).setZoomFrom( zoomFrom ).build() ).build() );
        validateModel2DZoom();
    }

    /**
     * Set the 2D model zoomto
     * If set this values get preference over all other set values.
     *
     * @param zoomTo The value to set
     */
    public void setModel2DZoomTo( Float zoomTo ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel2DDisplayRule( new ModelFootprint.ModelFootprintBuilder( userRule.getModel2DDisplayRule() ).setZoomTo( zoomTo ).build() ).build() );
        validateModel2DZoom();
    }

    /**
     * Set the 3D model resource.
     * If set this values get preference over all other set values.
     *
     * @param model The value to set
     */
    public void setModel3DModel( String model ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel3DDisplayRule( new ModelStyle.ModelStyleBuilder( userRule.getModel3DDisplayRule() ).setModel( model ).build() ).build() );
        // Must follow updateRule, because loadModel3D reads the resolved model.
        loadModel3D();
        validateModel3DModelUri();
    }

    /**
     * Set the 3D model rotation X value
     * If set this values get preference over all other set values.
     *
     * @param rotationX The value to set
     */
    public void setModel3DRotationX( Float rotationX ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel3DDisplayRule( new ModelStyle.ModelStyleBuilder( userRule.getModel3DDisplayRule() ).setRotationX( rotationX ).build() ).build() );
        validateModel3DRotationX();
    }

    /**
     * Set the 3D model rotation Y value
     * If set this values get preference over all other set values.
     *
     * @param rotationY The value to set
     */
    public void setModel3DRotationY( Float rotationY ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel3DDisplayRule( new ModelStyle.ModelStyleBuilder( userRule.getModel3DDisplayRule() ).setRotationY( rotationY ).build() ).build() );
        validateModel3DRotationY();
    }

    /**
     * Set the 3D model rotation Z value
     * If set this values get preference over all other set values.
     *
     * @param rotationZ The value to set
     */
    public void setModel3DRotationZ( Float rotationZ ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel3DDisplayRule( new ModelStyle.ModelStyleBuilder( userRule.getModel3DDisplayRule() ).setRotationZ( rotationZ ).build() ).build() );
        validateModel3DRotationZ();
    }

    /**
     * Set the 3D model scale factor
     * If set this values get preference over all other set values.
     *
     * @param scale The value to set
     */
    public void setModel3DScale( Float scale ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel3DDisplayRule( new ModelStyle.ModelStyleBuilder( userRule.getModel3DDisplayRule() ).setScale( scale ).build() ).build() );
        validateModel3DScale();
    }

    /**
     * Set the 3D model visibility
     * If set this values get preference over all other set values.
     *
     * @param visible The value to set
     */
    public void setModel3DVisible( Boolean visible ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel3DDisplayRule( new ModelStyle.ModelStyleBuilder( userRule.getModel3DDisplayRule() ).setVisible( visible ).build() ).build() );
    }

    /**
     * Set the 3D model zoomfrom
     * If set this values get preference over all other set values.
     *
     * @param zoomFrom The value to set
     */
    public void setModel3DZoomFrom( Float zoomFrom ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel3DDisplayRule( new ModelStyle.ModelStyleBuilder( userRule.getModel3DDisplayRule() ).setZoomFrom( zoomFrom ).build() ).build() );
        validateModel3DZoom();
    }

    /**
     * Set the 3D model zoomto
     * If set this values get preference over all other set values.
     *
     * @param zoomTo The value to set
     */
    public void setModel3DZoomTo( Float zoomTo ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setModel3DDisplayRule( new ModelStyle.ModelStyleBuilder( userRule.getModel3DDisplayRule() ).setZoomTo( zoomTo ).build() ).build() );
        validateModel3DZoom();
    }

    /**
     * Set the polygon fill color. Supports hexadecimal strings and CSS color strings
     * If set this values get preference over all other set values.
     *
     * @param fillColor The value to set
     */
    public void setPolygonFillColor( String fillColor ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setPolygonDisplayRule( new PolygonStyle.Builder( userRule.getPolygonDisplayRule() ).setFillColor( fillColor ).build() ).build() );
        validatePolygonFillColor();
    }

    /**
     * Set the polygon fill opacity
     * The fill opacity is specified as a float ranging form 0 to 1, inclusive
     * If set this values get preference over all other set values.
     *
     * @param fillOpacity The value to set
     */
    public void setPolygonFillOpacity( Float fillOpacity ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setPolygonDisplayRule( new PolygonStyle.Builder( userRule.getPolygonDisplayRule() ).setFillOpacity( fillOpacity ).build() ).build() );
        validatePolygonFillOpacity();
    }

    /**
     * Set the polygon lightness factor
     * The minimum value is 0.0f
     * If set this values get preference over all other set values.
     *
     * @param lightnessFactor The value to set
     */
    public void setPolygonLightnessFactor( Float lightnessFactor ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setPolygonDisplayRule( new PolygonStyle.Builder( userRule.getPolygonDisplayRule() ).setLightnessFactor( lightnessFactor ).build() ).build() );
        validatePolygonLightnessFactor();
    }

    /**
     * Set the polygon stroke color. Supports hexadecimal strings and CSS color strings
     * If set this values get preference over all other set values.
     *
     * @param strokeColor The value to set
     */
    public void setPolygonStrokeColor( String strokeColor ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setPolygonDisplayRule( new PolygonStyle.Builder( userRule.getPolygonDisplayRule() ).setStrokeColor( strokeColor ).build() ).build() );
        validatePolygonStrokeColor();
    }

    /**
     * Set the polygon stroke opacity
     * The stroke opacity is specified as a float ranging form 0 to 1, inclusive
     * If set this values get preference over all other set values.
     *
     * @param strokeOpacity The value to set
     */
    public void setPolygonStrokeOpacity( Float strokeOpacity ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setPolygonDisplayRule( new PolygonStyle.Builder( userRule.getPolygonDisplayRule() ).setStrokeOpacity( strokeOpacity ).build() ).build() );
        validatePolygonStrokeOpacity();
    }

    /**
     * Set the polygon stroke width
     * The minimum value is 0.0f
     * If set this values get preference over all other set values.
     *
     * @param strokeWidth The value to set
     */
    public void setPolygonStrokeWidth( Float strokeWidth ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setPolygonDisplayRule( new PolygonStyle.Builder( userRule.getPolygonDisplayRule() ).setStrokeWidth( strokeWidth ).build() ).build() );
        validatePolygonStrokeWidth();
    }

    /**
     * Set the polygon visibility
     * If set this values get preference over all other set values.
     *
     * @param visible The value to set
     */
    public void setPolygonVisible( Boolean visible ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setPolygonDisplayRule( new PolygonStyle.Builder( userRule.getPolygonDisplayRule() ).setVisible( visible ).build() ).build() );
    }

    /**
     * Set the polygon zoomfrom
     * If set this values get preference over all other set values.
     *
     * @param zoomFrom The value to set
     */
    public void setPolygonZoomFrom( Float zoomFrom ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setPolygonDisplayRule( new PolygonStyle.Builder( userRule.getPolygonDisplayRule() ).setZoomFrom( zoomFrom ).build() ).build() );
        validatePolygonZoom();
    }

    /**
     * Set the polygon zoomto
     * If set this values get preference over all other set values.
     *
     * @param zoomTo The value to set
     */
    public void setPolygonZoomTo( Float zoomTo ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setPolygonDisplayRule( new PolygonStyle.Builder( userRule.getPolygonDisplayRule() ).setZoomTo( zoomTo ).build() ).build() );
        validatePolygonZoom();
    }

    /**
     * Set the display rule visibility
     * If set this values get preference over all other set values.
     *
     * @param visible The value to set
     */
    public void setVisible( Boolean visible ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setVisible( visible ).build() );
    }

    /**
     * Set the wall color. Supports hexadecimal strings and CSS color strings
     * If set this values get preference over all other set values.
     *
     * @param color The value to set
     */
    public void setWallColor( String color ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setWallDisplayRule( new ExtrusionStyle.Builder( userRule.getWallDisplayRule() ).setColor( color ).build() ).build() );
        validateWallColor();
    }

    /**
     * Set the wall height
     * The minimum height is 0.0f
     * If set this values get preference over all other set values.
     *
     * @param height The value to set
     */
    public void setWallHeight( Float height ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setWallDisplayRule( new ExtrusionStyle.Builder( userRule.getWallDisplayRule() ).setHeight( height ).build() ).build() );
        validateWallHeight();
    }

    /**
     * Set the wall lightness factor
     * The minimum value is 0.0f
     * If set this values get preference over all other set values.
     *
     * @param lightnessFactor The value to set
     */
    public void setWallLightnessFactor( Float lightnessFactor ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setWallDisplayRule( new ExtrusionStyle.Builder( userRule.getWallDisplayRule() ).setLightnessFactor( lightnessFactor ).build() ).build() );
        validateWallLightnessFactor();
    }

    /**
     * Set the wall visibility
     * If set this values get preference over all other set values.
     *
     * @param visible The value to set
     */
    public void setWallVisible( Boolean visible ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setWallDisplayRule( new ExtrusionStyle.Builder( userRule.getWallDisplayRule() ).setVisible( visible ).build() ).build() );
    }

    /**
     * Set the wall zoomfrom
     * If set this values get preference over all other set values.
     *
     * @param zoomFrom The value to set
     */
    public void setWallZoomFrom( Float zoomFrom ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setWallDisplayRule( new ExtrusionStyle.Builder( userRule.getWallDisplayRule() ).setZoomFrom( zoomFrom ).build() ).build() );
        validateWallZoom();
    }

    /**
     * Set the wall zoomto
     * If set this values get preference over all other set values.
     *
     * @param zoomTo The value to set
     */
    public void setWallZoomTo( Float zoomTo ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setWallDisplayRule( new ExtrusionStyle.Builder( userRule.getWallDisplayRule() ).setZoomTo( zoomTo ).build() ).build() );
        validateWallZoom();
    }

    /**
     * Set the display rule zoom from.
     * If set this value get preference over all other set values.
     *
     * @param zoomFrom The value to set
     */
    public void setZoomFrom( Float zoomFrom ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setZoomFrom( zoomFrom ).build() );
        validateZoom();
    }

    /**
     * Set the display rule zoom to.
     * If set this value get preference over all other set values.
     *
     * @param zoomTo The value to set
     */
    public void setZoomTo( Float zoomTo ) {
        updateRule( new MPImmutableDisplayRule.Builder( userRule ).setZoomTo( zoomTo ).build() );
        validateZoom();
    }

    /**
     * Indicates whether the stored properties validation is correct.<br/><br/>
     * Note that this method does not validate external resources such as icons and labelstyle graphics.
     *
     * @return True or false.
     */
    @Override
    public boolean isValid() {
        // Returns false if any check fails. All checks still run, so every failure is logged, not
        // only the first.
        return validateAll();
    }

    /**
     * Returns the specified or default badge fill color value
     * The fill color can be specified as HTML color or as a Hex color value
     * (e.g. HTML "blue" or "#3498DB").
     * @return The badge fill color
     */
    @Override
    public String getBadgeFillColor() {
        // Lookup order for every getter: user value, then default rule, then parent rule. The
        // first non-null value wins, and null is returned when no level sets it.
        if ( this.userRule.getBadgeFillColor() != null ) {
            return this.userRule.getBadgeFillColor();
        }
        else if ( this.defaultRule.getBadgeFillColor() != null ) {
            return defaultRule.getBadgeFillColor();
        }
        else if ( hasParentRule() ) {
            // Most badge getters reject a null from the parent with NullPointerException instead
            // of returning it. The render and validation checks catch that and treat the value as
            // unset.
            return Objects.requireNonNull( parentRef.get().getBadgeFillColor() );
        }
        else return null;
    }

    @Override
    public MPBadgePosition getBadgePosition() {
        if ( this.userRule.getBadgePosition() != null ) {
            return this.userRule.getBadgePosition();
        }
        else if ( this.defaultRule.getBadgePosition() != null ) {
            return this.defaultRule.getBadgePosition();
        }
        else if ( hasParentRule() ) {
            return Objects.requireNonNull( parentRef.get().getBadgePosition() );
        }
        else return null;
    }

    /**
     * Returns the specified or default badge radius value
     * @return The badge radius
     */
    @Override
    public Integer getBadgeRadius() {
        if ( this.userRule.getBadgeRadius() != null ) {
            return this.userRule.getBadgeRadius();
        }
        else if ( this.defaultRule.getBadgeRadius() != null ) {
            return this.defaultRule.getBadgeRadius();
        }
        else if ( hasParentRule() ) {
            return Objects.requireNonNull( this.parentRef.get().getBadgeRadius() );
        }
        else return null;
    }

    /**
     * Returns the specified or default Badge Scaling value
     * @return The badge scaling
     */
    @Override
    public Float getBadgeScale() {
        if ( this.userRule.getBadgeScale() != null ) {
            return this.userRule.getBadgeScale();
        }
        else if ( this.defaultRule.getBadgeScale() != null ) {
            return this.defaultRule.getBadgeScale();
        }
        else if ( hasParentRule() ) {
            return Objects.requireNonNull( this.parentRef.get().getBadgeScale() );
        }
        else return null;
    }

    /**
     * Returns the specified or default badge stroke color value
     * The stroke color can be specified as HTML color or as a Hex color value
     * (e.g. HTML "blue" or "#3498DB").
     * @return The badge stroke color
     */
    @Override
    public String getBadgeStrokeColor() {
        if ( this.userRule.getBadgeStrokeColor() != null ) {
            return this.userRule.getBadgeStrokeColor();
        }
        else if ( this.defaultRule.getBadgeStrokeColor() != null ) {
            return this.defaultRule.getBadgeStrokeColor();
        }
        else if ( hasParentRule() ) {
            return Objects.requireNonNull( this.parentRef.get().getBadgeStrokeColor() );
        }
        else return null;
    }

    /**
     * Returns the specified or default badge stroke width value
     * @return The badge stroke width
     */
    @Override
    public Float getBadgeStrokeWidth() {
        if ( this.userRule.getBadgeStrokeWidth() != null ) {
            return this.userRule.getBadgeStrokeWidth();
        }
        else if ( this.defaultRule.getBadgeStrokeWidth() != null ) {
            return this.defaultRule.getBadgeStrokeWidth();
        }
        else if ( hasParentRule() ) {
            return Objects.requireNonNull( this.parentRef.get().getBadgeStrokeWidth() );
        }
        else return null;
    }

    /**
     * Returns the specified or default badge minimum zoom value
     * @return The lowest zoom level at which the badge is rendered
     */
    @Override
    public Float getBadgeZoomFrom() {
        if ( this.userRule.getBadgeZoomFrom() != null ) {
            return this.userRule.getBadgeZoomFrom();
        }
        else if ( this.defaultRule.getBadgeZoomFrom() != null ) {
            return this.defaultRule.getBadgeZoomFrom();
        }
        else if ( hasParentRule() ) {
            // Unlike the other badge getters, this returns the parent's value as is, including
            // null.
            return this.parentRef.get().getBadgeZoomFrom();
        }
        else return null;
    }

    /**
     * Returns the specified or default badge maximum zoom value
     * @return The highest zoom level at which the badge is rendered
     */
    @Override
    public Float getBadgeZoomTo() {
        if ( this.userRule.getBadgeZoomTo() != null ) {
            return this.userRule.getBadgeZoomTo();
        }
        else if ( this.defaultRule.getBadgeZoomTo() != null ) {
            return this.defaultRule.getBadgeZoomTo();
        }
        else if ( hasParentRule() ) {
            return Objects.requireNonNull( this.parentRef.get().getBadgeZoomTo() );
        }
        else return null;
    }

    /**
     * Returns the specified or default extrusion color value
     * The color can be specified as HTML color or as a Hex color value
     * (e.g. HTML "blue" or "#3498DB").
     * @return Extrusion color string
     */
    @Override
    public String getExtrusionColor() {
        if ( this.userRule.getExtrusionColor() != null ) {
            return this.userRule.getExtrusionColor();
        }
        else if ( this.defaultRule.getExtrusionColor() != null ) {
            return this.defaultRule.getExtrusionColor();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getExtrusionColor();
        }
        else return null;
    }

    /**
     * Returns the specified or default extrusion height value
     * @return Extrusion height value
     */
    @Override
    public Float getExtrusionHeight() {
        if ( this.userRule.getExtrusionHeight() != null ) {
            return this.userRule.getExtrusionHeight();
        }
        else if ( this.defaultRule.getExtrusionHeight() != null ) {
            return this.defaultRule.getExtrusionHeight();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getExtrusionHeight();
        }
        else return null;
    }

    /**
     * Returns the specified or default extrusion lightness factor
     * @return Extrusion lightness factor in the range -1.0f and 1.0f
     */
    @Override
    public Float getExtrusionLightnessFactor() {
        if ( this.userRule.getExtrusionLightnessFactor() != null ) {
            return this.userRule.getExtrusionLightnessFactor();
        }
        else if ( this.defaultRule.getExtrusionLightnessFactor() != null ) {
            return this.defaultRule.getExtrusionLightnessFactor();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getExtrusionLightnessFactor();
        }
        else return null;
    }

    /**
     * Returns the specified or default extrusion minimum zoom value
     * @return The lowest zoom level at which the extrusion is rendered
     */
    @Override
    public Float getExtrusionZoomFrom() {
        if ( this.userRule.getExtrusionZoomFrom() != null ) {
            return this.userRule.getExtrusionZoomFrom();
        }
        else if ( this.defaultRule.getExtrusionZoomFrom() != null ) {
            return this.defaultRule.getExtrusionZoomFrom();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getExtrusionZoomFrom();
        }
        else return null;
    }

    /**
     * Returns the specified or default extrusion maximum zoom value
     * @return The highest zoom level at which the extrusion is rendered
     */
    @Override
    public Float getExtrusionZoomTo() {
        if ( this.userRule.getExtrusionZoomTo() != null ) {
            return this.userRule.getExtrusionZoomTo();
        }
        else if ( this.defaultRule.getExtrusionZoomTo() != null ) {
            return this.defaultRule.getExtrusionZoomTo();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getExtrusionZoomTo();
        }
        else return null;
    }

    /**
     * Only one listener can wait. A second call made while no icon path is cached replaces the
     * first listener, which is then never called.
     */
    public void getIconAsync( OnResultAndDataReadyListener<Bitmap> listener ) {
        // The empty check and the store happen under LOCK, so they cannot interleave with
        // onIconReady, which sets the path and replays the listener under the same lock.
        synchronized ( LOCK ) {
            if ( !hasIconPath() ) {
                this.pendingIconListener =  listener;
                return;
            }
        }

        // Runs outside LOCK, so the repository is not called while this thread holds the monitor
        // shared by every rule.
        IconRepository.getInstance().getIconAsync( iconPath, ( result, error ) -> notifyIconResult( listener, result, error ) );
    }

    /**
     * Returns the specified or default iconPlacement value
     * @return The icon placement
     */
    @Override
    public MPIconPlacement getIconPlacement() {
        if ( this.userRule.getIconPlacement() != null ) {
            return this.userRule.getIconPlacement();
        }
        else if ( this.defaultRule.getIconPlacement() != null ) {
            return this.defaultRule.getIconPlacement();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getIconPlacement();
        }
        else return null;
    }

    /**
     * Returns the specified or default icon-scale value
     * @return Scale of the icon
     */
    @Override
    public Float getIconScale() {
        if ( this.userRule.getIconScale() != null ) {
            return this.userRule.getIconScale();
        }
        else if ( this.defaultRule.getIconScale() != null ) {
            return this.defaultRule.getIconScale();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getIconScale();
        }
        else return null;
    }

    /**
     * Returns the specified or default icon-size value
     * The argument can be specified as width and height using a MPIconSize object.
     * @return Size of the icon.
     */
    @Override
    public MPIconSize getIconSize() {
        if ( this.userRule.getIconSize() != null ) {
            return this.userRule.getIconSize();
        }
        else if ( this.defaultRule.getIconSize() != null ) {
            return this.defaultRule.getIconSize();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getIconSize();
        }
        else return null;
    }

    /**
     * Returns the specified or default icon-url value
     * @return Url of the external image icon.
     */
    @Override
    public String getIconUrl() {
        if ( this.userRule.getIconUrl() != null ) {
            return this.userRule.getIconUrl();
        }
        else if ( this.defaultRule.getIconUrl() != null ) {
            return this.defaultRule.getIconUrl();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getIconUrl();
        }
        else return null;
    }

    /**
     * Returns the specified or default label text value
     * @return Label text
     */
    @Override
    public String getLabel() {
        if ( this.userRule.getLabel() != null ) {
            return this.userRule.getLabel();
        }
        else if ( this.defaultRule.getLabel() != null ) {
            return this.defaultRule.getLabel();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabel();
        }
        else return null;
    }

    /**
     * Returns the specified or default label max width value
     * @return Max-width for a label.
     */
    @Override
    public Integer getLabelMaxWidth() {
        if ( this.userRule.getLabelMaxWidth() != null ) {
            return this.userRule.getLabelMaxWidth();
        }
        else if ( this.defaultRule.getLabelMaxWidth() != null ) {
            return this.defaultRule.getLabelMaxWidth();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelMaxWidth();
        }
        else return null;
    }

    /**
     * Returns the bearing of the rendered label associated with this rule.
     * This property is specified in float values between 0 and 360.
     * @return Bearing of the rendered label associated with this rule, in degrees.
     */
    @Override
    public Float getLabelStyleBearing() {
        if ( this.userRule.getLabelStyleBearing() != null ) {
            return this.userRule.getLabelStyleBearing();
        }
        else if ( this.defaultRule.getLabelStyleBearing() != null ) {
            return this.defaultRule.getLabelStyleBearing();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelStyleBearing();
        }
        else return null;
    }

    /**
     * Returns the specified or default label style graphic
     * @return Graphic used for displaying the label.
     */
    @Override
    public MPLabelGraphic getLabelStyleGraphic() {
        if ( this.userRule.getLabelStyleGraphic() != null ) {
            return this.userRule.getLabelStyleGraphic();
        }
        else if ( this.defaultRule.getLabelStyleGraphic() != null ) {
            return this.defaultRule.getLabelStyleGraphic();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelStyleGraphic();
        }
        else return null;
    }

    /**
     * Returns the specified or default label style halo blur value
     * @return Blur applied to the label halo.
     */
    @Override
    public Integer getLabelStyleHaloBlur() {
        if ( this.userRule.getLabelStyleHaloBlur() != null ) {
            return this.userRule.getLabelStyleHaloBlur();
        }
        else if ( this.defaultRule.getLabelStyleHaloBlur() != null ) {
            return this.defaultRule.getLabelStyleHaloBlur();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelStyleHaloBlur();
        }
        else return null;
    }

    /**
     * Returns the specified or default label style halo color value
     * The halo color can be specified as HTML color or as a Hex color value
     * (e.g. HTML "blue" or "#3498DB").
     * @return Halo color of the label.
     */
    @Override
    public String getLabelStyleHaloColor() {
        if ( this.userRule.getLabelStyleHaloColor() != null ) {
            return this.userRule.getLabelStyleHaloColor();
        }
        else if ( this.defaultRule.getLabelStyleHaloColor() != null ) {
            return this.defaultRule.getLabelStyleHaloColor();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelStyleHaloColor();
        }
        else return null;
    }

    /**
     * Returns the specified or default label style halo width value
     * @return Halo width of the label.
     */
    @Override
    public Integer getLabelStyleHaloWidth() {
        if ( this.userRule.getLabelStyleHaloWidth() != null ) {
            return this.userRule.getLabelStyleHaloWidth();
        }
        else if ( this.defaultRule.getLabelStyleHaloWidth() != null ) {
            return this.defaultRule.getLabelStyleHaloWidth();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelStyleHaloWidth();
        }
        else return null;
    }

    @Override
    public MPLabelPosition getLabelStylePosition() {
        if ( this.userRule.getLabelStylePosition() != null ) {
            return this.userRule.getLabelStylePosition();
        }
        else if ( this.defaultRule.getLabelStylePosition() != null ) {
            return this.defaultRule.getLabelStylePosition();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelStylePosition();
        }
        else return null;
    }

    /**
     * Returns the specified or default label style text color value
     * The text color can be specified as HTML color or as a Hex color value
     * (e.g. HTML "blue" or "#3498DB").
     * @return Text color of the label.
     */
    @Override
    public String getLabelStyleTextColor() {
        if ( this.userRule.getLabelStyleTextColor() != null ) {
            return this.userRule.getLabelStyleTextColor();
        }
        else if ( this.defaultRule.getLabelStyleTextColor() != null ) {
            return this.defaultRule.getLabelStyleTextColor();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelStyleTextColor();
        }
        else return null;
    }

    /**
     * Returns the specified or default label style text transparency value
     * @return Transparency of label text. The value ranges from 0 to 1 (inclusive):
     * 0 is fully transparent, 1 is fully opaque.
     */
    @Override
    public Float getLabelStyleTextOpacity() {
        if ( this.userRule.getLabelStyleTextOpacity() != null ) {
            return this.userRule.getLabelStyleTextOpacity();
        }
        else if ( this.defaultRule.getLabelStyleTextOpacity() != null ) {
            return this.defaultRule.getLabelStyleTextOpacity();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelStyleTextOpacity();
        }
        else return null;
    }

    /**
     * Returns the specified or default label style text size value
     * @return Size for label text.
     */
    @Override
    public Integer getLabelStyleTextSize() {
        if ( this.userRule.getLabelStyleTextSize() != null ) {
            return this.userRule.getLabelStyleTextSize();
        }
        else if ( this.defaultRule.getLabelStyleTextSize() != null ) {
            return this.defaultRule.getLabelStyleTextSize();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelStyleTextSize();
        }
        else return null;
    }

    /**
     * Returns the specified or default label type value
     * @return The label type
     */
    @Override
    public MPLabelType getLabelType() {
        if ( this.userRule.getLabelType() != null ) {
            return this.userRule.getLabelType();
        }
        else if ( this.defaultRule.getLabelType() != null ) {
            return this.defaultRule.getLabelType();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelType();
        }
        else return null;
    }

    /**
     * Returns the specified or default label minimum zoom value
     * @return The lowest zoom level at which the label is rendered.
     */
    @Override
    public Float getLabelZoomFrom() {
        if ( this.userRule.getLabelZoomFrom() != null ) {
            return this.userRule.getLabelZoomFrom();
        }
        else if ( this.defaultRule.getLabelZoomFrom() != null ) {
            return this.defaultRule.getLabelZoomFrom();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelZoomFrom();
        }
        else return null;
    }

    /**
     * Returns the specified or default label maximum zoom value
     * @return The highest zoom level at which the label is rendered.
     */
    @Override
    public Float getLabelZoomTo() {
        if ( this.userRule.getLabelZoomTo() != null ) {
            return this.userRule.getLabelZoomTo();
        }
        else if ( this.defaultRule.getLabelZoomTo() != null ) {
            return this.defaultRule.getLabelZoomTo();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getLabelZoomTo();
        }
        else return null;
    }

    /**
     * Returns the specified or default 2D model bearing value
     * @return The 2D model bearing value, in degrees
     */
    @Override
    public Double getModel2DBearing() {
        if ( this.userRule.getModel2DBearing() != null ) {
            return this.userRule.getModel2DBearing();
        }
        else if ( this.defaultRule.getModel2DBearing() != null ) {
            return this.defaultRule.getModel2DBearing();
        }
        else if( hasParentRule() ) {
            return this.parentRef.get().getModel2DBearing();
        }
        else return null;
    }

    /**
     * Returns the specified or default 2D model height value in meters
     * @return The 2D model height value
     */
    @Override
    public Double getModel2DHeightMeters() {
        if ( this.userRule.getModel2DHeightMeters() != null ) {
            return this.userRule.getModel2DHeightMeters();
        }
        else if ( this.defaultRule.getModel2DHeightMeters() != null ) {
            return this.defaultRule.getModel2DHeightMeters();
        }
        else if( hasParentRule() ) {
            return this.parentRef.get().getModel2DHeightMeters();
        }
        else return null;
    }

    /**
     * Returns the specified or default 2D model resource name value
     * @return The 2D model resource name value
     */
    @Override
    public String getModel2DModel() {
        if ( this.userRule.getModel2DModel() != null ) {
            return this.userRule.getModel2DModel();
        }
        else if ( this.defaultRule.getModel2DModel() != null ) {
            return this.defaultRule.getModel2DModel();
        }
        else if( hasParentRule() ) {
            return this.parentRef.get().getModel2DModel();
        }
        else return null;
    }

    /**
     * Returns the specified or default 2D model width value in meters
     * @return The 2D model width value
     */
    @Override
    public Double getModel2DWidthMeters() {
        if ( this.userRule.getModel2DWidthMeters() != null ) {
            return this.userRule.getModel2DWidthMeters();
        }
        else if ( this.defaultRule.getModel2DWidthMeters() != null ) {
            return this.defaultRule.getModel2DWidthMeters();
        }
        else if( hasParentRule() ) {
            return this.parentRef.get().getModel2DWidthMeters();
        }
        else return null;
    }

    /**
     * Returns the specified or default 2D model zoomfrom value
     * @return The lowest zoom level at which the 2D model is rendered
     */
    @Override
    public Float getModel2DZoomFrom() {
        if ( this.userRule.getModel2DZoomFrom() != null ) {
            return this.userRule.getModel2DZoomFrom();
        }
        else if ( this.defaultRule.getModel2DZoomFrom() != null ) {
            return this.defaultRule.getModel2DZoomFrom();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getModel2DZoomFrom();
        }
        else return null;
    }

    /**
     * Returns the specified or default 2D model maximum zoom value
     * @return The highest zoom level at which the 2D model is rendered
     */
    @Override
    public Float getModel2DZoomTo() {
        if ( this.userRule.getModel2DZoomTo() != null ) {
            return this.userRule.getModel2DZoomTo();
        }
        else if ( this.defaultRule.getModel2DZoomTo() != null ) {
            return this.defaultRule.getModel2DZoomTo();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getModel2DZoomTo();
        }
        else return null;
    }

    /**
     * Returns the specified or default 3D model resource name value
     * @return The 3D model resource name value
     */
    @Override
    public String getModel3DModel() {
        // Reads straight through getModel3DDisplayRule(), so both the user and default rules must
        // return a non-null 3D style or this throws NullPointerException. The same holds for the
        // other 3D model getters and for isModel3DVisible.
        if ( this.userRule.getModel3DDisplayRule().getModel() != null ) {
            return this.userRule.getModel3DDisplayRule().getModel();
        }
        else if ( this.defaultRule.getModel3DDisplayRule().getModel() != null ) {
            return this.defaultRule.getModel3DDisplayRule().getModel();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getModel3DModel();
        }
        else return null;
    }

    /**
     * Returns the specified or default 3D model X rotation value
     * @return The 3D model X rotation value
     */
    @Override
    public Float getModel3DRotationX() {
        if ( this.userRule.getModel3DDisplayRule().getRotationX() != null ) {
            return this.userRule.getModel3DDisplayRule().getRotationX();
        }
        else if ( this.defaultRule.getModel3DDisplayRule().getRotationX() != null ) {
            return this.defaultRule.getModel3DDisplayRule().getRotationX();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getModel3DRotationX();
        }
        else return null;
    }

    /**
     * Returns the specified or default 3D model Y rotation value
     * @return The 3D model Y rotation value
     */
    @Override
    public Float getModel3DRotationY() {
        if ( this.userRule.getModel3DDisplayRule().getRotationY() != null ) {
            return this.userRule.getModel3DDisplayRule().getRotationY();
        }
        else if ( this.defaultRule.getModel3DDisplayRule().getRotationY() != null ) {
            return this.defaultRule.getModel3DDisplayRule().getRotationY();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getModel3DRotationY();
        }
        else return null;
    }

    /**
     * Returns the specified or default 3D model Z rotation value
     * @return The 3D model Z rotation value
     */
    @Override
    public Float getModel3DRotationZ() {
        if ( this.userRule.getModel3DDisplayRule().getRotationZ() != null ) {
            return this.userRule.getModel3DDisplayRule().getRotationZ();
        }
        else if ( this.defaultRule.getModel3DDisplayRule().getRotationZ() != null ) {
            return this.defaultRule.getModel3DDisplayRule().getRotationZ();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getModel3DRotationZ();
        }
        else return null;
    }

    /**
     * Returns the specified or default 3D model scale value
     * @return The 3D model scale value
     */
    public Float getModel3DScale() {
        if ( this.userRule.getModel3DDisplayRule().getScale() != null ) {
            return this.userRule.getModel3DDisplayRule().getScale();
        }
        else if ( this.defaultRule.getModel3DDisplayRule().getScale() != null ) {
            return this.defaultRule.getModel3DDisplayRule().getScale();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getModel3DScale();
        }
        else return null;
    }

    /**
     * Returns the specified or default 3D model zoomfrom value
     * @return The lowest zoom level at which the 3D model is rendered
     */
    @Override
    public Float getModel3DZoomFrom() {
        if ( this.userRule.getModel3DDisplayRule().getZoomFrom() != null ) {
            return this.userRule.getModel3DDisplayRule().getZoomFrom();
        }
        else if ( this.defaultRule.getModel3DDisplayRule().getZoomFrom() != null ) {
            return this.defaultRule.getModel3DDisplayRule().getZoomFrom();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getModel3DZoomFrom();
        }
        else return null;
    }

    /**
     * Returns the specified or default 3D model maximum zoom value
     * @return The highest zoom level at which the 3D model is rendered
     */
    @Override
    public Float getModel3DZoomTo() {
        if ( this.userRule.getModel3DDisplayRule().getZoomTo() != null ) {
            return this.userRule.getModel3DDisplayRule().getZoomTo();
        }
        else if ( this.defaultRule.getModel3DDisplayRule().getZoomTo() != null ) {
            return this.defaultRule.getModel3DDisplayRule().getZoomTo();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getModel3DZoomTo();
        }
        else return null;
    }

    /**
     * Returns the specified or default polygon fill color value
     * @return Polygon fill color
     */
    @Override
    public String getPolygonFillColor() {
        if ( this.userRule.getPolygonFillColor() != null ) {
            return this.userRule.getPolygonFillColor();
        }
        else if ( this.defaultRule.getPolygonFillColor() != null ) {
            return this.defaultRule.getPolygonFillColor();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getPolygonFillColor();
        }
        else return null;
    }

    /**
     * Returns the specified or default polygon fill opacity value
     * @return Polygon fill opacity
     */
    @Override
    public Float getPolygonFillOpacity() {
        if ( this.userRule.getPolygonFillOpacity() != null ) {
            return this.userRule.getPolygonFillOpacity();
        }
        else if ( this.defaultRule.getPolygonFillOpacity() != null ) {
            return this.defaultRule.getPolygonFillOpacity();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getPolygonFillOpacity();
        }
        else return null;
    }

    /**
     * Returns the specified or default polygon lightness factor value
     * The minimum value is 0.0f
     * @return Polygon lightness factor
     */
    @Override
    public Float getPolygonLightnessFactor() {
        if ( this.userRule.getPolygonLightnessFactor() != null ) {
            return this.userRule.getPolygonLightnessFactor();
        }
        else if ( this.defaultRule.getPolygonLightnessFactor() != null ) {
            return this.defaultRule.getPolygonLightnessFactor();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getPolygonLightnessFactor();
        }
        else return null;
    }

    /**
     * Returns the specified or default polygon stroke color value
     * @return Polygon stroke color
     */
    @Override
    public String getPolygonStrokeColor() {
        if ( this.userRule.getPolygonStrokeColor() != null ) {
            return this.userRule.getPolygonStrokeColor();
        }
        else if ( this.defaultRule.getPolygonStrokeColor() != null ) {
            return this.defaultRule.getPolygonStrokeColor();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getPolygonStrokeColor();
        }
        else return null;
    }

    /**
     * Returns the specified or default polygon stroke opacity value
     * @return Polygon stroke opacity
     */
    @Override
    public Float getPolygonStrokeOpacity() {
        if ( this.userRule.getPolygonStrokeOpacity() != null ) {
            return this.userRule.getPolygonStrokeOpacity();
        }
        else if ( this.defaultRule.getPolygonStrokeOpacity() != null ) {
            return this.defaultRule.getPolygonStrokeOpacity();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getPolygonStrokeOpacity();
        }
        else return null;
    }

    /**
     * Returns the specified or default polygon stroke width value
     * The minimum value is 0.0f
     * @return Polygon stroke width
     */
    @Override
    public Float getPolygonStrokeWidth() {
        if ( this.userRule.getPolygonStrokeWidth() != null ) {
            return this.userRule.getPolygonStrokeWidth();
        }
        else if ( this.defaultRule.getPolygonStrokeWidth() != null ) {
            return this.defaultRule.getPolygonStrokeWidth();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getPolygonStrokeWidth();
        }
        else return null;
    }

    /**
     * Returns the specified or default polygon minimum zoom value
     * @return The lowest zoom level at which the polygon is rendered
     */
    @Override
    public Float getPolygonZoomFrom() {
        if ( this.userRule.getPolygonZoomFrom() != null ) {
            return this.userRule.getPolygonZoomFrom();
        }
        else if ( this.defaultRule.getPolygonZoomFrom() != null ) {
            return this.defaultRule.getPolygonZoomFrom();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getPolygonZoomFrom();
        }
        else return null;
    }

    /**
     * Returns the specified or default polygon maximum zoom value
     * @return The highest zoom level at which the polygon is rendered
     */
    @Override
    public Float getPolygonZoomTo() {
        if ( this.userRule.getPolygonZoomTo() != null ) {
            return this.userRule.getPolygonZoomTo();
        }
        else if ( this.defaultRule.getPolygonZoomTo() != null ) {
            return this.defaultRule.getPolygonZoomTo();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getPolygonZoomTo();
        }
        else return null;
    }

    /**
     * Returns the specified or default wall color value
     * @return Wall color
     */
    @Override
    public String getWallColor() {
        if ( this.userRule.getWallColor() != null ) {
            return this.userRule.getWallColor();
        }
        else if ( this.defaultRule.getWallColor() != null ) {
            return this.defaultRule.getWallColor();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getWallColor();
        }
        else return null;
    }

    /**
     * Returns the specified or default wall height value
     * @return Wall height
     */
    @Override
    public Float getWallHeight() {
        if ( this.userRule.getWallHeight() != null ) {
            return this.userRule.getWallHeight();
        }
        else if ( this.defaultRule.getWallHeight() != null ) {
            return this.defaultRule.getWallHeight();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getWallHeight();
        }
        else return null;
    }

    /**
     * Returns the specified or default wall lightness factor value
     * The minimum value is 0.0f
     * @return Wall lightness factor
     */
    @Override
    public Float getWallLightnessFactor() {
        if ( this.userRule.getWallLightnessFactor() != null ) {
            return this.userRule.getWallLightnessFactor();
        }
        else if ( this.defaultRule.getWallLightnessFactor() != null ) {
            return this.defaultRule.getWallLightnessFactor();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getWallLightnessFactor();
        }
        else return null;
    }

    /**
     * Returns the specified or default wall minimum zoom value
     * @return The lowest zoom level at which the wall is rendered
     */
    @Override
    public Float getWallZoomFrom() {
        if ( this.userRule.getWallZoomFrom() != null ) {
            return this.userRule.getWallZoomFrom();
        }
        else if ( this.defaultRule.getWallZoomFrom() != null ) {
            return this.defaultRule.getWallZoomFrom();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getWallZoomFrom();
        }
        else return null;
    }

    /**
     * Returns the specified or default wall maximum zoom value
     * @return The highest zoom level at which the wall is rendered
     */
    @Override
    public Float getWallZoomTo() {
        if ( this.userRule.getWallZoomTo() != null ) {
            return this.userRule.getWallZoomTo();
        }
        else if ( this.defaultRule.getWallZoomTo() != null ) {
            return this.defaultRule.getWallZoomTo();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getWallZoomTo();
        }
        else return null;
    }

    /**
     * Returns the display rule zoom from.
     * @return Starting zoom level for display rule.
     */
    @Override
    public Float getZoomFrom() {
        if ( this.userRule.getZoomFrom() != null ) {
            return this.userRule.getZoomFrom();
        }
        else if ( this.defaultRule.getZoomFrom() != null ) {
            return this.defaultRule.getZoomFrom();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getZoomFrom();
        }
        else return null;
    }

    /**
     * Returns the display rule zoom to.
     * @return Ending zoom level for display rule.
     */
    @Override
    public Float getZoomTo() {
        if ( this.userRule.getZoomTo() != null ) {
            return this.userRule.getZoomTo();
        }
        else if ( this.defaultRule.getZoomTo() != null ) {
            return this.defaultRule.getZoomTo();
        }
        else if ( hasParentRule() ) {
            return this.parentRef.get().getZoomTo();
        }
        else return null;
    }

    // Internal render condition functions
    public final boolean shouldPoiBeRendered( float zoom ) {
        // Unboxing a null Float or Boolean from a getter throws NullPointerException. It is
        // caught, logged and treated as "do not render"; the same holds for each check below.
        try {
            // A POI renders when the rule is visible and at least one of label, icon or badge
            // renders at this zoom.
            return isVisible() && ( shouldLabelBeRendered( zoom ) || shouldIconBeRendered( zoom ) || shouldBadgeBeRendered( zoom ) );
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "shouldPoiBeRendered: One or more POI render conditions are null" );
        }
        return false;
    }

    /**
     * Unlike the wall, extrusion and 2D model checks, this one does not test isVisible(). The same
     * holds for the icon, badge, polygon and 3D model checks, so the rule-wide test comes from
     * shouldPoiBeRendered or shouldAnyBeRendered.
     */
    public final boolean shouldLabelBeRendered( float zoom ) {
        try {
            // Both bounds are inclusive. With LabelZoomFrom 16 and LabelZoomTo 22, zooms 16 and 22
            // render but 15.9 does not.
            return zoom >= getLabelZoomFrom() && zoom <= getLabelZoomTo() && isLabelVisible();
        }
        catch ( NullPointerException ne ) {
            // The getters called again here return the nulls as text rather than throwing, since
            // string concatenation accepts null.
            MPDebugLog.LogW( TAG, "shouldLabelBeRendered: Label zoom values are null: LabelZoomFrom: " + getLabelZoomFrom() + ", LabelZoomTo: " + getLabelZoomTo() );
        }
        return false;
    }

    public final boolean shouldIconBeRendered( float zoom ) {
        try {
            // The icon uses the rule-wide zoom range; there is no separate icon range.
            return zoom >= getZoomFrom() && zoom <= getZoomTo() && isIconVisible();
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "shouldIconBeRendered: Zoom values are null: ZoomFrom: " + getZoomFrom() + ", ZoomTo: " + getZoomTo() );
        }
        return false;
    }

    public final boolean shouldBadgeBeRendered( float zoom ) {
        try {
            return zoom >= getBadgeZoomFrom() && zoom <= getBadgeZoomTo() && isBadgeVisible();
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "shouldBadgeBeRendered: Badge zoom values are null: BadgeZoomFrom: " + getBadgeZoomFrom() + ", BadgeZoomTo: " + getBadgeZoomTo() );
        }
        return false;
    }

    public final boolean shouldPolygonBeRendered( float zoom ) {
        try {
            return zoom >= getPolygonZoomFrom() && zoom <= getPolygonZoomTo() && isPolygonVisible();
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "shouldPolygonBeRendered: Polygon zoom values are null: PolygonZoomFrom: " + getPolygonZoomFrom() + ", PolygonZoomTo: " + getPolygonZoomTo() );
        }
        return false;
    }

    public final boolean shouldWallBeRendered( float zoom ) {
        try {
            return isVisible() && zoom >= getWallZoomFrom() && zoom <= getWallZoomTo() && isWallVisible();
        }
        catch (NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "shouldWallBeRendered: Wall zoom values are null: WallZoomFrom: " + getWallZoomFrom() + ", WallZoomTo: " + getWallZoomTo() );
        }
        return false;
    }

    public final boolean shouldExtrusionBeRendered( float zoom ) {
        try {
            return isVisible() && zoom >= getExtrusionZoomFrom() && zoom <= getExtrusionZoomTo() && isExtrusionVisible();
        }
        catch (NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "shouldExtrusionBeRendered: Extrusion zoom values are null: ExtrusionZoomFrom: " + getExtrusionZoomFrom() + ", ExtrusionZoomTo: " + getExtrusionZoomTo() );
        }
        return false;
    }

    public final boolean shouldModel2DBeRendered( float zoom ) {
        try {
            return isVisible() && zoom >= getModel2DZoomFrom() && zoom <= getModel2DZoomTo() && isModel2DVisible();
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "shouldModel2DBeRendered: 2D model zoom values are null: Model2DZoomFrom: " + getModel2DZoomFrom() + ", Model2DZoomTo: " + getModel2DZoomTo() );
        }
        return false;
    }

    public final boolean shouldModel3DBeRendered( float zoom ) {
        try {
            return zoom >= getModel3DZoomFrom() && zoom <= getModel3DZoomTo() && isModel3DVisible();
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "shouldModel3DBeRendered: 3D model zoom values are null: Model3DZoomFrom: " + getModel3DZoomFrom() + ", Model3DZoomTo: " + getModel3DZoomTo() );
        }
        return false;
    }

    public final boolean shouldAnyBeRendered( float zoom ) {
        try {
            // A hidden rule renders nothing, whatever its part-level settings say. Some of the
            // checks below test isVisible() again.
            return isVisible() &&
                    ( shouldPoiBeRendered( zoom ) || shouldPolygonBeRendered( zoom ) || shouldExtrusionBeRendered( zoom ) || shouldModel3DBeRendered( zoom ) || shouldModel2DBeRendered( zoom ) || shouldWallBeRendered( zoom ) );
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "shouldAnyBeRendered: One or more render conditions are null" );
        }
        return false;
    }

    @Override
    public Boolean isVisible() {
        Boolean isVisible;

        // Assigns and tests in one step. Returns null when no level sets visibility, which turns
        // into NullPointerException for callers that unbox it.
        if ( (isVisible = userRule.isVisible()) != null ) return isVisible;
        else if ( (isVisible = defaultRule.isVisible()) != null ) return isVisible;
        else if ( !hasParentRule() ) return null;
        else return parentRef.get().isVisible();
    }

    @Override
    public Boolean isIconVisible() {
        Boolean isIconVisible;

        if ( (isIconVisible = userRule.isIconVisible()) != null ) return isIconVisible;
        else if ( (isIconVisible = defaultRule.isIconVisible()) != null ) return isIconVisible;
        else if ( !hasParentRule() ) return null;
        else return parentRef.get().isIconVisible();
    }

    @Override
    public Boolean isLabelVisible() {
        Boolean isLabelVisible;

        if ( (isLabelVisible = userRule.isLabelVisible()) != null ) return isLabelVisible;
        else if ( (isLabelVisible = defaultRule.isLabelVisible()) != null ) return isLabelVisible;
        else if ( !hasParentRule() ) return null;
        else return parentRef.get().isLabelVisible();
    }

    @Override
    public Boolean isBadgeVisible() {
        Boolean isBadgeVisible;

        if ( (isBadgeVisible = userRule.isBadgeVisible()) != null ) return isBadgeVisible;
        else if ( (isBadgeVisible = defaultRule.isBadgeVisible()) != null ) return isBadgeVisible;
        else if ( !hasParentRule() ) return null;
        else return parentRef.get().isBadgeVisible();
    }

    @Override
    public Boolean isPolygonVisible() {
        Boolean isPolygonVisible;

        if ( (isPolygonVisible = userRule.isPolygonVisible()) != null ) return isPolygonVisible;
        else if ( (isPolygonVisible = defaultRule.isPolygonVisible()) != null ) return isPolygonVisible;
        else if ( !hasParentRule() ) return null;
        else return parentRef.get().isPolygonVisible();
    }

    @Override
    public Boolean isExtrusionVisible() {
        Boolean isExtrusionVisible;

        if ( (isExtrusionVisible = userRule.isExtrusionVisible()) != null ) return isExtrusionVisible;
        else if ( (isExtrusionVisible = defaultRule.isExtrusionVisible()) != null ) return isExtrusionVisible;
        else if ( !hasParentRule() ) return null;
        else return parentRef.get().isExtrusionVisible();
    }

    @Override
    public Boolean isModel2DVisible() {
        Boolean isModel2DVisible;

        if ( (isModel2DVisible = userRule.isModel2DVisible()) != null ) return isModel2DVisible;
        else if ( (isModel2DVisible = defaultRule.isModel2DVisible()) != null ) return isModel2DVisible;
        else if ( !hasParentRule() ) return null;
        else return parentRef.get().isModel2DVisible();
    }

    @Override
    public Boolean isModel3DVisible() {
        Boolean isModel3DVisible;

        if ( (isModel3DVisible = userRule.getModel3DDisplayRule().getVisible()) != null ) return isModel3DVisible;
        else if ( (isModel3DVisible = defaultRule.getModel3DDisplayRule().getVisible()) != null ) return isModel3DVisible;
        else if ( !hasParentRule() ) return null;
        else return parentRef.get().isModel3DVisible();
    }

    @Override
    public Boolean isWallVisible(){
        Boolean isWallVisible;

        if ( (isWallVisible = userRule.isWallVisible()) != null ) return isWallVisible;
        else if ( (isWallVisible = defaultRule.isWallVisible()) != null ) return isWallVisible;
        else if ( !hasParentRule() ) return null;
        else return parentRef.get().isWallVisible();
    }

    // Internal functions

    private boolean hasParentRule() {
        return parentRef.get() != null;
    }

    private void updateRule( MPImmutableDisplayRule rule ) {
        this.userRule = rule;
        // Each setter call sends one notification, so setting n fields one by one sends n
        // notifications. Nothing is sent while no render starter is registered.
        if ( RenderControl.getRenderStarter() != null ) RenderControl.getRenderStarter().onResult();
    }

    private boolean validateAll() {
        // Uses & rather than &&, so every group runs and logs its own failures even after an
        // earlier group has failed.
        return  validateGeneralFields() &
                validatePolygon() &
                validateWall() &
                validateExtrusion() &
                validateModel2D() &
                validateModel3D() &
                validateLabelStyle() &
                validateBadge();
    }

    private boolean validateGeneralFields() {
        return  validateZoom() &
                validateLabelZoom() &
                validateId() &
                validateIconUrl() &
                validateIconVisible() &
                validateLabelMaxWidth() &
                validateIconHeight() &
                validateIconWidth();
    }

    private boolean validateId() {
        try {
            // A null id throws at isEmpty() and is logged as null. An empty id fails the
            // assertion.
            assertCondition( !this.getId().isEmpty(), "Display Rule ID is invalid: " + this.getId() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateId: ID is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateId: " ), TAG );
        }
        return false;
    }

    private boolean validateZoom() {
        try {
            // Both sides are unboxed, so a null on either side ends in the NullPointerException
            // branch. Equal bounds pass, for example 18 and 18; 18 and 16 fail.
            assertCondition( this.getZoomFrom() <= this.getZoomTo(), "ZoomFrom is larger than ZoomTo: " + this.getZoomFrom() + ">" + this.getZoomTo() );
            return true;
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateZoom: " ), TAG );
        }
        catch( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "Display Rule Zoom values are null: ZoomFrom: " + this.getZoomFrom() + ", ZoomTo: " + this.getZoomTo() );
        }
        return false;
    }

    private boolean validateLabelZoom() {
        try {
            assertCondition( this.getLabelZoomFrom() <= getLabelZoomTo(), "LabelZoomFrom is larger than LabelZoomTo: " + this.getLabelZoomFrom() + ">" + this.getLabelZoomTo() );
            return true;
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "validateLabelZoom: Label zoom values are null: LabelZoomFrom: " + this.getLabelZoomFrom() + ", LabelZoomTo: " + this.getLabelZoomTo() );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateLabelZoom: " ), TAG );
        }
        return false;
    }

    /**
     * Checks the resolved URL even when the icon comes from a bitmap, resource or drawable source.
     */
    private boolean validateIconUrl() {
        try {
            assertCondition( URLUtil.isValidUrl( this.getIconUrl() ), "Display Rule icon URL is not a valid URL: " + this.getIconUrl() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateIcon: iconUrl is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateIcon: " ), TAG );
        }
        return false;
    }

    private boolean validateIconVisible() {
        try {
            // isIconVisible() is evaluated only when neither a URL nor an icon source exists. Only
            // then can a null visibility throw.
            assertCondition( this.getIconUrl() != null || this.iconSource != null || !this.isIconVisible(), "Icon is visible but no icon has been set" );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateIconVisible: Icon visibility is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateIconVisible: " ), TAG );
        }
        return false;
    }

    private boolean validateIconWidth() {
        try {
            // Skipped while no icon path is cached. A width of 0 passes.
            assertCondition( !hasIconPath() || this.getIconWidth() >= 0, "Icon is set but IconWidth is 0 or negative: " + this.getIconWidth() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateIconWidth: Icon width is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateIconWidth: " ), TAG );
        }
        return false;
    }

    private boolean validateIconHeight() {
        try {
            assertCondition( !hasIconPath() || this.getIconHeight() >= 0, "Icon is set but IconHeight is 0 or negative: " + this.getIconHeight() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateIconHeight: Icon height is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateIconHeight: " ), TAG );
        }
        return false;
    }

    private boolean validateLabelMaxWidth() {
        try {
            assertCondition( this.getLabelMaxWidth() >= 0, "LabelMaxWidth is negative: " + this.getLabelMaxWidth() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateLabelMaxWidth: Label max width is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateLabelMaxWidth: " ), TAG );
        }
        return false;
    }

    private boolean validateLabelStyle() {
        return  validateLabelStyleTextColor() &
                validateLabelStyleTextOpacity() &
                validateLabelStyleHaloColor() &
                validateLabelStyleHaloWidth() &
                validateLabelStyleHaloBlur() &
                validateLabelStyleBearing() &
                validateLabelStyleGraphic();
    }

    private boolean validateLabelStyleTextColor() {
        try {
            // Parsed only to see whether the string is accepted; the result is discarded. An
            // unknown color name ends in IllegalArgumentException.
            Color.parseColor(this.getLabelStyleTextColor() );
            return true;
        }
        catch( IllegalArgumentException ie ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleTextColor: LabelStyle's TextColor is not a valid color:" + this.getLabelStyleTextColor() );
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleTextColor: LabelStyle text color is null" );
        }
        return false;
    }

    private boolean validateLabelStyleHaloColor() {
        try {
            Color.parseColor(this.getLabelStyleHaloColor() );
            return true;
        }
        catch( IllegalArgumentException ie ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleHaloColor: LabelStyle's HaloColor is not a valid color:" + this.getLabelStyleHaloColor() );
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleHaloColor: LabelStyle halo color is null" );
        }
        return false;
    }

    private boolean validateLabelStyleTextOpacity() {
        try {
            // Inclusive range: 0 and 1 pass, 1.01 fails.
            assertCondition( 0 <= this.getLabelStyleTextOpacity() && 1 >= this.getLabelStyleTextOpacity(), "LabelStyle's TextOpacity is outside bounds 0>=i>=1:" + this.getLabelStyleTextOpacity() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleTextOpacity: LabelStyle text opacity is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateLabelStyleTextOpacity: " ), TAG );
        }
        return false;
    }

    private boolean validateLabelStyleHaloWidth() {
        try {
            assertCondition( this.getLabelStyleHaloWidth() >= 0, "LabelStyle's HaloWidth is negative:" + this.getLabelStyleHaloWidth() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleHaloWidth: LabelStyle halo width is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateLabelStyleHaloWidth: " ), TAG );
        }
        return false;
    }

    private boolean validateLabelStyleHaloBlur() {
        try {
            assertCondition( this.getLabelStyleHaloBlur() >= 0, "LabelStyle's HaloWidth is negative:" + this.getLabelStyleHaloBlur() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleHaloBlur: LabelStyle halo blur is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateLabelStyleHaloBlur: " ), TAG );
        }
        return false;
    }

    private boolean validateLabelStyleBearing() {
        try {
            assertCondition( 0 <= this.getLabelStyleBearing() && 360 >= this.getLabelStyleBearing(), "LabelStyle's TextOpacity is outside bounds 0>=i>=360:" + this.getLabelStyleBearing() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleBearing: LabelStyle text opacity is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateLabelStyleBearing: " ), TAG );
        }
        return false;
    }

    /**
     * Each part runs in its own try, so the log names the field that was null. The first null part
     * ends the check with false.
     */
    private boolean validateLabelStyleGraphic() {
        // If LabelStyle graphic is null, no need to validate further
        if ( this.getLabelStyleGraphic() == null ) return true;
        try {
            assertCondition( URLUtil.isValidUrl( this.getLabelStyleGraphic().getBackgroundImage() ), "LabelStyle's graphic backgroundImage is not a valid URL: " + this.getLabelStyleGraphic().getBackgroundImage() );
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleGraphic: LabelStyle graphic backgroundImage is null" );
            return false;
        }
        try {
            int[][] stretchX = this.getLabelStyleGraphic().getStretchX();
            // An empty stretch array passes. A null array throws here and is logged.
            for ( int[] i : stretchX ) {
                assertCondition( i.length == 2, "Encountered error in LabelStyle's graphic stretchX, the length of each stretch group must be 2: " + Arrays.toString( stretchX ) );
                // Each pair is a start and an end, and start must be strictly below end. {10, 20}
                // passes; {20, 20} and {20, 10} fail.
                assertCondition( i[0] < i[1], "Encountered error in LabelStyle's graphic stretchX, the second value must be larger than the first value: " + Arrays.toString( stretchX ) );
            }
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleGraphic: LabelStyle graphic stretchX is null" );
            return false;
        }
        try {
            int[][] stretchY = this.getLabelStyleGraphic().getStretchY();
            for ( int[] i : stretchY ) {
                assertCondition( i.length == 2, "Encountered error in LabelStyle's graphic stretchY, the length of each stretch group must be 2: " + Arrays.toString( stretchY ) );
                assertCondition( i[0] < i[1], "Encountered error in LabelStyle's graphic stretchX, the second value must be larger than the first value: " + Arrays.toString( stretchY ) );
            }
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleGraphic: LabelStyle graphic stretchY is null" );
            return false;
        }
        try {
            // The content array must hold exactly four values. A null array is logged and fails.
            assertCondition( this.getLabelStyleGraphic().getContent().length == 4,
                    "Encountered error in LabelStyle's graphic content, the length of the array must be 4:" + Arrays.toString( this.getLabelStyleGraphic().getContent() ) );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateLabelStyleGraphic: LabelStyle graphic content is null" );
        }
        return false;
    }

    private boolean validatePolygon() {
        return  validatePolygonZoom() &
                validatePolygonStrokeWidth() &
                validatePolygonFillColor() &
                validatePolygonStrokeColor() &
                validatePolygonFillOpacity() &
                validatePolygonStrokeOpacity() &
                validatePolygonLightnessFactor();
    }

    private boolean validatePolygonZoom() {
        try {
            assertCondition( this.getPolygonZoomFrom() <= getPolygonZoomTo(), "Polygon's ZoomFrom is larger than ZoomTo:" + this.getPolygonZoomFrom() + ">" + this.getPolygonZoomTo() );
            return true;
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "validatePolygonZoom: Polygon zoom values are null: PolygonZoomFrom: " + this.getPolygonZoomFrom() + ", PolygonZoomTo: " + this.getPolygonZoomTo() );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validatePolygonZoom: " ), TAG );
        }
        return false;
    }

    private boolean validatePolygonStrokeWidth() {
        try {
            assertCondition( 0 <= this.getPolygonStrokeWidth(), "Polygon's StrokeWidth is negative:" + this.getPolygonStrokeWidth() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validatePolygonStrokeWidth: Polygon stroke width is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validatePolygonStrokeWidth: " ), TAG );
        }
        return false;
    }

    private boolean validatePolygonFillColor() {
        try {
            Color.parseColor( this.getPolygonFillColor() );
            return true;
        }
        catch( IllegalArgumentException ie ) {
            MPDebugLog.LogW( TAG, "validatePolygonFillColor: Polygon's FillColor is not a valid color:" + this.getPolygonFillColor() );
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validatePolygonFillColor: Polygon fill color is null" );
        }
        return false;
    }

    private boolean validatePolygonStrokeColor() {
        try {
            Color.parseColor( this.getPolygonStrokeColor() );
            return true;
        }
        catch( IllegalArgumentException ie ) {
            MPDebugLog.LogW( TAG, "validatePolygonStrokeColor: Polygon's StrokeColor is not a valid color:" + this.getPolygonStrokeColor() );
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validatePolygonStrokeColor: Polygon stroke color is null" );
        }
        return false;
    }

    private boolean validatePolygonFillOpacity() {
        try {
            assertCondition( 0 <= this.getPolygonFillOpacity() && 1 >= this.getPolygonFillOpacity(), "Polygon's FillOpacity is outside bounds 0>=i>=1: " + this.getPolygonFillOpacity() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validatePolygonFillOpacity: Polygon fill opacity is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validatePolygonFillOpacity: " ), TAG );
        }
        return false;
    }

    private boolean validatePolygonStrokeOpacity() {
        try {
            assertCondition( 0 <= this.getPolygonStrokeOpacity() && 1 >= this.getPolygonStrokeOpacity(), "Polygon's StrokeOpacity is outside bounds 0>=i>=1: " + this.getPolygonStrokeOpacity() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validatePolygonStrokeOpacity: Polygon stroke opacity is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validatePolygonStrokeOpacity: " ), TAG );
        }
        return false;
    }

    private boolean validatePolygonLightnessFactor() {
        try {
                assertCondition( 0 <= this.getPolygonLightnessFactor(), "Polygon's LightnessFactor is negative:" + this.getPolygonLightnessFactor() );
                return true;
            }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validatePolygonLightnessFactor: Polygon lightness factor is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validatePolygonLightnessFactor: " ), TAG );
        }
        return false;
    }

    private boolean validateWall() {
        return  validateWallZoom() &
                validateWallColor() &
                validateWallHeight() &
                validateWallLightnessFactor();
    }

    private boolean validateWallZoom() {
        try {
            assertCondition( this.getWallZoomFrom() <= getWallZoomTo(), "Wall's ZoomFrom is larger than ZoomTo:" + this.getWallZoomFrom() + ">" + this.getWallZoomTo() );
            return true;
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "validateWallZoom: Wall zoom values are null: WallZoomFrom: " + this.getWallZoomFrom() + ", WallZoomTo: " + this.getWallZoomTo() );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateWallZoom: " ), TAG );
        }
        return false;
    }

    private boolean validateWallColor() {
        try {
            Color.parseColor( this.getWallColor() );
            return true;
        }
        catch( IllegalArgumentException ie ) {
            MPDebugLog.LogW( TAG, "validateWallColor: Wall's color is not a valid color:" + this.getWallColor() );
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateWallColor: Wall color is null" );
        }
        return false;
    }


    private boolean validateWallHeight() {
        try {
            assertCondition( 0 <= this.getWallHeight(), "Wall height is  negative:" + this.getWallHeight() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateWallHeight: Wall height is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateWallHeight: " ), TAG );
        }
        return false;
    }

    private boolean validateWallLightnessFactor() {
        try {
            assertCondition( 0 <= this.getWallLightnessFactor(), "Wall's LightnessFactor is negative:" + this.getWallLightnessFactor() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateWallLightnessFactor: Wall lightness factor is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateWallLightnessFactor: " ), TAG );
        }
        return false;
    }

    private boolean validateExtrusionZoom() {
        try {
            assertCondition( this.getExtrusionZoomFrom() <= getExtrusionZoomTo(), "Extrusion's ZoomFrom is larger than ZoomTo:" + this.getExtrusionZoomFrom() + ">" + this.getExtrusionZoomTo() );
            return true;
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "validateExtrusionZoom: Extrusion zoom values are null: ExtrusionZoomFrom: " + this.getExtrusionZoomFrom() + ", ExtrusionZoomTo: " + this.getExtrusionZoomTo() );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateExtrusionZoom: " ), TAG );
        }
        return false;
    }

    private boolean validateExtrusionColor() {
        try {
            Color.parseColor( this.getExtrusionColor() );
            return true;
        }
        catch( IllegalArgumentException ie ) {
            MPDebugLog.LogW( TAG, "validateExtrusionColor: Extrusion's color is not a valid color:" + this.getExtrusionColor() );
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateExtrusionColor: Extrusion color is null" );
        }
        return false;
    }


    private boolean validateExtrusionHeight() {
        try {
            assertCondition( 0 <= this.getExtrusionHeight(), "Extrusion height is  negative:" + this.getExtrusionHeight() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateExtrusionHeight: Extrusion height is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateExtrusionHeight: " ), TAG );
        }
        return false;
    }

    private boolean validateExtrusionLightnessFactor() {
        try {
            Float lightnessFactor = this.getExtrusionLightnessFactor();
            // The range is -1 to 1 inclusive, unlike the polygon and wall lightness factors, which
            // only need to be at least 0.
            assertCondition( -1.0f <= lightnessFactor && 1.0f >= lightnessFactor, "Polygon's LightnessFactor is not between -1 and 1:" + this.getPolygonLightnessFactor() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateExtrusionLightnessFactor: Extrusion lightness factor is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateExtrusionLightnessFactor: " ), TAG );
        }
        return false;
    }

    private boolean validateExtrusion() {
        return  validateExtrusionZoom() &
                validateExtrusionColor() &
                validateExtrusionHeight() &
                validateExtrusionLightnessFactor();
    }

    private boolean validateModel2D() {
        return  validateModel2DModel() &
                validateModel2DVisible() &
                validateModel2DZoom() &
                validateModel2DWidth() &
                validateModel2DHeight() &
                validateModel2DBearing();
    }

    private boolean validateModel2DModel() {
        try {
            assertCondition( (this.getModel2DModel() != null) == (!this.getModel2DModel().isEmpty()), "2D model URI is empty" );
        }
        catch ( NullPointerException e ) {
            // Do nothing
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateModel2DModel: " ), TAG );
        }
        // Always returns true, so the 2D model URI never makes validateModel2D fail. A null model
        // throws at isEmpty() and that is ignored.
        return true;
    }

    private boolean validateModel2DVisible() {
        try {
            assertCondition( this.getModel2DModel() != null || !this.isModel2DVisible(), "2D model is visible but no model has been set" );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validate2DModelVisible: 2D model visibility is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validate2DModelVisible: " ), TAG );
        }
        return false;
    }

    private boolean validateModel2DZoom() {
        try {
            assertCondition( this.getModel2DZoomFrom() <= getModel2DZoomTo(), "2D model ZoomFrom is larger than ZoomTo:" + this.getModel2DZoomFrom() + ">" + this.getModel2DZoomTo() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validate2DModelZoom: Zoom values are null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validate2DModelZoom: " ), TAG );
        }
        return false;
    }

    private boolean validateModel2DWidth() {
        try {
            // Checked only when a model is set. A width of 0 passes.
            assertCondition( this.getModel2DModel() == null || 0 <= this.getModel2DWidthMeters(), "2D model has been set but WidthMeters is 0 or negative: " + this.getModel2DWidthMeters() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validate2DModelWidth: 2D model width is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validate2DModelWidth: " ), TAG );
        }
        return false;
    }

    private boolean validateModel2DHeight() {
        try {
            assertCondition( this.getModel2DModel() == null || 0 <= this.getModel2DHeightMeters(), "2D model has been set but HeightMeters is 0 or negative: " + this.getModel2DHeightMeters() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validate2DModelHeight: 2D model height is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validate2DModelHeight: " ), TAG );
        }
        return false;
    }

    private boolean validateModel2DBearing() {
        try {
            // Inclusive range: 0 and 360 pass, 360.5 fails.
            assertCondition( 0<=this.getModel2DBearing() && 360>= this.getModel2DBearing(), "2D model has bearing set outside bounds 0>=i>=360:" + this.getLabelStyleBearing() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validate2DModelBearing: LabelStyle text opacity is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validate2DModelBearing: " ), TAG );
        }
        return false;
    }

    private boolean validateModel3D() {
        return  validateModel3DModelUri() &
                validateModel3DZoom() &
                validateModel3DScale() &
                validateModel3DRotationX() &
                validateModel3DRotationY() &
                validateModel3DRotationZ();
    }

    private boolean validateModel3DModelUri() {
        try {
            assertCondition( (this.getModel3DModel() != null) == (!this.getModel3DModel().isEmpty()), "3D model URI is empty" );
        }
        catch ( NullPointerException e ) {
            // Do nothing
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateModel3DModelUri: " ), TAG );
        }
        // Always returns true, so the 3D model URI never makes validateModel3D fail.
        return true;
    }

    private boolean validateModel3DZoom() {
        try {
            assertCondition( this.getModel3DZoomFrom() <= getModel3DZoomTo(), "3D model ZoomFrom is larger than ZoomTo:" + this.getModel3DZoomFrom() + ">" + this.getModel3DZoomTo() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validate3DModelZoom: 3D model Zoom values are null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validate3DModelZoom: " ), TAG );
        }
        return false;
    }

    private boolean validateModel3DScale() {
        try {
            // Must be strictly positive. With a model set, a scale of 0 fails.
            assertCondition( this.getModel3DModel() == null || 0<this.getModel3DScale(), "3D model has been set but Scale is negative: " + this.getModel3DScale() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validate3DModelScale: 3D model scale is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validate3DModelScale: " ), TAG );
        }
        return false;
    }

    private boolean validateModel3DRotationX() {
        try {
            // Only NaN fails; any other rotation passes. A null rotation with a model set is
            // logged as null.
            assertCondition( this.getModel3DModel() == null || !this.getModel3DRotationX().isNaN(), "3D model has been set but Rotation X is NaN" );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validate3DModelX: 3D model X rotation is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validate3DModelX: " ), TAG );
        }
        return false;
    }

    private boolean validateModel3DRotationY() {
        try {
            assertCondition( this.getModel3DModel() == null || !this.getModel3DRotationY().isNaN(), "3D model has been set but Rotation Y is NaN" );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validate3DModelY: 3D model Y rotation is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validate3DModelY: " ), TAG );
        }
        return false;
    }

    private boolean validateModel3DRotationZ() {
        try {
            assertCondition( this.getModel3DModel() == null || !this.getModel3DRotationZ().isNaN(), "3D model has been set but Rotation Z is NaN" );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validate3DModelZ: 3D model Z rotation is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validate3DModelZ: " ), TAG );
        }
        return false;
    }

    /**
     * Only an explicit false throws. A null condition passes.
     */
    private void assertCondition( Boolean condition, String message ) {
        if ( Boolean.FALSE.equals( condition ) ) {
            throw new AssertionError( message );
        }
    }

    private boolean validateBadge() {
        return  validateBadgeZoom() &
                validateBadgeRadius() &
                validateBadgeStrokeWidth() &
                validateBadgeStrokeColor() &
                validateBadgeFillColor() &
                validateBadgeScale();

    }

    private boolean validateBadgeZoom() {
        try {
            assertCondition( this.getBadgeZoomFrom() <= getBadgeZoomTo(), "Badge ZoomFrom is larger than ZoomTo:" + this.getBadgeZoomFrom() + ">" + this.getBadgeZoomTo() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateBadgeZoom: Zoom values are null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateBadgeZoom: " ), TAG );
        }
        return false;
    }

    private boolean validateBadgeRadius() {
        try {
            // A radius of 0 passes.
            assertCondition( this.getBadgeRadius() >= 0, "Badge radius is zero or negative:" + this.getBadgeRadius() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateBadgeRadius: LabelStyle text color is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateBadgeRadius: " ), TAG );
        }
        return false;
    }

    private boolean validateBadgeScale() {
        try {
            assertCondition( this.getBadgeScale() >= 0, "Badge Scale is zero or negative: " + this.getModel3DScale() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateBadgeScale: Badge Scale is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateBadgeScale: " ), TAG );
        }
        return false;
    }

    private boolean validateBadgeStrokeWidth() {
        try {
            assertCondition( 0 <= this.getBadgeStrokeWidth(), "Badge StrokeWidth is zero or negative:" + this.getBadgeStrokeWidth() );
            return true;
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateBadgeStrokeWidth: Polygon stroke width is null" );
        }
        catch ( AssertionError e ) {
            AssertionLogger.logAssertion( e, new StringBuilder( "validateBadgeStrokeWidth: " ), TAG );
        }
        return false;
    }

    private boolean validateBadgeFillColor() {
        try {
            Color.parseColor( this.getBadgeFillColor() );
            return true;
        }
        catch( IllegalArgumentException ie ) {
            MPDebugLog.LogW( TAG, "validateBadgeFillColor: Badge FillColor is not a valid color:" + this.getBadgeFillColor() );
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateBadgeFillColor: Badge FillColor is null" );
        }
        return false;
    }

    private boolean validateBadgeStrokeColor() {
        try {
            Color.parseColor( this.getBadgeStrokeColor() );
            return true;
        }
        catch( IllegalArgumentException ie ) {
            MPDebugLog.LogW( TAG, "validateBadgeStrokeColor: Badge StrokeColor is not a valid color:" + this.getBadgeStrokeColor() );
        }
        catch ( NullPointerException e ) {
            MPDebugLog.LogW( TAG, "validateBadgeStrokeColor: Badge StrokeColor is null" );
        }
        return false;
    }

    /**
     * Result of a loadIcon request. The id is checked under LOCK, so stale results never
     * touch iconPath or the pending listener.
     */
    private void onIconReady( int requestId, String path, MIError error ) {
        synchronized( LOCK ) {
            if ( requestId != this.requestCounter.get() ) {
                return;
            }

            if ( error == null ) {
                this.iconPath = path;
            }
            else {
                // A failed load sets the path to null, not to the empty string. hasIconPath treats
                // both as no cached icon.
                this.iconPath = null;
            }

            // Replays the listener that arrived before any path existed. getIconAsync takes LOCK
            // again on the same thread, which Java monitors allow. The field is cleared before
            // that call, so a listener it stores again stays pending. A failed load reports its
            // error to the listener.
            if ( pendingIconListener != null ) {
                OnResultAndDataReadyListener<Bitmap> waiting = pendingIconListener;
                this.pendingIconListener = null;
                if ( error == null ) {
                    this.getIconAsync( waiting );
                }
                else {
                    waiting.onResult( null, error );
                }
            }
        }
    }

    /**
     * Result of a rescale started by getIconPath. A failure keeps the previous path, unlike
     * onIconReady, which clears it.
     */
    private void onIconLoaded( int requestId, String path, MIError error ) {
        if ( requestId != this.requestCounter.get() ) {
            return;
        }

        synchronized( LOCK ) {
            if ( error == null ) {
                this.iconPath = path;
            }
        }
    }

    /**
     * Null and empty both count as no cached icon.
     */
    private boolean hasIconPath() {
        return ( iconPath != null && !iconPath.isEmpty() );
    }

    /**
     * Returns the height of the icon, converted from DP to pixels
     *
     * @return The actual pixel height
     */
    public Integer getIconHeight() {
        MPIconSize size = this.getIconSize();
        // When Java assertions are disabled, as they are by default, a null size passes this line
        // and size.getHeight() throws NullPointerException instead.
        assert size != null;
        return CoreUtils.dpToPx( size.getHeight() );
    }

    /**
     * Returns the width of the icon, converted from DP to pixels
     *
     * @return The actual pixel width
     */
    public Integer getIconWidth() {
        MPIconSize size = this.getIconSize();
        // Same as getIconHeight: with assertions disabled, a null size throws at size.getWidth().
        assert size != null;
        return CoreUtils.dpToPx( size.getWidth() );
    }

    private void reloadLabelGraphic() {
        loadLabelGraphic();
    }

    /**
     * Holds the monitor shared by all rules while taking the id and starting the request. Two
     * concurrent loads on this rule therefore get ids in the order they start.
     */
    private void loadIcon() {
        synchronized ( LOCK ) {
            // With no source, nothing is loaded and the counter is left unchanged, so an earlier
            // request can still complete and set the path.
            if ( this.iconSource == null ) {
                return;
            }

            // Taken before the request starts, so the listener's captured id always names this
            // request. Any older request still in flight becomes stale from this point.
            int requestId = requestCounter.incrementAndGet();
            StringResultListener listener = ( path, error ) -> this.onIconReady( requestId, path, error );

            // NONE has no case, so a source built from a null URL loads nothing. It has still
            // advanced the counter, so any result still in flight is dropped.
            switch ( this.iconSource.getType() ) {
                case BITMAP:
                    assert this.iconSource.bitmap != null;

                    // With a size set, the icon is scaled to that size in pixels. Without one,
                    // bitmaps, resources and drawables are cached at their own size, changed only
                    // by the icon scale.
                    if ( getIconSize() != null ) {
                        IconRepository.getInstance().cacheScaledBitmap( this.iconSource.bitmap, getIconWidth(), getIconHeight(), getIconScale(), listener );
                    } else {
                        IconRepository.getInstance().cacheBitmap( this.iconSource.bitmap, getIconScale(), listener );
                    }
                    break;
                case URL:
                    assert this.iconSource.url != null;

                    if ( getIconSize() != null ) {
                        IconRepository.getInstance().fetchUrlIcon(this.iconSource.url, getIconWidth(), getIconHeight(), BitmapUtils.ScaleMode.CONTAIN, getIconScale(), listener );
                    } else {
                        // A URL icon always gets a size. Without a rule size, the default marker
                        // size is used, converted from dp to pixels.
                        MPIconSize defaultSize = DefaultMarkerStyles.defaultIconSize;
                        IconRepository.getInstance().fetchUrlIcon(this.iconSource.url, CoreUtils.dpToPx(defaultSize.getWidth()), CoreUtils.dpToPx(defaultSize.getHeight()), BitmapUtils.ScaleMode.CONTAIN, getIconScale(), listener );
                    }
                    break;
                case RESID:
                    // The resource constructor always sets both fields, so these asserts hold for
                    // every RESID source.
                    assert this.iconSource.resId != null;
                    assert this.iconSource.tintColor != null;

                    if ( getIconSize() != null ) {
                        IconRepository.getInstance().fetchGeneratedIcon( this.iconSource.resId, this.iconSource.tintColor, getIconWidth(), getIconHeight(), getIconScale(), listener );
                    } else {
                        IconRepository.getInstance().buildResourceIcon( this.iconSource.resId, this.iconSource.tintColor, getIconScale(), listener );
                    }
                    break;
                case DRAWABLE:
                    assert this.iconSource.drawable != null;
                    assert this.iconSource.tintColor != null;

                    if ( getIconSize() != null ) {
                        IconRepository.getInstance().fetchDrawableIcon( this.iconSource.drawable, this.iconSource.tintColor, getIconWidth(), getIconHeight(), getIconScale(), listener );
                    } else {
                        IconRepository.getInstance().createDrawableIcon( this.iconSource.drawable, this.iconSource.tintColor, getIconScale(), listener );
                    }
                    break;
            }
        }
    }

    /**
     * Not tied to a request id. If the graphic changes twice in quick succession, the last result
     * to arrive wins.
     */
    private void loadLabelGraphic() {
        try {
            // A null background image throws at isEmpty() and is logged below as a missing graphic
            // image.
            if ( getLabelStyleGraphic() == null || getLabelStyleGraphic().getBackgroundImage().isEmpty() ) return;
            StringResultListener listener = ( path, error ) -> this.onLabelGraphicLoaded( path, error );
            // Fetched with width and height 0 and scale 1, independent of the icon size and scale.
            IconRepository.getInstance().fetchUrlIcon(getLabelStyleGraphic().getBackgroundImage(), 0, 0,
                                                        BitmapUtils.ScaleMode.CONTAIN, 1f, listener );
        }
        catch ( NullPointerException ne ) {
            MPDebugLog.LogW( TAG, "Display Rule " + this.id + " has no graphic label image" );
        }
    }

    /**
     * Not tied to a request id, so the last result to arrive wins.
     */
    private void loadModel2D() {
        if ( getModel2DModel() == null || getModel2DModel().isEmpty() ) {
            return;
        }
        StringResultListener listener = ( path, error ) -> onModel2DLoaded( path, error );
        // Both values are unboxed. A missing height or width throws NullPointerException here,
        // since this method catches nothing.
        double height = getModel2DHeightMeters();
        double width = getModel2DWidthMeters();
        // Nothing is fetched unless both sizes are above zero, which also keeps the ratio below
        // from dividing by zero. The ratio is width over height: 4 m by 2 m gives 2.0.
        if ( height > 0 && width > 0 ) {
            IconRepository.getInstance().fetchMapIcon( getModel2DModel(), width / height, listener, width, height );
        }
    }

    private void loadModel3D() {
        if ( getModel3DModel() == null || getModel3DModel().isEmpty() ) {
            return;
        }
        StringResultListener listener = ( path, error ) -> onModel3DLoaded( path, error );
        // The model is loaded through ModelCache rather than IconRepository; only its path is kept
        // on this rule.
        ModelCache.getInstance().load( getModel3DModel(), listener );
    }

    private void onLabelGraphicLoaded( String path, MIError error ) {
        // A failed load keeps the previous path, so the last successful graphic stays in use. The
        // two model callbacks below follow the same rule.
        if ( error == null ) {
            this.labelGraphicPath = path;
        }
    }

    private void onModel2DLoaded( String path, MIError error ) {
        if ( error == null ) {
            this.model2DPath = path;
        }
    }
    private void onModel3DLoaded( String path, MIError error ) {
        if ( error == null ) {
            this.model3DPath = path;
        }
    }

    /**
     * Returns the cached icon path of this rule, or of the parent rule if this rule has none, otherwise an empty string.
     * @return The cached icon path
     */
    public String getIconPath() {
        // Every call with a cached path starts a rescale with the current scale and size under the
        // current request id. Its result is dropped if a newer load has started or the cached path
        // has changed meanwhile. The path
        // returned is the current one; the rescaled path arrives later through onIconLoaded.
        if ( hasIconPath() ) {
            final int requestId = requestCounter.get();
            final String sourcePath = iconPath;
            StringResultListener listener =  ( path, error ) -> {
                synchronized ( LOCK ) {
                    if ( Objects.equals( sourcePath, iconPath ) ) this.onIconLoaded( requestId, path, error );
                }
            };
            IconRepository.getInstance().rescaleIcon( iconPath, getIconScale(), getIconSize(), listener );
            return this.iconPath;
        }
        else if ( hasParentRule() ) {
            // Only reached while this rule has no cached path. An icon load still pending on this
            // rule does not stop the fallback to the parent.
            return this.parentRef.get().getIconPath();
        }
        return "";
    }

    /**
     * Returns the cached 2D model path of this rule, or of the parent rule if this rule has none, otherwise an empty string.
     * @return The cached 2D model path
     */
    public String getModel2DPath() {
        if ( !model2DPath.isEmpty() ) {
            return this.model2DPath;
        }
        if ( hasParentRule() ) {
            return this.parentRef.get().getModel2DPath();
        }
        return "";
    }
    /**
     * Returns the cached 3D model path of this rule, or of the parent rule if this rule has none, otherwise an empty string.
     * @return The cached 3D model path
     */
    public String getModel3DPath() {
        if ( !model3DPath.isEmpty() ) {
            return this.model3DPath;
        }
        if ( hasParentRule() ) {
            return this.parentRef.get().getModel3DPath();
        }
        return "";
    }


    /**
     * Returns the cached labelstyle graphic asset path of this rule, or of the parent rule if this rule has none, otherwise an empty string.
     *
     * @return The graphic asset path
     */
    public String getLabelGraphicPath() {
        if ( !labelGraphicPath.isEmpty() ) {
            return this.labelGraphicPath;
        }
        if ( this.hasParentRule() ) {
            return this.parentRef.get().getLabelGraphicPath();
        }

        return "";
    }

    /**
     * Sets the rule icon from a resource file
     *
     * @param resId ID of the resource file
     */
    public void setIcon( int resId ) {
        // A tint of 0 is stored as is. The user icon URL is left in place, so getIconUrl and
        // validateIconUrl still report it while this source is shown.
        iconSource = new IconSource( resId, 0 );
        loadIcon();
    }

    /**
     * Sets the rule icon from a resource file, and colors with specified color using a tintcolor
     *
     * @param resId     ID of the resource file
     * @param tintColor An hexadecimal string value of a color (e.g.: "#3498DB") or a HTML color
     */
    public void setIcon( int resId, String tintColor ) {
        // An unknown color string throws IllegalArgumentException before the current icon source
        // is replaced, so the previous icon stays.
        iconSource = new IconSource( resId, Color.parseColor( tintColor ) );
        loadIcon();
    }

    /**
     * Sets the rule icon from a resource file, and colors with specified color using a tintcolor
     *
     * @param resId     ID of the resource file
     * @param tintColor The tint color as a color integer
     */
    public void setIcon( int resId, int tintColor ) {
        iconSource = new IconSource( resId, tintColor );
        loadIcon();
    }

    /**
     * Sets the rule icon from a Drawable object
     *
     * @param drawable Drawable resource object
     */
    public void setIcon( Drawable drawable ) {
        iconSource = new IconSource( drawable, 0 );
        loadIcon();
    }

    /**
     * Sets the rule icon from a Drawable object
     *
     * @param drawable  Drawable resource object
     * @param tintColor An hexadecimal string value of a color (e.g.: "#3498DB") or a HTML color
     */
    public void setIcon( Drawable drawable, String tintColor ) {
        // As with the resource overload, a bad color string throws before the icon source changes.
        iconSource = new IconSource( drawable, Color.parseColor( tintColor ) );
        loadIcon();
    }

    /**
     * Sets the rule icon from a Drawable object
     *
     * @param drawable  Drawable resource object
     * @param tintColor The tint color as a color integer
     */
    public void setIcon( Drawable drawable, int tintColor ) {
        iconSource = new IconSource( drawable, tintColor );
        loadIcon();
    }

    /**
     * Sets the rule icon from a Bitmap object
     *
     * @param bitmap An Android Bitmap object
     */
    public void setIcon( Bitmap bitmap ) {
        iconSource = new IconSource( bitmap );
        loadIcon();
    }

    /**
     * Set extrusion color from an integer representing an RGB value
     *
     * @param color RGB integer
     */
    public void setExtrusionColor( int color ) {
        // Only the RGB part is kept; see toHexColor.
        this.setExtrusionColor( toHexColor( color ) );
    }

    /**
     * Set polygon fill color from an integer representing an RGB value
     *
     * @param color RGB integer
     */
    public void setPolygonFillColor( int color ) {
        this.setPolygonFillColor( toHexColor( color ) );
    }

    /**
     * Set polygon stroke color from an integer representing an RGB value
     *
     * @param color RGB integer
     */
    public void setPolygonStrokeColor( int color ) {
        this.setPolygonStrokeColor( toHexColor( color ) );
    }

    /**
     * Set wall color from an integer representing an RGB value
     *
     * @param color RGB integer
     */
    public void setWallColor( int color ) {
        this.setWallColor( toHexColor( color ) );
    }

    /**
     * Set label text color from an integer representing an RGB value
     *
     * @param color RGB integer
     */
    public void setLabelStyleTextColor( int color ) {
        this.setLabelStyleTextColor( toHexColor( color ) );
    }

    private static String toHexColor( int color ) {
        // Masks off the alpha byte and pads to six hex digits. 0x80FF0000 gives "#FF0000", and
        // 0xFF gives "#0000FF".
        return String.format( "#%06X", ( 0xFFFFFF & color ) );
    }

    private static void notifyIconResult(
            OnResultAndDataReadyListener<Bitmap> listener,
            IconResult result,
            MIError error
    ) {
        // Only the bitmap from the result is passed on, together with the repository's error.
        listener.onResult( result.getIcon(), error );
    }

    /**
     * Each constructor fills one kind of source. getType reports the first non-null field.
     */
    public static class IconSource {
        String url;
        Bitmap bitmap;
        Integer resId;
        Drawable drawable;
        Integer tintColor;

        public IconSource( String url ) {
            this.url = url;
        }

        /**
         * The tint is stored boxed, so RESID and DRAWABLE sources always carry one, even when it
         * is 0.
         */
        public IconSource( int resId, int tintColor ) {
            this.resId = resId;
            this.tintColor = tintColor;
        }

        public IconSource( Bitmap bitmap ) {
            this.bitmap = bitmap;
        }

        public IconSource( Drawable drawable, int tintColor ) {
            this.drawable = drawable;
            this.tintColor = tintColor;
        }

        public enum IconType {
            BITMAP,
            URL,
            RESID,
            DRAWABLE,
            NONE
        }

        public IconType getType() {
            // Checked in this order, so a bitmap wins if more than one field were set. A URL
            // source built from null reports NONE.
            if ( bitmap != null ) return IconType.BITMAP;
            if ( url != null ) return IconType.URL;
            if ( resId != null ) return IconType.RESID;
            if ( drawable != null ) return IconType.DRAWABLE;
            return IconType.NONE;
        }
    }
}
