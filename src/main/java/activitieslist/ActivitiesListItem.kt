/*
 * Defines the two row kinds of the activities list, a card and a holder of widgets. Both return a
 * polymorphic serializer over the sealed base, so encoded rows carry their subtype and decode back
 * to the right class.
 */
package activitieslist

import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView
import app.favorites.ItemIdProvider
import serialization.SerializableFormat
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

sealed interface ActivitiesListItem : SerializableFormat<ActivitiesListItem> {

    /**
     * itemId serves as the row's identity through ItemIdProvider; subtitle, photo, order and
     * favorite state may be absent.
     */
    data class Card(
        override val itemId: Long,
        val name: String,
        val subtitle: String?,
        val photo: String?,
        val order: Int?,
        val isFavorite: Boolean?,
    ) : ActivitiesListItem, ItemIdProvider<Long> {
        override fun serializer2(): KSerializer<ActivitiesListItem>
            = PolymorphicSerializer(ActivitiesListItem::class)
    }

    data class WidgetCollectionHolder(
        val key: Int,
        val widgets: List<WidgetCollectionView.WidgetItem>,
    ) : ActivitiesListItem {
        override fun serializer2(): KSerializer<ActivitiesListItem>
            = PolymorphicSerializer(ActivitiesListItem::class)
    }
}
