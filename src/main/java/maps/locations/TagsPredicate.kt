package maps.locations

import com.allevan.lorroren.filtering.FilteringPredicate
import java.util.function.Predicate

/**
 * A filtering predicate read against an item's tags; a null predicate keeps every item.
 */
class TagsPredicate(private val values: Predicate<List<String>>?) {
    fun getValues(): Predicate<List<String>>? = values
}

/**
 * Reads the predicate against tags: a TAG keeps the items that carry it, a FILTER is looked up
 * in [filters] (a filter that is not there, such as "favorites", keeps every item), and
 * NOT, AND and OR combine them.
 */
fun FilteringPredicate.collectValues(filters: Map<String, Predicate<List<String>>>): TagsPredicate =
    TagsPredicate(tagsPredicate(filters))

private fun FilteringPredicate.tagsPredicate(filters: Map<String, Predicate<List<String>>>): Predicate<List<String>>? =
    when (this) {
        is FilteringPredicate.Tag -> Predicate { tags -> label in tags }
        is FilteringPredicate.Filter -> filters[id]
        is FilteringPredicate.Not -> predicate.tagsPredicate(filters)?.negate()
        is FilteringPredicate.Logic -> {
            val l = left.tagsPredicate(filters)
            val r = right.tagsPredicate(filters)
            when (operator) {
                FilteringPredicate.Operator.AND -> if (l == null) r else if (r == null) l else l.and(r)
                FilteringPredicate.Operator.OR -> if (l == null || r == null) null else l.or(r)
            }
        }
    }
