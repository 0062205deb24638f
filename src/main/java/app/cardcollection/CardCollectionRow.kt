package app.cardcollection

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters

/**
 * Represents a row of cards in a [CardCollection].
 * It takes the state of the [CardCollection] and the link tap handler as parameters,
 * and adds one lazy item per card to the [LazyListScope].
 */
class CardCollectionRow(
    val state: CardCollectionState,
    private val itemContent: Function2<String, CardCollectionWidgetParameters.Analytics, Unit>
) : Function1<LazyListScope, Unit> {
    /**
     * Count, keys and content all read the same list, so keys stay aligned with items. An empty
     * list adds no items.
     */
    override fun invoke(scope: LazyListScope) {
        val items = state.items
        val size = items.size
        val key = CardItemKey(items)
        val content = CardItemContent(items, itemContent)
        scope.a(size, key, ComposableLambdaImpl(802480018, true, content))
    }

}
