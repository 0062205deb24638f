/*
 * Reads and writes ScheduleItemEntity rows through Room's connection API, running each operation
 * inside performBlocking. Inserts go through the nested adapter, which binds nine fields in the
 * column order of its INSERT text and turns the three string lists into text with
 * StringListConverter.fromList; every read turns that text back with StringListConverter.toList.
 * The two fixed queries resolve column indexes once per statement and throw if any column is
 * missing. getItemsByQuery hands each row to readEntity, which tolerates absent columns. Every
 * prepared statement is closed in a finally block, whether mapping succeeds or throws.
 */
package app.schedule2

import com.allevan.event.dao.StringListConverter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Room-backed implementation of [ScheduleItemDao].
 */
@Suppress("ktlint")
public class ScheduleItemDaoImpl(val database: RoomDatabase) : ScheduleItemDao {
    /**
     * One adapter is created per DAO and reused by every insert call; it supplies both the INSERT
     * text and the per-entity binding.
     */
    val insertAdapter: ScheduleItemInsertAdapter =
        ScheduleItemInsertAdapter()

    /**
     * Runs on a writable connection inside a transaction, as the false and true arguments request,
     * and the adapter binds and executes its statement for each entity in list order. An empty
     * list executes no insert. A duplicate id, whether already stored or repeated within the list,
     * makes the statement fail under INSERT OR ABORT, and the exception leaves this call.
     */
    override fun insert(entity: ArrayList<ScheduleItemEntity>) {
        performBlocking(database, false, true) { connection ->
            insertAdapter.insert(connection, entity)
        }
    }

    /**
     * Accepts any caller-built query; its SQL and arguments are copied into a RoomRawQuery so they
     * can be prepared on the connection that performBlocking provides.
     */
    override fun getItemsByQuery(sql: SupportSQLiteQuery): List<ScheduleItemEntity> {
        val rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
        val querySql: String = rawQuery.sql
        // Read-only connection with no transaction, because this method only selects.
        return performBlocking(database, true, false) { connection ->
            val stmt = connection.prepare(querySql)
            try {
                // Arguments must be bound before the first step; the binding function applies the
                // copied arguments to the statement's placeholders.
                rawQuery.getBindingFunction().invoke(stmt)
                val _result = mutableListOf<ScheduleItemEntity>()
                // Each row is mapped by readEntity, which looks up column indexes again for every
                // row. A query may therefore select any subset of columns, as long as name,
                // photos, tags and performerIds are among them. A query with no rows yields an
                // empty list.
                while (stmt.step()) {
                    _result.add(readEntity(stmt))
                }
                _result
            } finally {
                // Closing in finally releases the statement even when binding or mapping throws.
                stmt.close()
            }
        }
    }

