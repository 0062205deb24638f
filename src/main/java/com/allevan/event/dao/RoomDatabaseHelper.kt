/*
 * Builds the Room EventDatabase from each file emitted on EventDatabase.databaseFlow and publishes
 * the newest instance through databaseFlow(). Collection starts at construction in the given
 * scope.
 */
package com.allevan.event.dao

import android.content.Context
import androidx.room.Room
import app.event.db.SchemaProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import context.GlobalContextHolder
import app.logging.info
import app.logging.Logger2

class RoomDatabaseHelper(
    private val context: Context,
    scope: CoroutineScope,
) : SchemaProvider {

    private val databaseState: MutableStateFlow<EventDatabase?> = MutableStateFlow(null)

    /**
     * filterNotNull skips the initial null, so subscribers see nothing until the first build
     * completes.
     */
    override fun databaseFlow(): Flow<EventDatabase> = databaseState.filterNotNull()

    init {
        scope.launch {
            EventDatabase.databaseFlow.collectLatest { file ->
                GlobalContextHolder.get().logger.info(
                    "Creating Event database from file $file",
                )

                val room = Room.databaseBuilder(context, EventDatabase::class.java, "event-database")

                // A null file, including the flow's initial value, builds a database with no
                // prepackaged file.
                file?.let { room.createFromFile(it) }

                databaseState.value = room.build()
            }
        }
    }
}
