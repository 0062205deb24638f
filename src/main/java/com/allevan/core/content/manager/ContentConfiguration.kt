package com.allevan.core.content.manager

import context.GlobalContextHolder
import com.allevan.core.content.recipe.ContentRecipeInfo
import app.resolve.resolve
import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
internal data class ContentConfiguration(
    val recipes: List<Recipe>
) {
    @Serializable
    data class Recipe(
        val key: ContentRecipeInfo,
        val enabled: Boolean
    )

    companion object {
        /**
         * Throws if config.json is missing, unreadable or malformed. Nothing here catches it.
         */
        fun load(contentDirectory: File): ContentConfiguration =
            File(contentDirectory, "config.json").run {
                val root = GlobalContextHolder.get().resolve<Json>().decodeFromString(serializer(), readText())
                // Each stock serializer yields an always-enabled recipe keyed by its class and
                // version. A config entry with the same key is appended as a separate entry, not
                // merged.
                // The stock serializer list is not in the build yet, so no built-in recipe is added.
                val stockRecipes = emptyList<Recipe>()
                // Built-in recipes come first, followed by those read from config.json
                val enabledSets = stockRecipes + root.recipes

                ContentConfiguration(enabledSets)
            }
    }
}
