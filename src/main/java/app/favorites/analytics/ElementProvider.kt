/*
 * Declares a suspending source of list elements, each with an id, optional order, text, tags and
 * optional image.
 */
package app.favorites.analytics

interface ElementProvider {
    data class Element(
        val id: Any,
        val order: Int?,
        val title: String,
        val subtitle: String?,
        val tags: List<String>,
        val image: String?
    )

    suspend fun getElements(): List<Element>
}
