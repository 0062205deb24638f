/*
 * Declares how contents are resolved from a set of current contents and a set of old
 * ContentRecipeKey values: to one content for a name, to a set for a ContentConfig, or to every
 * match for a name.
 */
package content.manager

import com.allevan.core.content.manager.Content
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.recipe.CoreConfiguration

interface ContentRecipeResolver {
    fun resolve(
        current: Set<Content>,
        old: Set<ContentRecipeKey>,
        name: String,
        content: Content?,
        new: Content?
    ): Content?

    fun resolveConfig(
        current: Set<Content>,
        old: Set<ContentRecipeKey>,
        content: Content?,
        new: Content?,
        contentConfig: CoreConfiguration.ContentConfig
    ): Set<Content>

    fun resolveAll(current: Set<Content>, old: Set<ContentRecipeKey>, name: String): Set<Content>
    /**
     * Unlike resolve and resolveAll, this accepts a null name.
     */
    fun namesFor(name: String?, current: Set<Content>): Set<String>
    fun recipeNames(current: Set<Content>): Set<String>
}
