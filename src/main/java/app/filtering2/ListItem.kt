package app.filtering2

import app.favorites.ItemIdProvider
import serialization.SerializableFormat
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

/**
 * An element displayed in the list: either a card or a collection of widgets.
 */
sealed interface ListItem : SerializableFormat<ListItem> {

    /**
     * PolymorphicSerializer finds concrete subtypes through the serializers module at runtime.
     * Each subtype must be registered there to encode or decode.
     */
    override fun serializer2(): KSerializer<ListItem> = PolymorphicSerializer(ListItem::class)

    data class Card(
        override val itemId: String,
        val name: String, // the name of the performer
        val subtitle: String?, // the subtitle for the item
        val photo: String?,
        val order: Int?,
        val isFavorite: Boolean?
    ) : ListItem, ItemIdProvider<String>

    data class WidgetCollectionHolder(
        val key: Int,
        val widgets: List<WidgetCollectionView.WidgetItem>
    ) : ListItem
}
