/*
 * Predicate passing only contents whose project is not equal to the given name.
 */
package content.manager

import com.allevan.core.content.manager.Content

internal class ContentNameFilter(private val name: String?) : (Content) -> Boolean {
    override fun invoke(content: Content): Boolean = content.project != name
}
