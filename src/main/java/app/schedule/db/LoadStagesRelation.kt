/*
 * Adapts dao.loadStages into a plain function over a stage-id map, so it can be passed wherever a
 * (LongSparseArray) -> Unit callback is taken, always with the connection fixed at construction.
 */
package app.schedule.db

import app.stage.cache.StageEntity
import androidx.sqlite.SQLiteConnection
import androidx.collection.LongSparseArray

@Suppress("UNCHECKED_CAST")
class LoadStagesRelation(val dao: ScheduleSqlDao, val connection: SQLiteConnection) : (LongSparseArray<StageEntity?>) -> Unit {
    override fun invoke(input: LongSparseArray<StageEntity?>) {
        val map = input
        dao.loadStages(connection, map)
    }
}
