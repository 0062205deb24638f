/*
 * Groups stateless helpers: press and release edge tests on pointer changes, a bounds check and
 * drag delta, a spherical polygon area, and a selection adjustment for a removed composition
 * range. Packed Long pairs keep the first value (x, width or start) in the high 32 bits and the
 * second in the low 32 bits. createService is the only member that reads shared registry state.
 */
package text.input

import app.concurrent.JobImpl
import app.event.ValueRegistry
import app.event.ValueSupplier
import com.google.android.gms.internal.measurement.d5_2
import com.mapbox.geojson.Point
import geometry.Offset
import pointer.PointerChange
import range.TextRangeFactory
import text.TextRange
import kotlin.math.sin

object GeoAreaUtils : ValueSupplier {
    override fun createService(): Any {
        // Reads the registry so that it is initialised before the value is fetched
        ValueRegistry.values
        return d5_2.b.get().z()
    }

    fun createSession(): JobImpl {
        return JobImpl(null)
    }

    /**
     * True on a press edge (up in the previous event, down now) that nothing has consumed yet.
     * isEndHandleVisible is the same test without the consumption check.
     */
    fun isStartHandleVisible(state: PointerChange): Boolean {
        return !state.isConsumed() && !state.previousPressed && state.pressed
    }

    fun isEndHandleVisible(state: PointerChange): Boolean {
        return !state.previousPressed && state.pressed
    }

    /**
     * True on a release edge (down before, up now) that is not yet consumed. isStartHandleHidden
     * is the same test without the consumption check.
     */
    fun isEndHandleHidden(state: PointerChange): Boolean {
        return !state.isConsumed() && state.previousPressed && !state.pressed
    }

    fun isStartHandleHidden(state: PointerChange): Boolean {
        return state.previousPressed && !state.pressed
    }

    /**
     * Position and handle size hold float bits, while rect holds integer width and height. The
     * margin equals the handle size only when type is 1 and is zero otherwise. For example, x = -5
     * with a handle width of 10 counts as inside for type 1 but outside for any other type.
     */
    fun isOutsideBounds(state: PointerChange, rect: Long, handleLayoutSize: Long): Boolean {
        val handleReferencePoint = state.type
        val coificationFactor = if (handleReferencePoint == 1) 1 else 0

        val handleX = Float.fromBits((state.position shr 32).toInt())
        val rectWidth = (rect shr 32).toInt()
        val handleWidth = Float.fromBits((handleLayoutSize shr 32).toInt()) * coificationFactor
        if (handleX > rectWidth + handleWidth ||
            handleX < -handleWidth
        ) {
            return true
        }

        val handleY = Float.fromBits((state.position and 0xFFFFFFFFL).toInt())
        val rectHeight = (rect and 0xFFFFFFFFL).toInt()
        val handleHeight = Float.fromBits((handleLayoutSize and 0xFFFFFFFFL).toInt()) * coificationFactor
        if (handleY < -handleHeight || handleY > rectHeight + handleHeight) {
            return true
        }

        return false
    }

    /**
     * The delta is position minus previousPosition. A consumed change yields 0 unless ignoreLag is
     * set.
     */
    fun getDragDistance(state: PointerChange, ignoreLag: Boolean): Long {
        val handlePosition =
            Offset.subtract(state.position, state.previousPosition)
        if (!ignoreLag && state.isConsumed()) {
            return 0
        }

        return handlePosition
    }

    /**
     * Sums (longitude of the vertex two ahead minus the current longitude) times the sine of the
     * next vertex's latitude, wrapping around the ring. It then multiplies by the constant squared
     * and halves the result. Rings with fewer than three points give 0, and the sign follows the
     * winding direction.
     */
    fun computeSphericalArea(ring: List<Point>): Double {
        val ringSize = ring.size
        var area = 0.0
        if (ringSize > 2) {
            for (i in 0 until ringSize) {
                val p1: Point
                val p2: Point
                val p3: Point
                // Indices wrap at the end of the ring. For size 3, the triples are i=0 → (0,1,2),
                // i=1 → (1,2,0) and i=2 → (2,0,1).
                if (i != ringSize - 2) {
                    if (i == ringSize - 1) {
                        p1 = ring[i]
                        p2 = ring[0]
                        p3 = ring[1]
                    } else {
                        p1 = ring[i]
                        p2 = ring[i + 1]
                        p3 = ring[i + 2]
                    }
                } else {
                    p1 = ring[i]
                    p2 = ring[ringSize - 1]
                    p3 = ring[0]
                }
                area += ((p3.longitude() * Math.PI / 180 - p1.longitude() * Math.PI / 180)
                    * sin(p2.latitude() * Math.PI / 180))
            }
            area = area * 6378137.0 * 6378137.0 / 2.0
        }
        return area
    }

    /**
     * The first ring is the outer boundary, and every later ring is subtracted as a hole. Absolute
     * values make the winding irrelevant, and an empty list gives 0.
     */
    fun computeRingArea(rings: List<List<Point>>): Double {
        var area = 0.0
        if (rings.isNotEmpty()) {
            area = Math.abs(computeSphericalArea(rings[0]))
            for (i in 1 until rings.size) {
                area -= Math.abs(computeSphericalArea(rings[i]))
            }
        }
        return area
    }

    /**
     * Adjusts [selection] for the removal of the [composition] range.
     */
    fun intersectRanges(selection: Long, composition: Long): Long {
        var selStart = TextRange.getStart(selection)
        var selEnd = TextRange.getEnd(selection)

        // Strict comparisons mean ranges that only touch share no characters and so do not count
        // as overlapping.
        val intersectsBeforeTransform =
            TextRange.getStart(composition) < TextRange.getEnd(selection) &&
                TextRange.getEnd(composition) > TextRange.getStart(selection)

        if (intersectsBeforeTransform) {
            // A selection lying wholly inside the composition collapses to the composition start.
            if ((TextRange.getStart(composition) <= TextRange.getStart(selection)) &&
                (TextRange.getEnd(selection) <= TextRange.getEnd(composition))
            ) {
                selStart = TextRange.getStart(composition)
                selEnd = TextRange.getStart(composition)
            } else if ((TextRange.getStart(selection) <= TextRange.getStart(composition)) &&
                (TextRange.getEnd(composition) <= TextRange.getEnd(selection))
            ) {
                // When the composition lies inside the selection, the selection shrinks by the
                // composition length. For example, selection 2..10 with composition 4..6 gives
                // 2..8.
                selEnd -= TextRange.getLength(composition)
            } else {
                // If the selection starts inside the composition, its start moves to the
                // composition start and its end drops by the composition length. For example,
                // selection 5..9 with composition 3..7 gives 3..5. Otherwise, the selection's end
                // is cut back to the composition start.
                if (TextRange.getStart(composition) <= selStart &&
                    selStart < TextRange.getEnd(composition)
                ) {
                    selStart = TextRange.getStart(composition)
                    selEnd -= TextRange.getLength(composition)
                } else {
                    selEnd = TextRange.getStart(composition)
                }
            }
        } else if (selEnd > TextRange.getStart(composition)) {
            // With no overlap, an end past the composition start means the selection lies wholly
            // after the composition, so both ends shift left. A selection before the composition
            // is left unchanged.
            selStart -= TextRange.getLength(composition)
            selEnd -= TextRange.getLength(composition)
        }

        return TextRangeFactory.create(selStart, selEnd)
    }
}
