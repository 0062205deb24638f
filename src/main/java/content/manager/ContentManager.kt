package content.manager

import com.allevan.core.content.manager.Content
import app.content.recipe.RecipeConfigSource
import kotlinx.coroutines.flow.Flow

interface ContentManager {
    fun updates(): Flow<Content?>
    /**
     * process and apply return the content they worked on. The jit flag is passed through.
     */
    suspend fun process(project: Content, jit: Boolean): Content?
    fun names(): Set<String>
    suspend fun apply(content: Content, jit: Boolean): Content
    fun setListener(listener: RecipeConfigSource)
    /**
     * find, pending, current and latest may return null.
     */
    fun find(name: String): Content?
    fun findAll(name: String): Set<Content>
    fun pending(): Content?
    fun current(): Content?
    fun latest(): Content?
    fun status(): Flow<Boolean?>
}
