package content.manager

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.manager.Content

interface ContentProcessor {
    /**
     * Each step suspends and records its state in the content; a failing step throws.
     */
    suspend fun clean(content: Content)
    suspend fun open(content: Content)
    suspend fun apply(content: Content, recipes: Set<RecipeConfigSource>): Content
    suspend fun applyBatch(content: Content, recipes: Set<RecipeConfigSource>): Content
}
