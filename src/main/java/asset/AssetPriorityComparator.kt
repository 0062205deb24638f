/*
 * Sorts assets by priority, highest first, by swapping the operands passed to the given Int
 * comparator.
 */
package asset

import com.allevan.core.asset.recipe.Asset

class AssetPriorityComparator<T>(private val comparator: Comparator<Int?>): Comparator<T> {
    override fun compare(first: T, second: T): Int = comparator.compare((second as Asset).priority, (first as Asset).priority)
}
