/*
 * Describes how a list is laid out: either a grid with a column count or a table that may show
 * images. Both are serialized through ListModeSerializer instead of the generated serializer. Each
 * variant carries a type string, but equality and hashing ignore it, so two modes with different
 * type values can compare equal.
 */
package com.allevan.lorroren.list.initializer

import kotlinx.serialization.Serializable

@Serializable(with = ListModeSerializer::class)
sealed class ListMode {
    /**
     * Base default of 0; Grid overrides it with its own value and Table defaults it to 1.
     */
    open val columns: Int
        get() = 0

    abstract val type: String

    @Serializable
    data class Grid(override val columns: Int, override val type: String) : ListMode() {
        // Equality, hashing and text form only take the column count into account
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Grid) return false
            return columns == other.columns
        }

        override fun hashCode(): Int = columns.hashCode()

        override fun toString(): String = "Grid(columns=$columns)"

        companion object
    }

    @Serializable
    data class Table(
        val displayImages: Boolean,
        override val type: String,
        override val columns: Int = 1,
    ) : ListMode() {
        // Equality, hashing and text form only take displayImages into account
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Table) return false
            return displayImages == other.displayImages
        }

        override fun hashCode(): Int = displayImages.hashCode()

        override fun toString(): String = "Table(displayImages=$displayImages)"

        companion object
    }
}
