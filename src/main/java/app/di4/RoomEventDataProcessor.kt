package app.di4

import android.content.Context
import app.event.db.SchemaProvider
import app.logging.info
import context.GlobalContextHolder
import java.io.File

/**
 * The event data of the content: the Room database file "event-database" in the event recipe's
 * folder. Processing copies the file on; applying hands it to the database (ApplyDatabaseJob).
 */
class RoomEventDataProcessor(
    val context: Context,
    val databaseProvider: SchemaProvider,
) : EventDataProcessor {
    override suspend fun apply(directory: File) = ApplyDatabaseJob(this, directory).applyDatabase()

    override suspend fun process(source: File, target: File) {
        File(source, "event-database").copyTo(File(target, "event-database"), overwrite = true)
    }
}

internal fun info(message: String) = GlobalContextHolder.get().logger.info(message)
