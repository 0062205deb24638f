package app.di4

import com.allevan.event.dao.EventDatabase
import kotlinx.coroutines.flow.first
import java.io.File

/**
 * Replaces the current event database with the one in [file]:
 * - waits for the current database
 * - clears the published database file and closes the current database
 * - deletes it and publishes the new database file
 */
class ApplyDatabaseJob(
    private val processor: RoomEventDataProcessor,
    private val file: File?,
) {
    suspend fun applyDatabase() {
        // Suspends until the first database is emitted.
        val database = processor.databaseProvider.databaseFlow().first()

        EventDatabase.databaseFlow.value = null
        database.close()

        processor.context.deleteDatabase("event-database")

        val databaseFile = File(file, "event-database")
        // Publishes only if the value is still null, so a file set by someone else meanwhile is
        // kept.
        EventDatabase.databaseFlow.compareAndSet(null, databaseFile)

        info("New database successfully applied.")
    }
}
