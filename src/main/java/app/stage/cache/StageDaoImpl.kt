/*
 * Implements StageDao on a RoomDatabase. Inserts go through an adapter that binds each StageEntity
 * field into a prepared INSERT, and lookups run StageByIdQuery. Both go through performBlocking:
 * writes run in a transaction, and reads run read-only outside one.
 */
package app.stage.cache

import com.allevan.event.dao.StringListConverter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking

import androidx.sqlite.SQLiteStatement
import java.util.ArrayList

class StageDaoImpl(
    internal val database: RoomDatabase
) : StageDao {
    internal val insertionAdapter = object : EntityInsertAdapter<StageEntity>() {
        override fun createQuery(): String {
            // With INSERT OR ABORT, a duplicate id fails the statement with a constraint error
            // instead of replacing the existing row.
            return "INSERT OR ABORT INTO `StageEntity` (`id`,`name`,`subtitle`,`photos`,`tags`,`stageDetailLink`,`stageOrder`) VALUES (?,?,?,?,?,?,?)"
        }

        override fun bind(statement: SQLiteStatement, entity: StageEntity) {
            // Placeholders are 1-based and follow the column order of the query, from id at 1 to
            // stageOrder at 7.
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
            if (entity.subtitle == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, entity.subtitle)
            }
            // photos and tags go through StringListConverter.fromList here and are read back through StringListConverter.toList in
            // StageByIdQuery, so the two must stay paired.
            statement.bindText(4, StringListConverter.fromList(entity.photos))
            statement.bindText(5, StringListConverter.fromList(entity.tags))
            if (entity.stageDetailLink == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, entity.stageDetailLink)
            }
            if (entity.stageOrder == null) {
                statement.bindNull(7)
            } else {
                // stageOrder is widened to Long for binding and narrowed back with toInt when
                // read.
                statement.bindLong(7, entity.stageOrder.toLong())
            }
        }
    }

    companion object {}

    override fun insertStages(stages: ArrayList<StageEntity>) {
        // Runs in write mode inside a transaction, so an exception while inserting any stage
        // propagates out of the whole batch.
        performBlocking(database, false, true) { connection -> insertionAdapter.insert(connection, stages) }
    }

    override fun getStageById(id: Long): StageEntity? {
        return performBlocking(database, true, false, StageByIdQuery(id, this)) as StageEntity?
    }
}
