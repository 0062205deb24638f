package com.allevan.core.content.manager

import app.content.recipe.RecipeConfigSource
import content.manager.ContentProcessor
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import storage.StorageManager

/**
 * Runs the steps of one content on disk, under <storage>/<project>/<version>:
 * - open unpacks the password-protected archive into "extracted" and lists the enabled recipes of
 *   its config.json (Opened);
 * - apply moves each recipe's folder ("extracted/<recipeName>") into "processed" (Processed);
 * - applyBatch hands each recipe its processed folder (Applied);
 * - clean removes the content's folder (Cleaned).
 * A failing step records its Failed state and throws.
 */
class ContentManager(private val storageManager: StorageManager) : ContentProcessor {

    private fun directory(content: Content): File =
        File(File(storageManager.directory(), content.project), content.version.toString())

    override suspend fun open(content: Content) {
        content.addState(State.Opening())
        try {
            val extracted = File(directory(content), "extracted")
            withContext(Dispatchers.IO) {
                extracted.deleteRecursively()
                ZipFile(content.archive.file, content.archive.secret.toCharArray()).use { it.extractAll(extracted.path) }
            }
            val configuration = ContentConfiguration.load(extracted)
            content.addState(State.Opened(configuration.recipes.filter { it.enabled }.map { it.key }.toSet()))
        } catch (e: Throwable) {
            content.addState(State.OpeningFailed(e.message))
            throw e
        }
    }

    override suspend fun apply(content: Content, recipes: Set<RecipeConfigSource>): Content {
        content.addState(State.Processing())
        try {
            val extracted = File(directory(content), "extracted")
            val processed = File(directory(content), "processed")
            for (recipe in recipes) {
                recipe.migrateConfiguration(File(extracted, recipe.recipeName), File(processed, recipe.recipeName))
            }
            content.addState(State.Processed(recipes.map { it.key }.toSet()))
            return content
        } catch (e: Throwable) {
            content.addState(State.ProcessingFailed(e.message))
            throw e
        }
    }

    override suspend fun applyBatch(content: Content, recipes: Set<RecipeConfigSource>): Content {
        content.addState(State.Applying())
        try {
            val processed = File(directory(content), "processed")
            for (recipe in recipes) {
                recipe.loadConfigurationFrom(File(processed, recipe.recipeName))
            }
            content.addState(State.Applied())
            return content
        } catch (e: Throwable) {
            content.addState(State.ApplyingFailed(e.message))
            throw e
        }
    }

    override suspend fun clean(content: Content) {
        withContext(Dispatchers.IO) { directory(content).deleteRecursively() }
        content.addState(State.Cleaned())
    }
}
