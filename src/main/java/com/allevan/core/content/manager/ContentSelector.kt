/*
 * Filters and orders stored content for one schema number (`contentType`) and one project, and
 * picks which items to open next or to clean. `resolveAll` builds the ordered candidate list.
 * `resolve` takes its first entry as the item to open next. `resolveConfig` calls `resolve` so
 * that this item is never chosen for cleaning, then judges every other item by its draft passcode,
 * age, configured projects and latest state. `namesFor` and `recipeNames` turn items into name
 * sets. Draft items count only while `statusProvider` returns a passcode for their project.
 */
package com.allevan.core.content.manager

import com.allevan.core.content.ota.OTAContent
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.recipe.CoreConfiguration
import content.manager.AppliedContentMapper
import content.manager.ContentKeyMapper
import content.manager.ContentNameFilter
import content.manager.ContentRecipeResolver
import allevan.draftcontent.DraftContentManager
import java.time.Duration
import java.time.Instant

class ContentSelector(
    private val contentType: Int,
    private val statusProvider: DraftContentManager
) : ContentRecipeResolver {
    /**
     * Items whose latest state is Created, Opening, Opened, Processing or Applying and is older
     * than this window are chosen for cleaning in `resolveConfig`.
     */
    private val expiryWindow: Duration = Duration.ofMinutes(10)

    override fun resolveAll(
        content: Set<Content>,
        recipeKeys: Set<ContentRecipeKey>,
        project: String
    ): Set<Content> {
        // The last condition needs every key of the item among the supplied keys whose info the
        // item lists. For example, with item keys {A, B}, item infos {iA} and supplied A(iA),
        // B(iB), only A is kept, so the item is rejected. `toSet` keeps the sorted order, so the
        // highest version comes first.
        return content
            .filter { c ->
                c.schema == contentType &&
                        c.project == project &&
                        (c.type != OTAContent.Type.Draft || statusProvider.getProjectPasscode(c.project) != null) &&
                        (
                                c.stateHistory.getLatestState() is State.Processed ||
                                        c.stateHistory.getLatestState() is State.Applied
                                ) &&
                        c.recipeKeys().isNotEmpty() &&
                        c.recipeInfos().isNotEmpty() &&
                        recipeKeys.filter { c.recipeInfos().contains(it.info) }.toSet().containsAll(c.recipeKeys())
            }
            .sortedWith(ContentRecencyComparator())
            .toSet()
    }

    override fun resolve(
        content: Set<Content>,
        recipeKeys: Set<ContentRecipeKey>,
        project: String,
        last: Content?,
        current: Content?
    ): Content? {
        val alreadyProcessingAValidContent = current != null

        // A non-null `current` always yields null. Otherwise the result is the highest-version
        // candidate, or null when that candidate equals `last`.
        return if (alreadyProcessingAValidContent) null
        else resolveAll(content, recipeKeys, project).firstOrNull()
            .takeIf { lastContent -> lastContent != last }
    }

    override fun resolveConfig(
        content: Set<Content>,
        recipeKeys: Set<ContentRecipeKey>,
        last: Content?,
        current: Content?,
        contentConfig: CoreConfiguration.ContentConfig
    ): Set<Content> {
        // The project comes from `last`, else from `current`. When both are null there is nothing
        // to compare against, so nothing is cleaned.
        val project = last?.project ?: current?.project
        ?: if (last == null && current == null) return emptySet()
        else throw IllegalStateException("No valid content has been found.")

        // This item is excluded from cleaning below. Because the same `last` and `current` are
        // passed, it is null whenever `current` is set.
        val contentToOpenOrResume = resolve(content, recipeKeys, project, last, current)

        // The predicate returns true for items to clean. Drafts without a passcode are checked
        // first, so they are cleaned whatever their state or schema. Already-cleaned items,
        // `last`, the next item to open and items of other schemas are then always kept.
        return content.filter { currentContent ->
            val type = currentContent.type
            val cProject = currentContent.project
            val history = currentContent.stateHistory

            // Drafts that can no longer be opened are always cleaned
            if (type == OTAContent.Type.Draft && statusProvider.getProjectPasscode(cProject) == null) return@filter true

            val isCleaned = history.getLatestState() is State.Cleaned
            val isInvalidContent =
                last == currentContent || currentContent == contentToOpenOrResume
            val isIncompatible = currentContent.schema != contentType
            val shouldIgnoreAnyPhase = isCleaned || isInvalidContent || isIncompatible

            if (shouldIgnoreAnyPhase) return@filter false

            // For example, with `maxAgeSeconds` of 3600 and a latest state stamped 10:00, the item
            // counts as expired from just after 11:00.
            val isExpired = history.getLatestState().timestamp()
                .plus(Duration.ofSeconds(contentConfig.maxAgeSeconds)).isBefore(Instant.now())
            val isException = contentConfig.projectsToClean.contains(cProject)

            if (isExpired || isException) return@filter true

            val state = history.getLatestState()

            // Failed states are always cleaned. Processed and Applied items are cleaned only when
            // they share `last`'s project, so other projects keep their finished content.
            return@filter when (state) {
                is State.Created,
                is State.Opening,
                is State.Opened,
                is State.Processing,
                is State.Applying ->
                    state.timestamp().plus(expiryWindow).isBefore(Instant.now())

                is State.OpeningFailed,
                is State.ProcessingFailed,
                is State.ApplyingFailed,
                is State.Cleaned ->
                    true

                is State.Processed,
                is State.Applied ->
                    cProject == last?.project
            }
        }.toSet()
    }

    override fun namesFor(
        name: String?,
        content: Set<Content>
    ): Set<String> {
        // Each item is mapped to a key and time pair, items the mapper returns null for are
        // dropped, and keys are emitted newest first. A key seen again keeps its first, newest
        // position.
        return content
            .asSequence()
            .filter(ContentNameFilter(name))
            .mapNotNull(AppliedContentMapper())
            .sortedWith(InstantDescendingComparator())
            .map(ContentKeyMapper())
            .toSet()
    }

    /**
     * The result holds the project of every item whose latest state is not Cleaned, whatever its
     * schema.
     */
    override fun recipeNames(content: Set<Content>): Set<String> {
        return content
            .filter { it.stateHistory.getLatestState() !is State.Cleaned }
            .map { it.project }
            .toSet()
    }

    private class InstantDescendingComparator : Comparator<Pair<String, Instant>> {
        override fun compare(o1: Pair<String, Instant>, o2: Pair<String, Instant>): Int {
            val first = o1.second
            val second = o2.second

            // The arguments are swapped to give descending order, so the latest instant sorts
            // first.
            return compareValues(second, first)
        }
    }

    private class ContentRecencyComparator : Comparator<Content> {
        override fun compare(o1: Content, o2: Content): Int {
            val first = o1.version
            val second = o2.version

            // Higher versions sort first, which makes `firstOrNull` in `resolve` pick the newest
            // version.
            return compareValues(second, first)
        }
    }
}
