package com.allevan.core.content.manager

import com.allevan.core.content.recipe.ContentRecipeInfo
import com.allevan.core.content.recipe.ContentRecipeKey
import java.time.Instant
import kotlinx.serialization.Serializable

/**
 * The steps a content goes through: Created, Opening/Opened (the archive is unpacked and its
 * recipes listed), Processing/Processed (the recipes are read), Applying/Applied (the recipes are
 * handed out), Cleaned (its files are removed), each with a Failed state. time is the epoch
 * milliseconds at which the state was recorded.
 */
@Serializable
sealed class State {
    abstract val time: Long

    fun timestamp(): Instant = Instant.ofEpochMilli(time)

    @Serializable
    data class Created(override val time: Long = System.currentTimeMillis()) : State()

    @Serializable
    data class Opening(override val time: Long = System.currentTimeMillis()) : State()

    @Serializable
    data class Opened(
        val recipeInfos: Set<ContentRecipeInfo>,
        override val time: Long = System.currentTimeMillis()
    ) : State()

    @Serializable
    data class OpeningFailed(val reason: String? = null, override val time: Long = System.currentTimeMillis()) : State()

    @Serializable
    data class Processing(override val time: Long = System.currentTimeMillis()) : State()

    @Serializable
    data class Processed(
        val keys: Set<ContentRecipeKey>,
        override val time: Long = System.currentTimeMillis()
    ) : State()

    @Serializable
    data class ProcessingFailed(val reason: String? = null, override val time: Long = System.currentTimeMillis()) : State()

    @Serializable
    data class Applying(override val time: Long = System.currentTimeMillis()) : State()

    @Serializable
    data class Applied(override val time: Long = System.currentTimeMillis()) : State() {
        val timestamp: Instant get() = timestamp()
    }

    @Serializable
    data class ApplyingFailed(val reason: String? = null, override val time: Long = System.currentTimeMillis()) : State()

    @Serializable
    data class Cleaned(override val time: Long = System.currentTimeMillis()) : State()
}
