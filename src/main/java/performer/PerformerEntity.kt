/*
 * Holds one performer row; its nullable fields are bound as SQL NULL when absent.
 */
package performer

data class PerformerEntity(
    val id: String,
    val name: String,
    val subtitle: String?,
    val description: String?,
    val order: Int?,
    val photos: List<String>,
    val tags: List<String>
)
