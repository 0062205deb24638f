package app.search4

import context.GlobalContextHolder
import androidx.lifecycle.ViewModel
import app.conditions2.ConditionSetChecker
import app.logging.error
import app.resolve.resolve
import app.search3.SearchProvider
import com.allevan.lorroren.search.logic.SearchEntry
import com.allevan.lorroren.search.logic.SearchProviderInfo
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The view model used to perform fuzzy searches in [providers]
 * */
internal class SearchViewModel(
    providers: List<SearchProviderInfo>,
    /**
     * Condition set checker of this search
     * */
    val conditionChecker: ConditionSetChecker,
) : ViewModel() {

    /**
     * List of search entries to perform search on
     * */
    val entries = providers.flatMapTo(ArrayList<SearchEntry>()) {
        // A provider that can't be resolved or fails to load its entries contributes none
        try {
            // Entries are loaded once, when the view model is built. Later queries search this
            // fixed list.
            GlobalContextHolder.get().resolve<SearchProvider>(it.key).search(it.encodedParams)
        } catch (e: Throwable) {
            // Catching Throwable means any failure in one provider is logged and skipped. The
            // other providers still load.
            GlobalContextHolder.get().logger.error("Error while resolving provider and entries", e)
            emptyList()
        }
    }

    /**
     * Current query to apply to the search
     * */
    val query = MutableStateFlow("")

    private companion object
}
