/*
 * Describes a list screen as a navigation destination, built from a screen name and class plus a
 * parameter map taken from the list mode, the favorites flag and the filter predicate. Only the
 * list mode's type value is kept on the event. Equality, hashing and the text form therefore
 * compare that type, not the ListMode object, so two events whose modes share a type are equal.
 */
package app.favorites.analytics

import app.navigation2.ScreenDestination
import app.tabs.items.ItemKeys
import com.allevan.lorroren.list.initializer.ListMode
import screens.Screen

/**
 * The destination parameters carry listMode.type as displayMode, favoritesOnly as "true" or
 * "false", and filteringPredicate (empty when null; providers leave empty values out).
 */
class ScreenListEvent(
    val name: String,
    val klass: String,
    listMode: ListMode,
    val favoritesOnly: Boolean,
    val filteringPredicate: String?
) : ScreenDestination(
    Screen(name, klass),
    mapOf(
        Pair(ItemKeys("displayMode"), listMode.type),
        Pair(ItemKeys("favoritesOnly"), favoritesOnly.toString()),
        Pair(ItemKeys("filteringPredicate"), filteringPredicate.orEmpty())
    )
) {
    /**
     * Shadows the constructor parameter, so from here on listMode means the stored type value.
     */
    val listMode = listMode.type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenListEvent) return false

        if (name != other.name) return false
        if (klass != other.klass) return false
        if (listMode != other.listMode) return false
        if (favoritesOnly != other.favoritesOnly) return false
        // Compares the raw nullable predicate. A null predicate and an empty string give the same
        // empty parameter but make unequal events.
        if (filteringPredicate != other.filteringPredicate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + klass.hashCode()
        result = result * 31 + listMode.hashCode()
        result = result * 31 + favoritesOnly.hashCode()
        result = result * 31 + (filteringPredicate?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String =
        "ScreenListEvent(" +
                "name=$name, " +
                "klass=$klass, " +
                "listMode=$listMode, " +
                "favoritesOnly=$favoritesOnly, " +
                "filteringPredicate=$filteringPredicate" +
                ")"
}
