package app.factories2

import app.params.ParamsHolder
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.filtering.FilteringInfo
import scope.Scope

/**
 * Builds a list screen's [FilteringHandler] from the mode it starts in and each mode's filtering
 * (a map of mode to [FilteringInfo] or null), the two values the screen resolves it with.
 */
class FilteringDependencyFactory : (Scope, ParamsHolder) -> FilteringHandler {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParamsHolder): FilteringHandler =
        FilteringHandler(params.values[0] as FilteringHandler.Mode, params.values[1] as Map<FilteringHandler.Mode, FilteringInfo?>)
}
