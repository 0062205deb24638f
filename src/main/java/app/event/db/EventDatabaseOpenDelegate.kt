package app.event.db

import c6.g0_2
import com.allevan.event.dao.EventDatabase_Impl
import dw.q2_2
import ey.z_2
import h6.j_2

class EventDatabaseOpenDelegate(val database: EventDatabase_Impl) :
    g0_2(1, "d5491add9bbde740c7d7f0f24e57b35a", "e257746c34c2a612d0cb344caa5d195e") {
    /**
     * Every CREATE uses IF NOT EXISTS, so a table that already exists is kept as it is, even if
     * its columns differ from the statement here.
     */
    public override fun a(connection: m6.a_2) {
        z_2.d(
            connection,
            "CREATE TABLE IF NOT EXISTS `ContentActivityEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `subtitle` TEXT, `description` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, `activityOrder` INTEGER, PRIMARY KEY(`id`))"
        )
        z_2.d(
            connection,
            "CREATE TABLE IF NOT EXISTS `ScheduleItemEntity` (`id` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `stageId` INTEGER, `name` TEXT NOT NULL, `subtitle` TEXT, `description` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, `performerIds` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )
        z_2.d(
            connection,
            "CREATE TABLE IF NOT EXISTS `TimeSlotEntity` (`id` INTEGER NOT NULL, `scheduleItemId` INTEGER NOT NULL, `dayOfEvent` TEXT NOT NULL, `startDate` TEXT, `endDate` TEXT, PRIMARY KEY(`id`))"
        )
        z_2.d(
            connection,
            "CREATE TABLE IF NOT EXISTS `StageEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `subtitle` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, `stageDetailLink` TEXT, `stageOrder` INTEGER, PRIMARY KEY(`id`))"
        )
        // PerformerEntity is the only table keyed by TEXT rather than INTEGER, and the check in g
        // also expects TEXT, so change both together.
        z_2.d(
            connection,
            "CREATE TABLE IF NOT EXISTS `PerformerEntity` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `subtitle` TEXT, `description` TEXT, `order` INTEGER, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )
        z_2.d(
            connection,
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // Row 42 stores the same hash string passed first to the superclass constructor. INSERT OR
        // REPLACE overwrites that row on a rerun instead of failing on the primary key.
        z_2.d(
            connection,
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd5491add9bbde740c7d7f0f24e57b35a')"
        )
    }

    /**
     * Drops only the five entity tables created above, and leaves room_master_table in place.
     */
    public override fun b(connection: m6.a_2) {
        z_2.d(connection, "DROP TABLE IF EXISTS `ContentActivityEntity`")
        z_2.d(connection, "DROP TABLE IF EXISTS `ScheduleItemEntity`")
        z_2.d(connection, "DROP TABLE IF EXISTS `TimeSlotEntity`")
        z_2.d(connection, "DROP TABLE IF EXISTS `StageEntity`")
        z_2.d(connection, "DROP TABLE IF EXISTS `PerformerEntity`")
    }

    public override fun c(connection: m6.a_2) {
    }

    public override fun d(connection: m6.a_2) {
        database.p(connection)
    }

    public override fun e(connection: m6.a_2) {
    }

    public override fun f(connection: m6.a_2) {
        q2_2.c(connection)
    }

    /**
     * Checks the tables in the order they are created above. Returns at the first mismatch with a
     * message naming the table, its entity class and both descriptions, so later tables go
     * unchecked.
     */
    public override fun g(connection: m6.a_2): g0_2.a_2 {
        // The third argument is true exactly for the columns declared NOT NULL in the CREATE
        // statement, and the fourth is 1 only for the key column `id`. Keep each map in step with
        // its CREATE statement.
        val columns: MutableMap<String, j_2.a_2> = mutableMapOf<String, j_2.a_2>("id" to j_2.a_2(
            "id",
            "INTEGER",
            true,
            1,
            null,
            1
        ), "name" to j_2.a_2(
            "name",
            "TEXT",
            true,
            0,
            null,
            1
        ), "subtitle" to j_2.a_2(
            "subtitle",
            "TEXT",
            false,
            0,
            null,
            1
        ), "description" to j_2.a_2(
            "description",
            "TEXT",
            false,
            0,
            null,
            1
        ), "photos" to j_2.a_2(
            "photos",
            "TEXT",
            true,
            0,
            null,
            1
        ), "tags" to j_2.a_2(
            "tags",
            "TEXT",
            true,
            0,
            null,
            1
        ), "activityOrder" to j_2.a_2(
            "activityOrder",
            "INTEGER",
            false,
            0,
            null,
            1
        ))
        // The CREATE statement declares no foreign keys or indices, and both sets passed here are
        // empty.
        val _info: j_2 =
            j_2("ContentActivityEntity", columns, mutableSetOf(), mutableSetOf())
        val _existing: j_2 =
            j_2.b_2.a(connection, "ContentActivityEntity")
        // A mismatch is reported as a false result carrying Expected and Found text, not as an
        // exception.
        if (!(_info == _existing)) {
            return g0_2.a_2(
                "ContentActivityEntity(com.allevan.event.activity.data.database.ContentActivityEntity).\n Expected:\n$_info\n Found:\n$_existing",
                false)
        }
        val columns_1: MutableMap<String, j_2.a_2> = mutableMapOf<String, j_2.a_2>("id" to j_2.a_2(
            "id",
            "INTEGER",
            true,
            1,
            null,
            1
        ), "activityId" to j_2.a_2(
            "activityId",
            "INTEGER",
            true,
            0,
            null,
            1
        ), "stageId" to j_2.a_2(
            "stageId",
            "INTEGER",
            false,
            0,
            null,
            1
        ), "name" to j_2.a_2(
            "name",
            "TEXT",
            true,
            0,
            null,
            1
        ), "subtitle" to j_2.a_2(
            "subtitle",
            "TEXT",
            false,
            0,
            null,
            1
        ), "description" to j_2.a_2(
            "description",
            "TEXT",
            false,
            0,
            null,
            1
        ), "photos" to j_2.a_2(
            "photos",
            "TEXT",
            true,
            0,
            null,
            1
        ), "tags" to j_2.a_2(
            "tags",
            "TEXT",
            true,
            0,
            null,
            1
        ), "performerIds" to j_2.a_2(
            "performerIds",
            "TEXT",
            true,
            0,
            null,
            1
        ))
        val _info_1: j_2 =
            j_2("ScheduleItemEntity", columns_1, mutableSetOf(), mutableSetOf())
        val _existing_1: j_2 =
            j_2.b_2.a(connection, "ScheduleItemEntity")
        if (!(_info_1 == _existing_1)) {
            return g0_2.a_2(
                "ScheduleItemEntity(com.allevan.event.schedule.data.database.ScheduleItemEntity).\n Expected:\n$_info_1\n Found:\n$_existing_1",
                false)
        }
        // dayOfEvent must be present, while startDate and endDate may be null; all three are
        // stored as TEXT.
        val columns_2: MutableMap<String, j_2.a_2> = mutableMapOf<String, j_2.a_2>("id" to j_2.a_2(
            "id",
            "INTEGER",
            true,
            1,
            null,
            1
        ), "scheduleItemId" to j_2.a_2(
            "scheduleItemId",
            "INTEGER",
            true,
            0,
            null,
            1
        ), "dayOfEvent" to j_2.a_2(
            "dayOfEvent",
            "TEXT",
            true,
            0,
            null,
            1
        ), "startDate" to j_2.a_2(
            "startDate",
            "TEXT",
            false,
            0,
            null,
            1
        ), "endDate" to j_2.a_2(
            "endDate",
            "TEXT",
            false,
            0,
            null,
            1
        ))
        val _info_2: j_2 =
            j_2("TimeSlotEntity", columns_2, mutableSetOf(), mutableSetOf())
        val _existing_2: j_2 =
            j_2.b_2.a(connection, "TimeSlotEntity")
        if (!(_info_2 == _existing_2)) {
            return g0_2.a_2(
                "TimeSlotEntity(com.allevan.event.timeSlot.data.database.TimeSlotEntity).\n Expected:\n$_info_2\n Found:\n$_existing_2",
                false)
        }
        val columns_3: MutableMap<String, j_2.a_2> = mutableMapOf<String, j_2.a_2>("id" to j_2.a_2(
            "id",
            "INTEGER",
            true,
            1,
            null,
            1
        ), "name" to j_2.a_2(
            "name",
            "TEXT",
            true,
            0,
            null,
            1
        ), "subtitle" to j_2.a_2(
            "subtitle",
            "TEXT",
            false,
            0,
            null,
            1
        ), "photos" to j_2.a_2(
            "photos",
            "TEXT",
            true,
            0,
            null,
            1
        ), "tags" to j_2.a_2(
            "tags",
            "TEXT",
            true,
            0,
            null,
            1
        ), "stageDetailLink" to j_2.a_2(
            "stageDetailLink",
            "TEXT",
            false,
            0,
            null,
            1
        ), "stageOrder" to j_2.a_2(
            "stageOrder",
            "INTEGER",
            false,
            0,
            null,
            1
        ))
        val _info_3: j_2 =
            j_2("StageEntity", columns_3, mutableSetOf(), mutableSetOf())
        val _existing_3: j_2 =
            j_2.b_2.a(connection, "StageEntity")
        if (!(_info_3 == _existing_3)) {
            return g0_2.a_2(
                "StageEntity(com.allevan.event.stage.data.StageEntity).\n Expected:\n$_info_3\n Found:\n$_existing_3",
                false)
        }
        // In the CREATE statement `order` is backtick-quoted because it is an SQL keyword, but
        // here it is a plain map key.
        val columns_4: MutableMap<String, j_2.a_2> = mutableMapOf<String, j_2.a_2>("id" to j_2.a_2(
            "id",
            "TEXT",
            true,
            1,
            null,
            1
        ), "name" to j_2.a_2(
            "name",
            "TEXT",
            true,
            0,
            null,
            1
        ), "subtitle" to j_2.a_2(
            "subtitle",
            "TEXT",
            false,
            0,
            null,
            1
        ), "description" to j_2.a_2(
            "description",
            "TEXT",
            false,
            0,
            null,
            1
        ), "order" to j_2.a_2(
            "order",
            "INTEGER",
            false,
            0,
            null,
            1
        ), "photos" to j_2.a_2(
            "photos",
            "TEXT",
            true,
            0,
            null,
            1
        ), "tags" to j_2.a_2(
            "tags",
            "TEXT",
            true,
            0,
            null,
            1
        ))
        val _info_4: j_2 =
            j_2("PerformerEntity", columns_4, mutableSetOf(), mutableSetOf())
        val _existing_4: j_2 =
            j_2.b_2.a(connection, "PerformerEntity")
        if (!(_info_4 == _existing_4)) {
            return g0_2.a_2(
                "PerformerEntity(com.allevan.event.performers.data.database.PerformerEntity).\n Expected:\n$_info_4\n Found:\n$_existing_4",
                false)
        }
        // Reached only when all five tables compared equal, so no message is attached.
        return g0_2.a_2(null, true)
    }
}
