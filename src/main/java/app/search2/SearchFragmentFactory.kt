/*
 * Supplies a new SearchFeature on every invoke, so no instance is shared between calls.
 */
package app.search2

import com.allevan.lorroren.search.SearchFeature

internal object SearchFragmentFactory : () -> SearchFeature {
    override fun invoke(): SearchFeature {
        return SearchFeature()
    }
}
