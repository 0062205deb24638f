package app.schedule.db

import app.stage.cache.StageEntity
import m6.a_2
import r.n_2

/**
 * Adapts dao.loadStages to an invocable. input must be the stage holder, and the result is always
 * Unit.
 */
@Suppress("UNCHECKED_CAST")
class LoadStagesRelation(val dao: ScheduleSqlDao, val connection: a_2) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val map = input as n_2<StageEntity>
        dao.loadStages(connection, map)
        return Unit
    }
}
