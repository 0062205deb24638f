package storage

import app.localstorage.ProjectScope
import app.localstorage.toScope
import app.storage.PelvaliaStorage

/**
 * Reads the signed-in session kept in a project's keys: open(keys).current() is the project's
 * Pelvalia storage, and value() its auth token (null when no one is registered).
 */
object StorageReader {
    fun open(keys: ProjectScope): Reader = Reader(keys)

    class Reader(private val keys: ProjectScope) {
        fun current(): Session = Session(PelvaliaStorage(keys.toScope()))
    }

    class Session(private val storage: PelvaliaStorage) {
        fun value(): String? = storage.authToken.get()
    }
}
