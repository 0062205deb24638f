/*
 * Runs content through `contentRunner` against registered recipe sources, keeping `contentStore`
 * history up to date and leaving item selection to `contentSelector`. Recipe sources accumulate
 * through `setListener` and are filtered per item: `apply` matches them by info, `process` by key.
 * `process` also publishes a busy flag, cleans stale content and cache after a success, and resets
 * recipes the result does not use. Lookup methods pass a fresh snapshot of the store's items, last
 * and current to the selector.
 */
package com.allevan.core.content.manager

import com.allevan.core.recipe.RecipeConfigProvider
import contentmanager.CacheCleaner
import content.manager.ContentDescriptor
import content.manager.ContentHistory
import content.manager.ContentManager
import content.manager.ContentProcessor
import content.manager.ContentRecipeResolver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.logging.Logger2
import app.logging.debug
import app.logging.errorWithDefaults
import app.logging.info
import app.logging.warn
import app.content.recipe.RecipeConfigSource
import app.content.recipe.Resettable
import recipes.toRecipeKeySet

class RecipeContentManager(
    private val contentRunner: ContentProcessor,
    private val contentSelector: ContentRecipeResolver,
    private val contentStore: ContentHistory,
    private val configProvider: RecipeConfigProvider,
    private val cacheCleaner: CacheCleaner,
    private val logger: Logger2
) : ContentManager, ContentDescriptor {
    /**
     * Filled only by `setListener` and never emptied. Being a set, it ignores a recipe equal to
     * one already added.
     */
    private val recipes: MutableSet<RecipeConfigSource> = mutableSetOf()
    /**
     * A replay of one, seeded with false, gives a new collector of `status` the latest busy flag
     * at once.
     */
    private val applyingFlow = MutableSharedFlow<Boolean>(replay = 1).apply { tryEmit(false) }
    private val applyingState = applyingFlow.asSharedFlow()

    override fun updates(): Flow<Content?> = contentStore.flow()
    override fun current(): Content? = contentStore.current
    override val name: String? get() = contentStore.key
    override fun latest(): Content? = contentStore.last

    /**
     * `prepare` runs only on a first apply. History is saved both after success and before the
     * failure is rethrown, so the store records either outcome.
     */
    override suspend fun apply(content: Content, firstApply: Boolean): Content {
        try {
            logger.debug("Processing started for content: $content")
            if (firstApply) contentStore.prepare(content)
            contentRunner.open(content)
            val filteredRecipes = recipes.filter { content.recipeInfos().contains(it.key.info) }.toSet()
            val result = contentRunner.apply(content, filteredRecipes)
            contentStore.saveHistory()
            logger.info("Processed content: $content")
            return result
        } catch (e: Throwable) {
            contentStore.saveHistory()
            logger.warn("Processing failed for content: $content", e)
            throw e
        }
    }

    override fun status(): Flow<Boolean?> = applyingState

    override fun setListener(recipe: RecipeConfigSource) {
        recipes.add(recipe)
    }

    /**
     * This returns null while any content is current, since `resolve` declines then.
     */
    override fun find(project: String): Content? {
        val content = contentStore.all()
        val recipeKeys = recipes.toRecipeKeySet()
        val last = contentStore.last
        val current = contentStore.current

        return contentSelector.resolve(content, recipeKeys, project, last, current)
    }

    override fun state(): SharedFlow<String?> = contentStore.stateFlow()

    override fun findAll(project: String): Set<Content> {
        val content = contentStore.all()
        val recipeKeys = recipes.map { it.key }.toSet()

        return contentSelector.resolveAll(content, recipeKeys, project)
    }

    /**
     * The store's key is used as the project name. With no key, null is returned without querying
     * the selector.
     */
    override fun pending(): Content? {
        return contentStore.key?.let { find(it) }
    }

    /**
     * The busy flag is set to false on both the success and the failure path. A failure cleans the
     * content and saves history. It is then wrapped in `ContentApplyException` unless it already
     * is a `ContentManagerException`.
     */
    override suspend fun process(content: Content, firstApply: Boolean): Content {
        try {
            applyingFlow.tryEmit(true)

            logger.debug("Applying started for content: $content")
            val filteredRecipes = recipes.filter { content.recipeKeys().contains(it.key) }.toSet()
            val result = contentRunner.applyBatch(content, filteredRecipes)
            // The result is recorded only on a first apply or when it equals the current item.
            // Otherwise null is passed to `add`.
            contentStore.add(
                if (firstApply || result == contentStore.current) result else null
            )

            // This runs after `add`, so the selection inside `cleanUp` works on the store as that
            // call left it.
            cleanUp()
            contentStore.remove(result)
            resetUnusedRecipes(result)

            logger.info("Applied content: $content")
            applyingFlow.tryEmit(false)
            return result
        } catch (e: Throwable) {
            applyingFlow.tryEmit(false)
            logger.errorWithDefaults("Applying failed for content: $content", e)

            contentRunner.clean(content)
            contentStore.saveHistory()

            val cause = e as? ContentManagerException ?: ContentManagerException.ContentApplyException(e, content)
            throw cause
        }
    }

    override fun names(): Set<String> {
        val content = contentStore.all()

        return contentSelector.namesFor(contentStore.key, content)
    }

    /**
     * If the content config is missing, an error is logged and no content or cache is cleaned.
     */
    private suspend fun cleanUp() {
        val config = configProvider.config.value

        if (config?.contentConfig == null) {
            logger.errorWithDefaults("ContentConfig should never be null here. Current content : ${contentStore.last}")
            return
        }

        val content = contentStore.all()
        val recipeKeys = recipes.toRecipeKeySet()
        val last = contentStore.last
        val current = contentStore.current

        // The configuration is read again here, so it may have been cleared in the meantime
        val contentToClean = contentSelector.resolveConfig(
            content,
            recipeKeys,
            last,
            current,
            configProvider.config.value?.contentConfig ?: throw IllegalStateException()
        )
        // Each selected item is cleaned one at a time. An exception from `clean` stops the loop
        // and propagates to the catch block in `process`.
        contentToClean.forEach { contentRunner.clean(it) }

        // The store is read again after the clean calls rather than reusing `content`. The
        // projects of items not in the Cleaned state become the cache names to keep.
        val contentNamesToKeepInCache = contentSelector.recipeNames(contentStore.all())

        cacheCleaner.clean(contentNamesToKeepInCache)
    }

    /**
     * Only recipes that implement `Resettable` and whose key is absent from the content's keys are
     * reset. Recipes the content uses keep their state.
     */
    private fun resetUnusedRecipes(content: Content) {
        recipes
            .filter { recipe ->
                recipes.contains(recipe) && !content.recipeKeys().contains(recipe.key) && recipe is Resettable
            }
            .forEach { recipe -> (recipe as Resettable).reset() }
    }
}
