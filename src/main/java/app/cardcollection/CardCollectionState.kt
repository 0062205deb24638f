/*
 * Holds the card items and an optional title. Equality compares both, and hashing treats a null
 * title as zero before multiplying by 31.
 */
package app.cardcollection

class CardCollectionState(val items: ArrayList<CardItem>, val title: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardCollectionState) return false
        return title == other.title && items == other.items
    }

    override fun hashCode(): Int = (title?.hashCode() ?: 0) * 31 + items.hashCode()

    override fun toString(): String = "CardCollectionState(title=$title, items=$items)"
}