    /**
     * Returns the row matching id, or null when none matches. The statement is stepped only once,
     * so if several rows match, only the first is read.
     */
    override fun getItemById(id: Long): ScheduleItemEntity? =
        performBlocking(database, true, false) {
                connection ->
            val smt = connection.prepare("SELECT * FROM ScheduleItemEntity WHERE id LIKE ?")
            try {
                // Placeholder indexes start at 1, and this query has a single placeholder.
                smt.bindLong(1, id)
                // Indexes are resolved before stepping, so if any of these nine columns is absent
                // from the result, the call throws before a row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(smt, "id")
                val _columnIndexOfActivityId: Int = getColumnIndexOrThrow(smt, "activityId")
                val _columnIndexOfStageId: Int = getColumnIndexOrThrow(smt, "stageId")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(smt, "name")
                val _columnIndexOfSubtitle: Int = getColumnIndexOrThrow(smt, "subtitle")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(smt, "description")
                val _columnIndexOfPhotos: Int = getColumnIndexOrThrow(smt, "photos")
                val _columnIndexOfTags: Int = getColumnIndexOrThrow(smt, "tags")
                val _columnIndexOfPerformerIds: Int = getColumnIndexOrThrow(smt, "performerIds")
                val _result: ScheduleItemEntity?
                if (smt.step()) {
                    val _tmpId: Long
                    _tmpId = smt.getLong(_columnIndexOfId)
                    val _tmpActivityId: Long
                    _tmpActivityId = smt.getLong(_columnIndexOfActivityId)
                    val _tmpStageId: Long?
                    if (smt.isNull(_columnIndexOfStageId)) {
                        _tmpStageId = null
                    } else {
                        _tmpStageId = smt.getLong(_columnIndexOfStageId)
                    }
                    val _tmpName: String
                    _tmpName = smt.getText(_columnIndexOfName)
                    val _tmpSubtitle: String?
                    if (smt.isNull(_columnIndexOfSubtitle)) {
                        _tmpSubtitle = null
                    } else {
                        _tmpSubtitle = smt.getText(_columnIndexOfSubtitle)
                    }
                    val _tmpDescription: String?
                    if (smt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = smt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPhotos: List<String>
                    val _tmp: String
                    _tmp = smt.getText(_columnIndexOfPhotos)
                    // The text written by StringListConverter.fromList in the insert adapter is read back with StringListConverter.toList.
                    _tmpPhotos = StringListConverter.toList(_tmp)
                    val _tmpTags: List<String>
                    val _tmp_1: String
                    _tmp_1 = smt.getText(_columnIndexOfTags)
                    _tmpTags = StringListConverter.toList(_tmp_1)
                    val _tmpPerformerIds: List<String>
                    val _tmp_2: String
                    _tmp_2 = smt.getText(_columnIndexOfPerformerIds)
                    _tmpPerformerIds = StringListConverter.toList(_tmp_2)
                    _result =
                        ScheduleItemEntity(
                            id = _tmpId,
                            activityId = _tmpActivityId,
                            stageId = _tmpStageId,
                            name = _tmpName,
                            subtitle = _tmpSubtitle,
                            description = _tmpDescription,
                            photos = _tmpPhotos,
                            tags = _tmpTags,
                            performerIds = _tmpPerformerIds,
                        )
                } else {
                    // step returned false, meaning no row matched the bound id.
                    _result = null
                }
                _result
            } finally {
                // Runs on both the found and the not-found paths, and also when a getter or the
                // converter throws.
                smt.close()
            }
        }

    /**
     * Collects every row whose activityId matches the bound value under the query's LIKE test. It
     * maps rows inline, using column indexes resolved once for the whole result rather than per
     * row as readEntity does. When nothing matches, the result is an empty list.
     */
    override fun getItemsByActivityId(activityId: Long): List<ScheduleItemEntity> =
        performBlocking(database, true, false) { connection ->
            val stmt = connection.prepare("SELECT * FROM ScheduleItemEntity WHERE activityId LIKE ?")
            try {
                stmt.bindLong(1, activityId)
                val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                val _columnIndexOfActivityId = getColumnIndexOrThrow(stmt, "activityId")
                val _columnIndexOfStageId = getColumnIndexOrThrow(stmt, "stageId")
                val _columnIndexOfName = getColumnIndexOrThrow(stmt, "name")
                val _columnIndexOfSubtitle = getColumnIndexOrThrow(stmt, "subtitle")
                val _columnIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
                val _columnIndexOfPhotos = getColumnIndexOrThrow(stmt, "photos")
                val _columnIndexOfTags = getColumnIndexOrThrow(stmt, "tags")
                val _columnIndexOfPerformerIds = getColumnIndexOrThrow(stmt, "performerIds")
                val _result = mutableListOf<ScheduleItemEntity>()
                // Each step advances to the next row; the loop ends when step returns false.
                while (stmt.step()) {
                    val _tmpId: Long
                    _tmpId = stmt.getLong(_columnIndexOfId)
                    val _tmpActivityId: Long
                    _tmpActivityId = stmt.getLong(_columnIndexOfActivityId)
                    val _tmpStageId: Long?
                    if (stmt.isNull(_columnIndexOfStageId)) {
                        _tmpStageId = null
                    } else {
                        _tmpStageId = stmt.getLong(_columnIndexOfStageId)
                    }
                    val _tmpName: String
                    _tmpName = stmt.getText(_columnIndexOfName)
                    val _tmpSubtitle: String?
                    if (stmt.isNull(_columnIndexOfSubtitle)) {
                        _tmpSubtitle = null
                    } else {
                        _tmpSubtitle = stmt.getText(_columnIndexOfSubtitle)
                    }
                    val _tmpDescription: String?
                    if (stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPhotos: List<String>
                    val _tmp: String
                    _tmp = stmt.getText(_columnIndexOfPhotos)
                    _tmpPhotos = StringListConverter.toList(_tmp)
                    val _tmpTags: List<String>
                    val _tmp_1: String
                    _tmp_1 = stmt.getText(_columnIndexOfTags)
                    _tmpTags = StringListConverter.toList(_tmp_1)
                    val _tmpPerformerIds: List<String>
                    val _tmp_2: String
                    _tmp_2 = stmt.getText(_columnIndexOfPerformerIds)
                    _tmpPerformerIds = StringListConverter.toList(_tmp_2)
                    _result.add(
                        element =
                            ScheduleItemEntity(
                                id = _tmpId,
                                activityId = _tmpActivityId,
                                stageId = _tmpStageId,
                                name = _tmpName,
                                subtitle = _tmpSubtitle,
                                description = _tmpDescription,
                                photos = _tmpPhotos,
                                tags = _tmpTags,
                                performerIds = _tmpPerformerIds,
                            ),
                    )
                }
                _result
            } finally {
                // Closing in finally releases the statement even if reading a row throws partway
                // through the result.
                stmt.close()
            }
        }

    /**
     * Maps the current row of a raw query by column name; absent columns fall back to
     * defaults, except for non-null columns, which fail.
     */
    fun readEntity(stmt: SQLiteStatement): ScheduleItemEntity {
        // getColumnIndex returns -1 for a column the query did not select, unlike
        // getColumnIndexOrThrow in the fixed queries; each field below checks for that -1 first.
        val _columnIndexOfId: Int = getColumnIndex(stmt, "id")
        val _columnIndexOfActivityId: Int = getColumnIndex(stmt, "activityId")
        val _columnIndexOfStageId: Int = getColumnIndex(stmt, "stageId")
        val _columnIndexOfName: Int = getColumnIndex(stmt, "name")
        val _columnIndexOfSubtitle: Int = getColumnIndex(stmt, "subtitle")
        val _columnIndexOfDescription: Int = getColumnIndex(stmt, "description")
        val _columnIndexOfPhotos: Int = getColumnIndex(stmt, "photos")
        val _columnIndexOfTags: Int = getColumnIndex(stmt, "tags")
        val _columnIndexOfPerformerIds: Int = getColumnIndex(stmt, "performerIds")
        val _tmpId: Long
        // Example: for SELECT id, name, photos, tags, performerIds, the missing activityId becomes
        // 0, and stageId, subtitle and description become null.
        if (_columnIndexOfId == -1) {
            _tmpId = 0
        } else {
            _tmpId = stmt.getLong(_columnIndexOfId)
        }
        val _tmpActivityId: Long
        if (_columnIndexOfActivityId == -1) {
            _tmpActivityId = 0
        } else {
            _tmpActivityId = stmt.getLong(_columnIndexOfActivityId)
        }
        val _tmpStageId: Long?
        if (_columnIndexOfStageId == -1) {
            _tmpStageId = null
        } else {
            // A selected column may still hold SQL NULL, so nullable fields are checked twice:
            // first whether the column is present, then whether its value is null.
            if (stmt.isNull(_columnIndexOfStageId)) {
                _tmpStageId = null
            } else {
                _tmpStageId = stmt.getLong(_columnIndexOfStageId)
            }
        }
        val _tmpName: String
        if (_columnIndexOfName == -1) {
            // error throws IllegalStateException, so a raw query that omits name fails for that
            // row instead of producing a default.
            error("Missing column 'name' for a NON-NULL value, column not found in result.")
        } else {
            _tmpName = stmt.getText(_columnIndexOfName)
        }
        val _tmpSubtitle: String?
        if (_columnIndexOfSubtitle == -1) {
            _tmpSubtitle = null
        } else {
            if (stmt.isNull(_columnIndexOfSubtitle)) {
                _tmpSubtitle = null
            } else {
                _tmpSubtitle = stmt.getText(_columnIndexOfSubtitle)
            }
        }
        val _tmpDescription: String?
        if (_columnIndexOfDescription == -1) {
            _tmpDescription = null
        } else {
            if (stmt.isNull(_columnIndexOfDescription)) {
                _tmpDescription = null
            } else {
                _tmpDescription = stmt.getText(_columnIndexOfDescription)
            }
        }
        val _tmpPhotos: List<String>
        if (_columnIndexOfPhotos == -1) {
            // photos, tags and performerIds have no default either, so each must be selected; a
            // present column is read as text and passed to StringListConverter.toList.
            error("Missing column 'photos' for a NON-NULL value, column not found in result.")
        } else {
            val _tmp: String
            _tmp = stmt.getText(_columnIndexOfPhotos)
            _tmpPhotos = StringListConverter.toList(_tmp)
        }
        val _tmpTags: List<String>
        if (_columnIndexOfTags == -1) {
            error("Missing column 'tags' for a NON-NULL value, column not found in result.")
        } else {
            val _tmp_1: String
            _tmp_1 = stmt.getText(_columnIndexOfTags)
            _tmpTags = StringListConverter.toList(_tmp_1)
        }
        val _tmpPerformerIds: List<String>
        if (_columnIndexOfPerformerIds == -1) {
            error("Missing column 'performerIds' for a NON-NULL value, column not found in result.")
        } else {
            val _tmp_2: String
            _tmp_2 = stmt.getText(_columnIndexOfPerformerIds)
            _tmpPerformerIds = StringListConverter.toList(_tmp_2)
        }
        return ScheduleItemEntity(
            id = _tmpId,
            activityId = _tmpActivityId,
            stageId = _tmpStageId,
            name = _tmpName,
            subtitle = _tmpSubtitle,
            description = _tmpDescription,
            photos = _tmpPhotos,
            tags = _tmpTags,
            performerIds = _tmpPerformerIds,
        )
    }

    /**
     * Placeholder numbers 1 to 9 in bind must follow the column order listed in createQuery;
     * changing one without the other stores values in the wrong columns.
     */
    class ScheduleItemInsertAdapter : EntityInsertAdapter<ScheduleItemEntity>() {
        override fun bind(statement: SQLiteStatement, entity: ScheduleItemEntity) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.activityId)
            val stageId = entity.stageId
            // Nullable fields bind SQL NULL explicitly at their index rather than skipping it, so
            // later placeholders keep their positions.
            if (stageId == null) statement.bindNull(3) else statement.bindLong(3, stageId)
            statement.bindText(4, entity.name)
            val subtitle = entity.subtitle
            if (subtitle == null) statement.bindNull(5) else statement.bindText(5, subtitle)
            val description = entity.description
            if (description == null) statement.bindNull(6) else statement.bindText(6, description)
            // Each list is stored as a single text value produced by StringListConverter.fromList.
            statement.bindText(7, StringListConverter.fromList(entity.photos))
            statement.bindText(8, StringListConverter.fromList(entity.tags))
            statement.bindText(9, StringListConverter.fromList(entity.performerIds))
        }

        /**
         * OR ABORT makes a primary key conflict fail the statement instead of replacing or
         * ignoring the existing row.
         */
        override fun createQuery(): String = "INSERT OR ABORT INTO `ScheduleItemEntity` (`id`,`activityId`,`stageId`,`name`,`subtitle`,`description`,`photos`,`tags`,`performerIds`) VALUES (?,?,?,?,?,?,?,?,?)"
    }

    public companion object
}
