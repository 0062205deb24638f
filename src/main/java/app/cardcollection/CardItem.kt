package app.cardcollection

import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters

/**
 * One card of a [CardCollectionState], as the card collection draws it: [id] is the route link a
 * tap opens, the texts are localized.
 */
data class CardItem(
    @JvmField val id: String,
    @JvmField val style: CardCollectionWidgetParameters.Style,
    @JvmField val contentDescription: String,
    @JvmField val label: String?,
    @JvmField val analytics: CardCollectionWidgetParameters.Analytics,
)
