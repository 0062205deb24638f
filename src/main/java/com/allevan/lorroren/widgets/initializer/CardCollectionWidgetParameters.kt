/*
 * Describes a card-collection widget as serializable data: an optional title, a randomize flag and
 * a list of items, each with a style, labels, analytics names, an optional tap target, a weight
 * and an optional condition set.
 */
package com.allevan.lorroren.widgets.initializer

import app.conditions.ConditionSetProvider
import app.extensions.Weighted
import com.allevan.core.conditions.ConditionSet
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class CardCollectionWidgetParameters(
		val title: String? = null,
		val items: List<Item>,
		val randomize: Boolean,
): SerializableFormat<CardCollectionWidgetParameters> {

	/**
	 * Returns the plugin-generated serializer, which fulfils the SerializableFormat contract for
	 * this type.
	 */
	override fun serializer2(): KSerializer<CardCollectionWidgetParameters> = Companion.serializer()

	/**
	 * Fields without defaults must be present when decoding, or kotlinx.serialization rejects the
	 * input.
	 */
	@Serializable
	data class Item(
			val style: Style,
			val label: String? = null,
			val accessibilityLabel: String,
			override val weight: Int,
			val onTap: String? = null,
			val analytics: Analytics,
			override val conditionSet: ConditionSet? = null
	): ConditionSetProvider, Weighted

	@Serializable
	data class Style(
			val type: CardCollectionItemStyle,
			val backgroundImage: String? = null,
			val icon: String? = null,
	)

	@Serializable
	data class Analytics(
			val itemName: String,
			val itemId: String? = null
	)
}
