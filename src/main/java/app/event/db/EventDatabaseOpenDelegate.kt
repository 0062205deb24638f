/*
 * Creates, drops, opens and validates the SQLite schema of five event tables for a Room database,
 * passing schema version 1 and two fixed strings to the base delegate. createAllTables runs the
 * table DDL and records the first string in room_master_table. onValidateSchema rebuilds each
 * table's expected shape in code and compares it with what TableInfo.read finds on the connection,
 * stopping at the first mismatch. The column lists here and the CREATE TABLE statements must
 * describe the same tables, or a freshly created database fails its own check. onOpen and
 * onPreMigrate hand the connection to Room helpers, while onCreate and onPostMigrate do nothing.
 */
package app.event.db

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.allevan.event.dao.EventDatabase_Impl




/**
 * The version and both strings go to RoomOpenDelegate; the first string is the same value inserted
 * into room_master_table in createAllTables, so the two must be changed together.
 */
class EventDatabaseOpenDelegate(val database: EventDatabase_Impl) :
    RoomOpenDelegate(1, "d5491add9bbde740c7d7f0f24e57b35a", "e28357dee1cece5a4d6c61435c800148") {
    public override fun createAllTables(connection: SQLiteConnection) {
        // With IF NOT EXISTS, each statement does nothing for a table that is already present, so
        // rerunning creation on a partly built file does not throw.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `ContentActivityEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `subtitle` TEXT, `description` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, `activityOrder` INTEGER, PRIMARY KEY(`id`))"
        )
        // activityId and stageId are plain integer columns with no FOREIGN KEY clause, which
        // matches the empty foreign-key set expected during validation; stageId may be null.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `ScheduleItemEntity` (`id` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `stageId` INTEGER, `name` TEXT NOT NULL, `subtitle` TEXT, `description` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, `performerIds` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )
        // dayOfEvent is required, while startDate and endDate are nullable, so a slot row can be
        // stored without either time.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `TimeSlotEntity` (`id` INTEGER NOT NULL, `scheduleItemId` INTEGER NOT NULL, `dayOfEvent` TEXT NOT NULL, `startDate` TEXT, `endDate` TEXT, PRIMARY KEY(`id`))"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `StageEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `subtitle` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, `stageDetailLink` TEXT, `stageOrder` INTEGER, PRIMARY KEY(`id`))"
        )
        // Unlike the other tables, this key is TEXT, and `order` is backtick-quoted because ORDER
        // is an SQL keyword.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `PerformerEntity` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `subtitle` TEXT, `description` TEXT, `order` INTEGER, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // INSERT OR REPLACE on a fixed id keeps a single row and overwrites the stored string each
        // time the tables are created.
        connection.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd5491add9bbde740c7d7f0f24e57b35a')"
        )
    }

    /**
     * Drops only the five entity tables and leaves room_master_table in place; IF EXISTS lets the
     * call succeed when some tables are already gone.
     */
    public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `ContentActivityEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `ScheduleItemEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `TimeSlotEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `StageEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `PerformerEntity`")
    }

    public override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Passes the opened connection to the database implementation so that its invalidation tracker
     * is set up for this connection.
     */
    public override fun onOpen(connection: SQLiteConnection) {
        database.initInvalidationTracker(connection)
    }

    public override fun onPostMigrate(connection: SQLiteConnection) {
    }

    /**
     * Uses Room's helper to remove full-text-search sync triggers before any migration steps run.
     */
    public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    /**
     * Checks the five tables in the same order as createAllTables and returns on the first
     * mismatch, so a report names only one table even if several differ. The result is valid only
     * when all five match.
     */
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each TableInfo.Column gives the name, declared type, notNull, primary-key position,
        // default value and origin. For example, id is (INTEGER, true, 1), matching `id INTEGER
        // NOT NULL` with PRIMARY KEY(`id`). subtitle is (false, 0), meaning nullable and outside
        // the key.
        val columns: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>("id" to TableInfo.Column(
            "id",
            "INTEGER",
            true,
            1,
            null,
            1
        ), "name" to TableInfo.Column(
            "name",
            "TEXT",
            true,
            0,
            null,
            1
        ), "subtitle" to TableInfo.Column(
            "subtitle",
            "TEXT",
            false,
            0,
            null,
            1
        ), "description" to TableInfo.Column(
            "description",
            "TEXT",
            false,
            0,
            null,
            1
        ), "photos" to TableInfo.Column(
            "photos",
            "TEXT",
            true,
            0,
            null,
            1
        ), "tags" to TableInfo.Column(
            "tags",
            "TEXT",
            true,
            0,
            null,
            1
        ), "activityOrder" to TableInfo.Column(
            "activityOrder",
            "INTEGER",
            false,
            0,
            null,
            1
        ))
        // The two empty sets are the expected foreign keys and indices, so a live table that has
        // either would not compare equal.
        val _info: TableInfo =
            TableInfo("ContentActivityEntity", columns, mutableSetOf(), mutableSetOf())
        // TableInfo.read inspects the live table through the connection, so this describes the
        // file on disk rather than the entity class.
        val _existing: TableInfo =
            TableInfo.read(connection, "ContentActivityEntity")
        // On a mismatch, the result holds the entity's class name and both the expected and the
        // found descriptions.
        if (!(_info == _existing)) {
            return RoomOpenDelegate.ValidationResult(
                expectedFoundMsg = "ContentActivityEntity(com.allevan.event.activity.data.database.ContentActivityEntity).\n Expected:\n$_info\n Found:\n$_existing",
                isValid = false)
        }
        // There are nine columns here; performerIds is TEXT NOT NULL like photos and tags, so
        // every schedule item row stores a value for it.
        val columns_1: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>("id" to TableInfo.Column(
            "id",
            "INTEGER",
            true,
            1,
            null,
            1
        ), "activityId" to TableInfo.Column(
            "activityId",
            "INTEGER",
            true,
            0,
            null,
            1
        ), "stageId" to TableInfo.Column(
            "stageId",
            "INTEGER",
            false,
            0,
            null,
            1
        ), "name" to TableInfo.Column(
            "name",
            "TEXT",
            true,
            0,
            null,
            1
        ), "subtitle" to TableInfo.Column(
            "subtitle",
            "TEXT",
            false,
            0,
            null,
            1
        ), "description" to TableInfo.Column(
            "description",
            "TEXT",
            false,
            0,
            null,
            1
        ), "photos" to TableInfo.Column(
            "photos",
            "TEXT",
            true,
            0,
            null,
            1
        ), "tags" to TableInfo.Column(
            "tags",
            "TEXT",
            true,
            0,
            null,
            1
        ), "performerIds" to TableInfo.Column(
            "performerIds",
            "TEXT",
            true,
            0,
            null,
            1
        ))
        val _info_1: TableInfo =
            TableInfo("ScheduleItemEntity", columns_1, mutableSetOf(), mutableSetOf())
        val _existing_1: TableInfo =
            TableInfo.read(connection, "ScheduleItemEntity")
        if (!(_info_1 == _existing_1)) {
            return RoomOpenDelegate.ValidationResult(
                expectedFoundMsg = "ScheduleItemEntity(com.allevan.event.schedule.data.database.ScheduleItemEntity).\n Expected:\n$_info_1\n Found:\n$_existing_1",
                isValid = false)
        }
        // Only id is part of the key (position 1); scheduleItemId has position 0 and is not-null,
        // mirroring the CREATE TABLE statement.
        val columns_2: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>("id" to TableInfo.Column(
            "id",
            "INTEGER",
            true,
            1,
            null,
            1
        ), "scheduleItemId" to TableInfo.Column(
            "scheduleItemId",
            "INTEGER",
            true,
            0,
            null,
            1
        ), "dayOfEvent" to TableInfo.Column(
            "dayOfEvent",
            "TEXT",
            true,
            0,
            null,
            1
        ), "startDate" to TableInfo.Column(
            "startDate",
            "TEXT",
            false,
            0,
            null,
            1
        ), "endDate" to TableInfo.Column(
            "endDate",
            "TEXT",
            false,
            0,
            null,
            1
        ))
        val _info_2: TableInfo =
            TableInfo("TimeSlotEntity", columns_2, mutableSetOf(), mutableSetOf())
        val _existing_2: TableInfo =
            TableInfo.read(connection, "TimeSlotEntity")
        if (!(_info_2 == _existing_2)) {
            return RoomOpenDelegate.ValidationResult(
                expectedFoundMsg = "TimeSlotEntity(com.allevan.event.timeSlot.data.database.TimeSlotEntity).\n Expected:\n$_info_2\n Found:\n$_existing_2",
                isValid = false)
        }
        // stageDetailLink and stageOrder are nullable (false) both here and in the DDL; changing
        // either side alone breaks validation.
        val columns_3: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>("id" to TableInfo.Column(
            "id",
            "INTEGER",
            true,
            1,
            null,
            1
        ), "name" to TableInfo.Column(
            "name",
            "TEXT",
            true,
            0,
            null,
            1
        ), "subtitle" to TableInfo.Column(
            "subtitle",
            "TEXT",
            false,
            0,
            null,
            1
        ), "photos" to TableInfo.Column(
            "photos",
            "TEXT",
            true,
            0,
            null,
            1
        ), "tags" to TableInfo.Column(
            "tags",
            "TEXT",
            true,
            0,
            null,
            1
        ), "stageDetailLink" to TableInfo.Column(
            "stageDetailLink",
            "TEXT",
            false,
            0,
            null,
            1
        ), "stageOrder" to TableInfo.Column(
            "stageOrder",
            "INTEGER",
            false,
            0,
            null,
            1
        ))
        val _info_3: TableInfo =
            TableInfo("StageEntity", columns_3, mutableSetOf(), mutableSetOf())
        val _existing_3: TableInfo =
            TableInfo.read(connection, "StageEntity")
        if (!(_info_3 == _existing_3)) {
            return RoomOpenDelegate.ValidationResult(
                expectedFoundMsg = "StageEntity(com.allevan.event.stage.data.StageEntity).\n Expected:\n$_info_3\n Found:\n$_existing_3",
                isValid = false)
        }
        // Here id is declared TEXT with key position 1, so the comparison fails if the table was
        // created with an INTEGER key.
        val columns_4: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>("id" to TableInfo.Column(
            "id",
            "TEXT",
            true,
            1,
            null,
            1
        ), "name" to TableInfo.Column(
            "name",
            "TEXT",
            true,
            0,
            null,
            1
        ), "subtitle" to TableInfo.Column(
            "subtitle",
            "TEXT",
            false,
            0,
            null,
            1
        ), "description" to TableInfo.Column(
            "description",
            "TEXT",
            false,
            0,
            null,
            1
        ), "order" to TableInfo.Column(
            "order",
            "INTEGER",
            false,
            0,
            null,
            1
        ), "photos" to TableInfo.Column(
            "photos",
            "TEXT",
            true,
            0,
            null,
            1
        ), "tags" to TableInfo.Column(
            "tags",
            "TEXT",
            true,
            0,
            null,
            1
        ))
        val _info_4: TableInfo =
            TableInfo("PerformerEntity", columns_4, mutableSetOf(), mutableSetOf())
        val _existing_4: TableInfo =
            TableInfo.read(connection, "PerformerEntity")
        if (!(_info_4 == _existing_4)) {
            return RoomOpenDelegate.ValidationResult(
                expectedFoundMsg = "PerformerEntity(com.allevan.event.performers.data.database.PerformerEntity).\n Expected:\n$_info_4\n Found:\n$_existing_4",
                isValid = false)
        }
        // Reached only after all five comparisons pass, and no message is attached.
        return RoomOpenDelegate.ValidationResult(true, null)
    }
}
