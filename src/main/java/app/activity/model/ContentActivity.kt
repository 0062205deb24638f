/*
 * Holds one activity's display data, keyed by itemId so the favorites filter can match it;
 * equality comes from the data class, while hashing and text output are written by hand.
 */
package app.activity.model

import app.listscreen.FavoritesFilter

data class ContentActivity(
   override val itemId: Long,
   val order: Int?,
   val name: String,
   val subtitle: String?,
   val description: String?,
   val photos: List<String>,
   val tags: List<String>,
) : FavoritesFilter.ItemIdHolder<Long> {

   // order is hashed and printed last, after all other properties.
   override fun hashCode(): Int {
      // Every constructor property feeds the hash, so instances that the generated equals calls
      // equal always hash alike; a null subtitle, description or order each add 0.
      var result = itemId.hashCode()
      result = result * 31 + name.hashCode()
      result = result * 31 + (subtitle?.hashCode() ?: 0)
      result = result * 31 + (description?.hashCode() ?: 0)
      result = result * 31 + photos.hashCode()
      result = result * 31 + tags.hashCode()
      result = result * 31 + (order?.hashCode() ?: 0)
      return result
   }

   override fun toString(): String {
      return "ContentActivity(itemId=$itemId, name=$name, subtitle=$subtitle, description=$description, photos=$photos, tags=$tags, order=$order)"
   }
}
