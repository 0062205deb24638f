/*
 * Narrows elements by the state's own predicate and, when My Interests is selected, by the tags of
 * the selected interests; the two predicates are AND-ed, and with neither present the input list
 * is returned as is.
 */
package app.listing2

import app.favorites.analytics.ElementProvider
import com.allevan.lorroren.filtering.FilteringPredicate
import com.allevan.lorroren.interests.recipe.Interest
import com.allevan.lorroren.list.viewmodel.ListState
import java.util.function.Predicate

@Throws(ListStateException::class)
fun filterByInterests(
    allItems: List<ElementProvider.Element>,
    state: ListState,
    interestsUserDefault: List<Interest>,
    selectedInterests: Set<String>,
): List<ElementProvider.Element> {
    val interestsPredicate: Predicate<List<String>>? =
        if (state.selectedList.contains(FavoriteFilterType.MyInterests) && interestsUserDefault.isNotEmpty()) {
            // Selected ids missing from the defaults are dropped, e.g. selected {a, x} with
            // default a tagged [t1, t2] gives [t1, t2].
            val tags =
                selectedInterests
                    .mapNotNull { id -> interestsUserDefault.firstOrNull { it.id == id }?.tags }
                    .flatten()
            // Throws when no selected id matched a default interest or the matches carry no tags.
            if (tags.isEmpty()) {
                throw ListStateException("No interests found")
            }
            // All selected tags are OR-ed into a single filtering predicate
            val tagPredicate: FilteringPredicate? =
                if (tags.isNotEmpty()) {
                    // List minus removes only the first occurrence, so [t1, t2, t3] folds into
                    // ((t1 OR t2) OR t3).
                    val first = tags[0]
                    (tags - first).fold<String, FilteringPredicate>(FilteringPredicate.Tag(first)) { acc, tag ->
                        FilteringPredicate.Logic(acc, FilteringPredicate.Operator.OR, FilteringPredicate.Tag(tag))
                    }
                } else {
                    null
                }
            tagPredicate?.compute(emptyMap())?.toPredicate()
        } else {
            null
        }

    val refinedFilters: Predicate<List<String>>? =
        listOfNotNull(
            state.filteringPredicate?.toPredicate(),
            interestsPredicate,
        ).reduceOrNull { acc, predicate -> acc.and(predicate) }

    return if (refinedFilters != null) {
        allItems.filter { refinedFilters.test(it.tags) }
    } else {
        allItems
    }
}
