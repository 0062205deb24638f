/*
 * Holds one activity row as the DAO classes read and write it, with photos and tags kept as lists
 * that are stored as single encoded strings. equals still comes from the constructor, and because
 * it compares the same seven fields that hashCode combines, equal entities always hash alike.
 */
package activities

data class   ContentActivityEntity(
    val id: Long,
    val activityOrder: Int?,
    val name: String,
    val subtitle: String?,
    val description: String?,
    val photos: List<String>,
    val tags: List<String>,

) {
    // toString and hashCode follow the table's column order rather than the constructor's
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + (subtitle?.hashCode() ?: 0)
        result = result * 31 + (description?.hashCode() ?: 0)
        result = result * 31 + photos.hashCode()
        result = result * 31 + tags.hashCode()
        result = result * 31 + (activityOrder?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ContentActivityEntity(id=$id, name=$name, subtitle=$subtitle, description=$description, photos=$photos, tags=$tags, activityOrder=$activityOrder)"
}
