package app.event.db

import storage.DatabaseHandle

interface SchemaProvider {
    /**
     * Exposes the DatabaseHandle that holds event data to callers.
     */
    fun getDatabase(): DatabaseHandle
}
