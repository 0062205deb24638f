/*
 * Pairs a key with optional bytes and a random UUID id; equality and hashing use the id alone, so
 * equal keys and data still differ.
 */
package com.allevan.core.deferredcommand

import kotlinx.serialization.Serializable
import java.util.UUID

// The id shall be used to identify the state without the key.
@Serializable
class DeferredCommandState(
    val key: DeferredCommandKey,
    val data: ByteArray? = null,
    val id: String = UUID.randomUUID().toString(),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps subclass instances unequal to base ones.
        if (other?.javaClass != javaClass) return false

        other as DeferredCommandState

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        // The id is left out, and null data prints as "null".
        return "DeferredCommandState(key=$key, data=${data.contentToString()})"
    }

}
