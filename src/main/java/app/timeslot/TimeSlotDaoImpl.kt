/*
 * Runs time slot storage on a Room database, each call wrapped by performBlocking: writes go
 * through ReplaceAllAction and the shared insert adapter, reads through TimeSlotsByScheduleQuery.
 */
package app.timeslot

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
public class TimeSlotDaoImpl(
  __db: RoomDatabase,
) : TimeSlotDao {
  val __db: RoomDatabase

  val insertionAdapter: TimeSlotInsertionAdapter = TimeSlotInsertionAdapter(6)

  init {
    this.__db = __db
  }

  /**
   * Writable and inside a transaction, so a failing row rolls back the whole batch.
   */
  public override fun replaceAll(entities: ArrayList<TimeSlotEntity>): Unit = performBlocking(__db, false,
      true) { _connection ->
    ReplaceAllAction(this@TimeSlotDaoImpl, entities).invoke(_connection)
  }

  public override fun getTimeSlotsForScheduleItem(scheduleItemId: Long): List<TimeSlotEntity> =
      performBlocking(__db, true, false) { _connection ->
    TimeSlotsByScheduleQuery(scheduleItemId).invoke(_connection)
  }

  public companion object
}
