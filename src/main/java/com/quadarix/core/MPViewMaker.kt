package com.quadarix.core

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Paint
import java.util.regex.Matcher

import kotlin.math.abs
import kotlin.math.cos

/**
 * Holds the values needed to render a location on the map, derived from its display rule.
 */
open class MPViewMaker internal constructor(
    private val location: MPLocation,
    private val displayRule: MPDisplayRule,
    private val zoom: Float,
    private val cameraBearing: Float,
    private val eGeometry: MPDerivedGeometry? = null,
    private val wGeometry: MPDerivedGeometry? = null,
    private val isSelected: Boolean = false
) {
    /**
     * Public constructor: no extrusion or wall geometry, and the view-maker is never selected.
     */
    constructor(
        location: MPLocation,
        displayRule: MPDisplayRule,
        zoom: Float,
        cameraBearing: Float
    ) : this(location, displayRule, zoom, cameraBearing, null, null, false)

    /**
     *  Get the identifier of this view-maker
     *
     */
    val id: String
        get() = location.getLocationId()

    /**
     *  Get whether this view-maker has 3D Model
     *
     * @return true if this view-maker has 3D Model
     */
    open val has3DModel: Boolean
        get() = displayRule.model3DModel != null
                && displayRule.shouldModel3DBeRendered(zoom)

    /**
     *  Get whether this view-maker has 2D model that can be shown
     *
     * @return true if this view-maker has 2D Model
     */
    open val has2DModel: Boolean
        get() = displayRule.model2DPath.isNotEmpty() && displayRule.shouldModel2DBeRendered(this.zoom)

    /**
     *  Get whether this view-maker has polygon
     *
     * @return true if this view-maker has polygon
     */
    open val hasPolygon: Boolean
        get() = displayRule.isPolygonVisible() == true

    /**
     *  Get the identifier of the 2d model representing this view-maker
     *
     * @return id of the 2d model
     */
    fun getModel2DImageId(): String {
        return displayRule.model2DPath
    }

    /**
     *  Get the image of the 2d model representing this view-maker
     *
     * @return Image<Bitmap> of the 2d model requested
     */
    fun getModel2DImage(): Bitmap? {
        return IconRepository.getInstance().getScaledIcon(getModel2DImageId(), this.zoom.toDouble())
    }

    /**
     *  Get the scale of the 2d model representing this view-maker
     *
     * @return scale of the requested 2d model
     */
    fun getModel2DScale(): Double? {
        val size = IconRepository.getInstance().getIconSize(displayRule.model2DPath)

        // Falls back to a scale of 1.0 when the icon size or the anchor is unknown. If both are
        // known, model2DHeightMeters must be set, or the !! throws.
        if (size != null && getAnchor() != null) {
            return if (IconRepository.shouldScaleDown(zoom, size.height, size.width)) {
                // Height in meters is divided by cos(latitude) * 0.019 * icon height, then
                // multiplied by screen density. This branch also multiplies by 4. Example: 2 m,
                // latitude 0, icon height 100, density 2 gives 2 / 1.9 * 2 ≈ 2.105, or ≈ 8.42
                // here.
                displayRule.model2DHeightMeters!! / (cos(Math.toRadians(getAnchor()!!.getLat())) * 0.019 * size.height) * Resources.getSystem().displayMetrics.density * 4
            } else {
                displayRule.model2DHeightMeters!! / (cos(Math.toRadians(getAnchor()!!.getLat())) * 0.019 * size.height) * Resources.getSystem().displayMetrics.density
            }
        }

        return 1.0
    }

    /**
     *  Get the height of the 2d model in meters representing this view-maker
     *
     * @return height of the requested 2d model in meters
     */
    fun getModel2DHeightMeters(): Double {
        // Throws if the display rule has no 2D model height; the width and bearing getters below
        // behave the same way.
        return displayRule.model2DHeightMeters!!
    }

    /**
     *  Get the width of the 2d model in meters representing this view-maker
     *
     * @return width of the requested 2d model in meters
     */
    fun getModel2DWidthMeters(): Double {
        return displayRule.model2DWidthMeters!!
    }

    /**
     *  Get the bearing (orientation) in degrees of the 2d model representing this view-maker
     *
     * @return bearing of the requested 2d model
     */
    fun getModel2DBearing(): Double {
        return displayRule.model2DBearing!!
    }

    /**
     *  Get whether the 2d model representing this view-maker is visible
     *
     * @return true if visible otherwise false
     */
    fun isModel2DVisible(): Boolean {
        return displayRule.shouldModel2DBeRendered(zoom)
    }

    /**
     *  Get whether the 2d model representing this view-maker is clickable
     *
     * @return true if clickable otherwise false
     */
    open fun isModel2DClickable(): Boolean {
        return displayRule.shouldModel2DBeRendered(zoom)
    }

    /**
     *  Get the id of the 3d model representing this view-maker
     *
     * @return id of the requested 3d model
     */
    fun getModel3DId(): String? {
        return displayRule.model3DPath
    }

    /**
     *  Get the URI of the 3d model representing this view-maker
     *
     * @return URI of the requested 3d model
     */
    fun getModel3DUri(): String? {
        return displayRule.model3DModel
    }

    /**
     *  Get whether the 3d model representing this view-maker is clickable
     *
     * @return true if clickable otherwise false
     */
    open fun isModel3DClickable(): Boolean {
        return displayRule.shouldModel3DBeRendered(zoom)
    }

    /**
     *  Get the scale of the 3d model representing this view-maker
     *
     * @return scale values for the requested 3d model
     */
    fun getModel3DScale(): List<Float> {
        // The single scale value is repeated for x, y and z, so 3D models always scale uniformly.
        return listOf(displayRule.model3DScale!!, displayRule.model3DScale!!, displayRule.model3DScale!!)
    }

    /**
     *  Get rotation values for the 3d model representing this view-maker
     *
     * @return rotation values for the requested 3d model
     */
    fun getModel3DRotation(): List<Float> {
        val rotationX = displayRule.model3DRotationX!!
        val rotationY = displayRule.model3DRotationY!!
        val rotationZ = displayRule.model3DRotationZ!!
        return listOf(rotationX, rotationY, rotationZ)
    }

    /**
     *  Get the geometry of this view-maker that could be an <code>MPPoint</code> or <code>MPPolygon</code>.
     *
     * @return Base geometry of this view-maker
     */
    open fun getGeometry(): MPGeometry? {
        return location.getGeometry()
    }

    /**
     * Get the height of the extrusion
     *
     * @return extrusion height
     */
    fun getExtrusionHeight(): Double? {
        return displayRule.extrusionHeight?.toDouble()
    }

    /**
     *  Get the geometry of the extrusion of this view-maker, if any.
     *
     * @return Geometry of the extrusion
     */
    fun getExtrusionGeometry(): MPGeometry? {
        return eGeometry?.getGeometry()
    }

    /**
     * Get the height of the wall
     *
     * @return wall height
     */
    fun getWallHeight(): Double? {
        return displayRule.wallHeight?.toDouble()
    }

    /**
     *  Get the geometry of the wall of this view-maker, if any.
     *
     * @return Geometry for the wall of the polygon
     */
    fun getWallGeometry(): MPGeometry? {
        return wGeometry?.getGeometry()
    }

    /**
     *  Get a value for sorting this view-maker.
     *
     * @return a double value for sorting this view-maker
     */
    open fun getSortKey(): Double {
        val geometry = location.getGeometry()

        if (geometry != null && geometry !is MPPoint) {
            // Non-point geometries sort by negative area, so larger ones get lower keys. A
            // hash-based tie-breaker of at most 0.1 is subtracted, e.g. area 50 gives a key in
            // [-50.1, -50].
            return -geometry.getArea() - abs(location.getLocationId().hashCode()).toDouble() / Int.MAX_VALUE / 10
        }

        val label = getLabel()
        if (label != null) {
            // Labelled points get a key of 0 or more, which places them after polygons and
            // unlabelled points.
            return label.length.toDouble()
        }

        // Unlabelled points fall in roughly (-1.5, -0.5], spread by the location id hash.
        return -0.5 - abs(location.getLocationId().hashCode()).toDouble() / Int.MAX_VALUE
    }

    /**
     * Get the wall color with the lightness factor applied
     *
     * @return wall color
     */
    fun getWallColor(): String? {
        return CoreUtils.applyLightness(
            displayRule.wallLightnessFactor,
            displayRule.wallColor
        )
    }

    /**
     *  Get the name of the display-rule that this view-maker uses for styling
     *
     * @return name of the display rule used by this view-maker
     */
    fun getDisplayRuleName(): String {
        return displayRule.getId()
    }

    /**
     *  Get anchor point of the graphic. This is equivalent to the geometric center point of the location.
     *
     * @return anchor point for the view-maker
     */
    fun getAnchor(): MPPoint? {
        return location.properties?.anchor
    }

    /**
     *  Get image for this view-maker to be used to show as an icon.
     *
     * @return Image<Bitmap> for the view-maker
     */
    open fun getImage(): Bitmap? {
        return IconRepository.getInstance().getIcon(getIconId()).icon
    }

    /**
     *  Get the id for an icon of this view-maker to be used to get an icon.
     *
     * @return iconId for the view-maker
     */
    open fun getIconId(): String {
        // When the icon is hidden at this zoom but the badge is shown, the location's own bitmap
        // is registered and its id is used. Otherwise the built icon result is used.
        if (!displayRule.shouldIconBeRendered(zoom)
            && displayRule.shouldBadgeBeRendered(zoom)
            && location.getIconBitmap() != null
        ) {
            return IconRepository.getInstance().addBitmap(location.getIconBitmap()!!).id
        }

        return location.buildIconResult().id
    }

    /**
     *  Get whether this view-maker has a marker, i.e. whether its icon, label or badge is visible.
     *
     * @return whether this view-maker has a marker
     */
    open val hasMarker: Boolean
        get() = displayRule.isIconVisible() == true
                || displayRule.isLabelVisible() == true
                || displayRule.isBadgeVisible() == true

    /**
     *  Get the opacity of the view-maker-icon to be rendered when not in a picker view.
     *
     * @return the opacity of the view-maker-icon
     */
    fun getIconOpacity(): Float {
        // Fully opaque if either the icon or the badge is rendered at this zoom, otherwise fully
        // transparent.
        return if (displayRule.shouldIconBeRendered(zoom) || displayRule.shouldBadgeBeRendered(
                zoom
            )
        ) 1.0f else 0.0f
    }

    /**
     *  Get the graphic content of the view-maker.
     *
     * @return graphic content of this view-maker
     */
    fun getGraphicContent(): IntArray? {
        return displayRule.labelStyleGraphic?.content
    }

    /**
     *  Get the placement of the icon
     *
     * @return the icon placement
     */
    fun getIconPlacement(): String {
        // Defaults to "center" when the rule has no icon placement.
        return displayRule.iconPlacement?.convertToString() ?: "center"
    }

    /**
     *  Get the graphic stretchX of the view-maker.
     *
     * @return graphic stretchX of this view-maker
     */
    fun getGraphicStretchX(): Array<IntArray>? {
        return displayRule.labelStyleGraphic?.stretchX
    }

    /**
     *  Get the graphic stretchY of the view-maker.
     *
     * @return graphic stretchY of this view-maker
     */
    fun getGraphicStretchY(): Array<IntArray>? {
        return displayRule.labelStyleGraphic?.stretchY
    }


    /**
     *  Get the type of location this view-maker uses.
     *
     * @return Type of location used by this view-maker
     */
    open fun getLocationType(): String {
        // Throws if the location has no properties or no location type.
        return location.properties?.locationType!!
    }

    /**
     *  Get identifier for the graphic, used to show a nine-path image as a background.
     * @return image id for the graphic
     */
    fun getGraphicImageId(): String? {
        return if (displayRule.shouldLabelBeRendered(zoom)) {
            displayRule.labelGraphicPath
        } else null
    }

    /**
     *  Get the graphic image, used to show a nine-path image as a background.
     * @return image for the graphic
     */
    fun getGraphicImage(): Bitmap? {
        // Re-checks label rendering before fetching, and returns null when the label is hidden or
        // no graphic id is set.
        return if (displayRule.shouldLabelBeRendered(zoom) && getGraphicImageId() != null) {
            IconRepository.getInstance().getPatch(getGraphicImageId()!!).icon
        } else null
    }

    /**
     *  Get the color of the text in the label. This will be applied to the label if this view-maker is
     *   on the map and also used in the Picker view.
     *
     * @return label text color as CSS code
     */
    fun getLabelTextColor(): String {
        return displayRule.labelStyleTextColor!!
    }

    /**
     * Get preferred maximum label width in characters. If not set (-1), no preferred maximum is available.
     *
     * @return the preferred maximum number of characters or -1
     */
    val labelMaxWidth: Int
        get() = displayRule.labelMaxWidth ?: -1

    /**
     *  Get the opacity of the view-maker-label to be applied in places where we show the label.
     *
     * @return opacity of the label on scale of 0 to 1
     */
    fun getLabelOpacity(): Float {
        return displayRule.labelStyleTextOpacity!!
    }

    /**
     *  Get color for the "halo" surrounding the label text (text outline).
     *
     * @return color for "halo" surrounding the label text (text outline) as CSS code
     */
    fun getLabelHaloColor(): String? {
        return displayRule.labelStyleHaloColor
    }

    /**
     *  Get blur for the "halo" surrounding the label text (text outline).
     *
     * @return blur of the halo
     */
    fun getLabelHaloBlur(): Float {
        return displayRule.labelStyleHaloBlur!!.toFloat()
    }

    /**
     *  Get width for the "halo" surrounding the label text (text outline).
     *
     * @return width of the halo
     */
    fun getLabelHaloWidth(): Float {
        return displayRule.labelStyleHaloWidth!!.toFloat()
    }

    /**
     *  Get the horizontal text anchor to use in this view-maker.
     *
     * @return horizontal anchor (normal values: "left", "right" or "center")
     */
    fun getLabelAnchor(): String {
        // With neither icon nor badge rendered there is nothing to offset from, so the text is
        // centred.
        return if (!displayRule.shouldIconBeRendered(zoom) && getIconOpacity() == 0.0f) {
            "center"
        } else labelPositionToAnchor(displayRule.labelStylePosition)
    }

    /**
     *  Get the offset for the text when it is placed outside the location (offset from the anchor point).
     *
     * @return x and y offset
     */
    fun getLabelOffset(): List<Double> {
        // Requires both placement and position, and then either the icon rendered or icon
        // opacity not zero.
        return if (displayRule.iconPlacement != null && displayRule.labelStylePosition != null &&
            (displayRule.shouldIconBeRendered(zoom) || getIconOpacity() != 0.0f)
        ) {
            calcLabelOffset(getImage(), labelTextSize.toDouble(), displayRule.iconPlacement!!, displayRule.labelStylePosition!!)
        } else listOf(0.0, 0.0)
    }

    /**
     * Maps the label side to the opposite text anchor. A label to the LEFT of the icon is anchored
     * at its right edge.
     */
    private fun labelPositionToAnchor(labelStylePosition: MPLabelPosition?) =
        when (labelStylePosition) {
            MPLabelPosition.LEFT -> "right"
            MPLabelPosition.TOP -> "bottom"
            MPLabelPosition.BOTTOM -> "top"
            MPLabelPosition.RIGHT -> "left"
            else -> "center"
        }

    /**
     * Offsets are in label units: x is divided by the label text size, y by the font line height
     * (descent - ascent). A null image gives [0, 0]. Example: a 96 px wide image at density 2 is
     * 48 dp; with text size 14, x = 24/14 ≈ 1.71 and textWidthOffset = (24 + 10)/14 ≈ 2.43.
     */
    fun calcLabelOffset(
        image: Bitmap?,
        labelSize: Double,
        iconPlacement: MPIconPlacement,
        labelPosition: MPLabelPosition
    ): List<Double> {
        return image?.let { img ->
            val p = Paint()
            p.textSize = labelSize.toFloat()
            val maxWidthDp = img.width.div(Resources.getSystem().displayMetrics.density)
            val maxHeightDp = img.height.div(Resources.getSystem().displayMetrics.density)
            val textWidthOffset = maxWidthDp.div(2f).plus(10).div(labelTextSize.toDouble())
            val textHeightOffset =
                (maxHeightDp.div(2f).plus(10)).toDouble().div(p.fontMetrics.descent - p.fontMetrics.ascent)
            var x =
                maxWidthDp.div(2f).div(labelTextSize.toDouble())
            var y =
                img.height.toDouble().div(Resources.getSystem().displayMetrics.density).div(2)
                    .div(p.fontMetrics.descent - p.fontMetrics.ascent)
            // Icon placement sets the base offset. ABOVE and BELOW keep only y (negated for
            // ABOVE), LEFT and RIGHT keep only x (negated for LEFT), and any other placement gives
            // zero.
            when (iconPlacement) {
                MPIconPlacement.ABOVE -> {
                    x = 0.0
                    y = -y
                }
                MPIconPlacement.BELOW -> {
                    x = 0.0
                }
                MPIconPlacement.LEFT -> {
                    x = -x
                    y = 0.0
                }
                MPIconPlacement.RIGHT -> {
                    y = 0.0
                }
                else -> {
                    x = 0.0
                    y = 0.0
                }
            }
            // The label position then adds the text offset on its axis. This `when` is the
            // returned expression, so it must cover every MPLabelPosition value.
            when (labelPosition) {
                MPLabelPosition.TOP -> listOf(
                    x,
                    y + -textHeightOffset
                )
                MPLabelPosition.BOTTOM -> listOf(
                    x,
                    y + textHeightOffset
                )
                MPLabelPosition.LEFT -> listOf(
                    x + -textWidthOffset,
                    y
                )
                MPLabelPosition.RIGHT -> listOf(
                    x + textWidthOffset,
                    y
                )
            }
        }
            ?: listOf(0.0, 0.0)
    }

    /**
     *  Get the type of label this view-maker represents, ie. whether it was defaulted or generated.
     *
     * @return view-maker label-type
     */
    fun getLabelType(): MPLabelType {
        return displayRule.labelType!!
    }

    /**
     *  Get the text size for the label. This can be used by renderers to apply actual size around view-makers
     *   in places where no custom code is added to handle individual label text sizes.
     *
     * @return size for label text
     */
    val labelTextSize: Int
        get() = displayRule.labelStyleTextSize!!

    /**
     *  Get the label for this view-maker to use as a placeholder for the name of this view-maker.
     *
     * @return name used as placeholder label for this view-maker or <code>null</code> if this location should not be labeled
     */
    fun getLabel(): String? {
        // Null when the label is not rendered at this zoom. The "$" in the name is escaped because
        // Matcher.replaceAll treats it as a group reference, and a missing name or external id
        // becomes "". The name is substituted first, so room-id placeholder text inside the name
        // is replaced as well.
        val label: String? =
            if (displayRule.shouldLabelBeRendered(zoom)) displayRule.label else null
        return label?.let { lbl ->
            MPConstants.namePlaceholderPattern.matcher(lbl)
                .replaceAll(location.properties?.name?.let { it.replace("$", "\\$") } ?: "")
                .let {
                    MPConstants.roomIdPlaceholderPattern.matcher(it)
                        .replaceAll(Matcher.quoteReplacement(location.getExternalId() ?: ""))
                }
        }
    }

    /**
     *  Get whether this view-maker should allow selection of its icon
     *
     * @return true if this view-maker's icon should allow selection
     */
    open fun isSelectable(): Boolean {
        return location.isSelectableInSearch()
    }

    /**
     * Get the bearing to apply to the label.
     *
     * @return label bearing
     */
    fun getLabelBearing(): Float {
        return CoreUtils.normalizeBearing(displayRule.labelStyleBearing, cameraBearing)
    }

    /**
     *  Get whether this view-maker is part of a cluster.
     *
     * @return true if this view-maker is part of a cluster
     */
    fun isPartOfCluster(): Boolean {
        // Reports the location's forceVisible flag.
        return this.location.forceVisible
    }

    /**
     *  Get whether this view-maker has a collision rect for clustering.
     *
     * @return true when the location's collision handling is NONE
     */
    val hasCollision: Boolean
        get() = location.getCollisionHandling() == CollisionHandling.NONE

    /**
     *  Get whether the marker of this view-maker is clickable.
     *
     * @return true if clickable otherwise false
     */
    open fun isMarkerClickable(): Boolean {
        return displayRule.shouldPoiBeRendered(zoom)
    }

    fun isExtrusionClickable(): Boolean {
        return displayRule.shouldExtrusionBeRendered(zoom)
    }

    fun isElevated2DModel(): Boolean {
        return displayRule.shouldExtrusionBeRendered(zoom)
    }

    fun isWallClickable(): Boolean {
        return displayRule.shouldWallBeRendered(zoom)
    }

    fun isSelected(): Boolean {
        return isSelected
    }

    /**
     * Falls back to the raw fill color when applying lightness returns null. It throws if the fill
     * color is also null.
     */
    fun getPolygonFillColor(): String {
        return CoreUtils.applyLightness(
            displayRule.polygonLightnessFactor,
            displayRule.polygonFillColor
        ) ?: displayRule.polygonFillColor!!
    }

    /**
     * -1.0 signals that the rule sets no fill opacity. The stroke opacity and width getters below
     * use the same sentinel.
     */
    open fun getPolygonFillOpacity(): Double {
        return displayRule.polygonFillOpacity?.toDouble()
            ?: -1.0
    }

    fun getPolygonStrokeColor(): String {
        return displayRule.polygonStrokeColor!!
    }

    fun getPolygonStrokeOpacity(): Double {
        return displayRule.polygonStrokeOpacity?.toDouble()
            ?: -1.0
    }

    fun getPolygonStrokeWidth(): Double {
        return displayRule.polygonStrokeWidth?.toDouble()
            ?: -1.0
    }

    open fun isVisible(): Boolean? {
        return displayRule.isVisible()
    }

    fun isPolygonVisible(): Boolean {
        return displayRule.shouldPolygonBeRendered(zoom)
    }

    fun getExtrusionColor(): String? {
        return CoreUtils.applyLightness(
            displayRule.extrusionLightnessFactor,
            displayRule.extrusionColor
        )
    }

    /**
     * Always false here; subclasses may override it.
     */
    open val isClipMapModels: Boolean
        get() = false

    /**
     * Equality uses only the location id, so view-makers for the same location at different zoom,
     * bearing or selection state are equal. hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is MPViewMaker)
            return false

        return id == other.id
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

}
