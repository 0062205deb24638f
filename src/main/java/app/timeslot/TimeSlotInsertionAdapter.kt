package app.timeslot

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class TimeSlotInsertionAdapter(capacity: Int) : EntityInsertAdapter<TimeSlotEntity>() {
  /**
   * With OR REPLACE, an id that already exists replaces the stored row.
   */
  public override fun createQuery(): String =
      "INSERT OR REPLACE INTO `TimeSlotEntity` (`id`,`scheduleItemId`,`dayOfEvent`,`startDate`,`endDate`) VALUES (?,?,?,?,?)"

  /**
   * Indexes start at 1 and follow createQuery's column list: id, scheduleItemId, dayOfEvent, startDate,
   * endDate.
   */
  public override fun bind(statement: SQLiteStatement, entity: TimeSlotEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.scheduleItemId)
    statement.bindText(3, entity.dayOfEventText)
    // A null date is stored as SQL NULL, which the query reads back as null.
    val _tmpStartDateText: String? = entity.startDateText
    if (_tmpStartDateText == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpStartDateText)
    }
    val _tmpEndDateText: String? = entity.endDateText
    if (_tmpEndDateText == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpEndDateText)
    }
  }
}
