package persistence

import kotlinx.serialization.KSerializer

/**
 * A screen state that can be saved and restored: it names the serializer of what it persists
 * (its fields not marked transient).
 */
interface PersistableState<S> {
    fun stateSerializer(): KSerializer<S>
}
