/*
 * Orders timeline items by the previous comparator and, on a tie, by their names lowercased.
 */
package app.jalsato

import com.allevan.event.schedule.ui.timeline.TimelineAdapter
import java.util.Locale

class CaseInsensitiveNameComparator<T>(@JvmField val previous: TieBreakComparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = previous.compare(a, b)
        if (result != 0) return result
        val nameA = (a as TimelineAdapter.TimelineItem).name
        val aShade = if (nameA != null) nameA.lowercase(Locale.ROOT) else null
        val nameB = (b as TimelineAdapter.TimelineItem).name
        val bShade = if (nameB != null) nameB.lowercase(Locale.ROOT) else null
        // Locale.ROOT keeps the lowercasing the same in every device language, and compareValues
        // puts a null name before any non-null one.
        return compareValues(aShade, bShade)
    }

}
