package app.stage.cache

import androidx.datastore.preferences.protobuf.n1_2
import app.flow.ViewBase
import database.Database
import dbutil.DbUtil
import io.LinkItemClickAction
import sqlite.Statement
import java.util.ArrayList

class StageDaoImpl(
    internal val database: Database
) : StageDao {
    /**
     * Binds one StageEntity per insert; parameter positions 1 to 7 follow the column order in
     * createQuery.
     */
    internal val insertionAdapter = object : ViewBase<StageEntity>(6) {
        override fun createQuery(): String {
            // OR ABORT makes a row that breaks a constraint fail the statement instead of
            // replacing the existing row.
            return "INSERT OR ABORT INTO `StageEntity` (`id`,`name`,`subtitle`,`photos`,`tags`,`stageDetailLink`,`stageOrder`) VALUES (?,?,?,?,?,?,?)"
        }

        override fun bind(statement: Statement, entity: StageEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
            if (entity.subtitle == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, entity.subtitle)
            }
            // photos and tags go through n1_2.e here and are read back through n1_2.d in
            // StageByIdQuery, so the two must stay paired.
            statement.bindText(4, n1_2.e(entity.photos))
            statement.bindText(5, n1_2.e(entity.tags))
            if (entity.stageDetailLink == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, entity.stageDetailLink)
            }
            if (entity.stageOrder == null) {
                statement.bindNull(7)
            } else {
                statement.bindLong(7, entity.stageOrder.toLong())
            }
        }
    }

    companion object

    override fun insertStages(stages: ArrayList<StageEntity>) {
        DbUtil.performBlocking(database, false, true, LinkItemClickAction(1, this, stages))
    }

    override fun getStageById(id: Long): StageEntity? {
        // The result comes back untyped and is cast to the nullable entity.
        return DbUtil.performBlocking(database, true, false, StageByIdQuery(id, this)) as StageEntity?
    }
}
