package app.event.db

import com.allevan.event.dao.EventDatabase
import kotlinx.coroutines.flow.Flow

interface SchemaProvider {
    /**
     * Exposes the current event database to callers; a new value follows each new database file.
     */
    fun databaseFlow(): Flow<EventDatabase>
}
