/*
 * Serves performers from the event database as flows of Performer models. Each method maps the
 * database flow from SchemaProvider to one read on the database's performerRepository, and
 * toPerformer turns each PerformerEntity row into a Performer.
 */
package performers

import androidx.sqlite.db.SimpleSQLiteQuery
import app.event.db.SchemaProvider
import com.allevan.event.performers.Performer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import performer.PerformerEntity
import kotlin.coroutines.CoroutineContext

/**
 * Each query runs again on every database the provider emits; flowOn keeps the reads on
 * backgroundContext.
 */
internal class PerformerRepositoryImpl(
    private val databaseProvider: SchemaProvider,
    private val backgroundContext: CoroutineContext,
) : PerformerRepository {
    /**
     * A missing row gives null rather than an error, so an unknown itemId makes the flow emit
     * null.
     */
    override fun getPerformer(itemId: String): Flow<Performer?> =
        databaseProvider.databaseFlow()
            .map { it.performerRepository.findPerformerById(itemId)?.toPerformer() }
            .flowOn(backgroundContext)

    override fun getAllPerformers(): Flow<List<Performer>> =
        databaseProvider.databaseFlow()
            .map { db -> db.performerRepository.getAllPerformers().map { it.toPerformer() } }
            .flowOn(backgroundContext)

    /**
     * The filter is an SQL fragment set after WHERE, and its ? placeholders bind to args in order.
     * For example, filter "name = ?" with args ["A"] gives "SELECT * FROM PerformerEntity WHERE
     * name = ?" bound to "A".
     */
    override fun getPerformersByFilter(filter: String?, args: List<Any?>): Flow<List<Performer>> {
        // As for activities: a null filter selects every performer.
        val where = if (filter != null) "WHERE $filter" else ""
        val query = SimpleSQLiteQuery("SELECT * FROM PerformerEntity $where", args.toTypedArray())

        // The query is built once, outside the flow, and the same query runs on each emitted
        // database.
        return databaseProvider.databaseFlow()
            .map { db -> db.performerRepository.getPerformers(query).map { it.toPerformer() } }
            .flowOn(backgroundContext)
    }
}

/**
 * The entity's id becomes itemId, and the other fields copy across under the same names.
 */
internal fun PerformerEntity.toPerformer(): Performer = Performer(
    itemId = id,
    name = name,
    subtitle = subtitle,
    description = description,
    order = order,
    photos = photos,
    tags = tags,
)
