/*
 * Implements PerformerRepository on a RoomDatabase. Each operation passes one function object to
 * performBlocking, which supplies a connection and returns that function's result, cast back to
 * the declared type. Inserts run writable inside a transaction, and reads run read-only without
 * one. readPerformer is shared with PerformerListQuery, so arbitrary query results are mapped by
 * column name rather than by a fixed table shape.
 */
package performer

import com.allevan.event.dao.StringListConverter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomRawQuery
import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndex
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Every read and write goes through performBlocking on the given database.
 */
class PerformerRepositoryImpl(
    private val database: RoomDatabase
) : PerformerRepository {
    /**
     * A single adapter instance is kept here, and InsertPerformersTransaction reaches it through
     * this property.
     */
    val insertionAdapter=PerformerInsertionAdapter(6)

    override fun insertPerformers(performers: ArrayList<PerformerEntity>) {
        // The flags mean not read-only and inside a transaction, so a failure partway through the
        // list rolls back the rows already inserted in that call.
        performBlocking(database,false,true, InsertPerformersTransaction(this,performers))
    }

    // Raw query results may lack columns: optional ones become null, required ones fail.
    fun readPerformer(statement: SQLiteStatement): PerformerEntity {
        // getColumnIndex returns -1 for a column the result lacks, and each field below tests for
        // -1 before reading.
        val _columnIndexOfId: Int =
            getColumnIndex(statement, "id")
        val _columnIndexOfName: Int =
            getColumnIndex(statement, "name")
        val _columnIndexOfSubtitle: Int =
            getColumnIndex(statement, "subtitle")
        val _columnIndexOfDescription: Int =
            getColumnIndex(statement, "description")
        val _columnIndexOfOrder: Int =
            getColumnIndex(statement, "order")
        val _columnIndexOfPhotos: Int =
            getColumnIndex(statement, "photos")
        val _columnIndexOfTags: Int =
            getColumnIndex(statement, "tags")
        // A missing id or name throws IllegalStateException through error, because PerformerEntity
        // has no null for either.
        val _tmpId: String
        if (_columnIndexOfId == -1) {
            error("Missing column 'id' for a NON-NULL value, column not found in result.")
        } else {
            _tmpId = statement.getText(_columnIndexOfId)
        }
        val _tmpName: String
        if (_columnIndexOfName == -1) {
            error("Missing column 'name' for a NON-NULL value, column not found in result.")
        } else {
            _tmpName = statement.getText(_columnIndexOfName)
        }
        var _tmpSubtitle: String?
        if (_columnIndexOfSubtitle == -1 || statement.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null
        } else {
            _tmpSubtitle = statement.getText(_columnIndexOfSubtitle)
        }
        var _tmpDescription: String?
        if (_columnIndexOfDescription == -1 || statement.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
        } else {
            _tmpDescription = statement.getText(_columnIndexOfDescription)
        }
        var _tmpOrder: Int?
        if (_columnIndexOfOrder == -1 || statement.isNull(_columnIndexOfOrder)) {
            _tmpOrder = null
        } else {
            // toInt keeps the low 32 bits of the stored integer, so values beyond Int range wrap.
            _tmpOrder =
                statement.getLong(_columnIndexOfOrder).toInt()
        }
        val _tmpPhotos: List<String>
        if (_columnIndexOfPhotos == -1) {
            error("Missing column 'photos' for a NON-NULL value, column not found in result.")
        } else {
            val _tmp: String = statement.getText(_columnIndexOfPhotos)
            // Photos and tags need a column even when empty. Their text must be in the form StringListConverter.fromList
            // writes.
            _tmpPhotos = StringListConverter.toList(_tmp)
        }
        val _tmpTags: List<String>
        if (_columnIndexOfTags == -1) {
            error("Missing column 'tags' for a NON-NULL value, column not found in result.")
        } else {
            val _tmp_1: String = statement.getText(_columnIndexOfTags)
            _tmpTags = StringListConverter.toList(_tmp_1)
        }
        return PerformerEntity(_tmpId,_tmpName,_tmpSubtitle,_tmpDescription,_tmpOrder,_tmpPhotos,_tmpTags)
    }

    override fun findPerformerById(performerId: String): PerformerEntity? {
        // Runs read-only outside a transaction; the cast is to a nullable type because an
        // unmatched id yields null.
        return performBlocking(database,true,false, PerformerByIdQuery(performerId,this)) as PerformerEntity?
    }

    override fun getPerformers(query: SupportSQLiteQuery): List<PerformerEntity> {
        // Turns the caller's SupportSQLiteQuery into a RoomRawQuery, whose sql and binding
        // function PerformerListQuery then uses on the connection.
        val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
        val _sql: String = _rawQuery.sql
        val _resultList = PerformerListQuery(_sql,_rawQuery,this)
        return performBlocking(database,true,false, _resultList) as List<PerformerEntity>
    }

    override fun getAllPerformers(): List<PerformerEntity> {
        // The cast relies on AllPerformersQuery returning a MutableList of PerformerEntity.
        return performBlocking(database,true,false, AllPerformersQuery()) as List<PerformerEntity>
    }

    companion object
}
