package com.allevan.lorroren.widgets.initializer

import kotlinx.serialization.Serializable

/**
 * How a card of the card collection draws: over its background image, or its icon in a box.
 */
@Serializable
enum class CardCollectionItemStyle {
    backgroundImage,
    icon,
}
