/*
 * Holds content states in order in a serializable list stored under "_states". The list starts
 * with Created(0), and its last entry is the latest state.
 */
package com.allevan.core.content.manager

import com.allevan.core.content.recipe.ContentRecipeKey
import serialization.SerializableFormat
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.KSerializer

@Serializable
class StateHistory(
    @SerialName("_states")
    val states: MutableList<State> = mutableListOf(State.Created(0))
) : SerializableFormat<StateHistory> {

    override fun serializer2(): KSerializer<StateHistory> = Companion.serializer()

    /**
     * Throws NoSuchElementException if the list has been emptied.
     */
    fun getLatestState(): State = states.last()

    /**
     * Takes the first Processed entry, not the latest one, and returns null when there is none.
     */
    fun getProcessedKeys(): Set<ContentRecipeKey>? =
        states.filterIsInstance<State.Processed>().firstOrNull()?.keys

}
