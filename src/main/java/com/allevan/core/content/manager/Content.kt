/*
 * Describes one piece of content as its archive, version, schema, project and optional type,
 * together with a history of the states it has passed through. Identity depends only on project,
 * version, schema and type, so sets of Content treat items that differ only in archive or states
 * as duplicates. States are added through addState, and recipe information is read back from the
 * latest Opened state or from the processed keys.
 */
package com.allevan.core.content.manager

import com.allevan.core.content.archive.ContentArchive
import com.allevan.core.content.ota.OTAContent
import com.allevan.core.content.recipe.ContentRecipeInfo
import com.allevan.core.content.recipe.ContentRecipeKey
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
class Content(
    val archive: ContentArchive,
    val version: Int,
    val schema: Int,
    val project: String,
    val type: OTAContent.Type? = null,
    internal val stateHistory: StateHistory = StateHistory()
) : SerializableFormat<Content> {

    override fun serializer2(): KSerializer<Content> = Companion.serializer()

    override fun equals(other: Any?): Boolean {
        // type is compared by reference, and archive and stateHistory are left out of the check.
        return other is Content &&
                project == other.project &&
                version == other.version &&
                schema == other.schema &&
                type === other.type
    }

    override fun hashCode(): Int {
        // Uses the same four fields as equals. For example, version 1 and schema 2 give 31 × 1 + 2
        // = 33 before the project and type are mixed in.
        var result = version
        result = 31 * result + schema

        result = 31 * result + project.hashCode()

        result = 31 * result + (type?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "Content(archive=$archive, project='$project', currentState=${stateHistory.getLatestState()})"
    }

    // A state is only recorded when its kind differs from the latest one
    fun addState(state: State) {
        // Only the runtime classes are compared, so a second state of the same kind in a row is
        // dropped even when its data is different.
        if (state::class != stateHistory.getLatestState()::class) {
            stateHistory.states.add(state)
        }
    }

    /**
     * Takes the most recent Opened state and returns an empty set when there is none.
     */
    fun recipeInfos(): Set<ContentRecipeInfo> =
        stateHistory.states.filterIsInstance<State.Opened>().lastOrNull()?.recipeInfos.orEmpty()
    fun recipeKeys(): Set<ContentRecipeKey> = stateHistory.getProcessedKeys().orEmpty()

}
