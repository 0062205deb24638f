/*
 * Reads every time slot row whose scheduleItemId matches the given id and maps each to a
 * TimeSlotEntity, in the order the database returns them.
 */
package app.timeslot

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class TimeSlotsByScheduleQuery(
  val scheduleItemId: Long
): Function1<SQLiteConnection, List<TimeSlotEntity>>  {
  public override fun invoke(_connection: SQLiteConnection): List<TimeSlotEntity> {
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM TimeSlotEntity WHERE scheduleItemId LIKE ?")
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, scheduleItemId)
      // Column positions are found once by name before stepping; a missing column throws. Entity
      // fields ending in Text read columns without that suffix.
      val _columnIndexOfEntityId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfScheduleItemId: Int = getColumnIndexOrThrow(_stmt, "scheduleItemId")
      val _columnIndexOfDayOfEventText: Int = getColumnIndexOrThrow(_stmt, "dayOfEvent")
      val _columnIndexOfStartDateText: Int = getColumnIndexOrThrow(_stmt, "startDate")
      val _columnIndexOfEndDateText: Int = getColumnIndexOrThrow(_stmt, "endDate")
      val _result: MutableList<TimeSlotEntity> = mutableListOf()
      // step returns false once rows run out, so no match yields an empty list.
      while (_stmt.step()) {
        val _item: TimeSlotEntity
        val _tmpEntityId: Long
        _tmpEntityId = _stmt.getLong(_columnIndexOfEntityId)
        val _tmpScheduleItemId: Long
        _tmpScheduleItemId = _stmt.getLong(_columnIndexOfScheduleItemId)
        val _tmpDayOfEventText: String
        _tmpDayOfEventText = _stmt.getText(_columnIndexOfDayOfEventText)
        val _tmpStartDateText: String?
        if (_stmt.isNull(_columnIndexOfStartDateText)) {
          _tmpStartDateText = null
        } else {
          _tmpStartDateText = _stmt.getText(_columnIndexOfStartDateText)
        }
        val _tmpEndDateText: String?
        if (_stmt.isNull(_columnIndexOfEndDateText)) {
          _tmpEndDateText = null
        } else {
          _tmpEndDateText = _stmt.getText(_columnIndexOfEndDateText)
        }
        _item = TimeSlotEntity(_tmpEntityId,_tmpScheduleItemId,_tmpDayOfEventText,_tmpStartDateText,_tmpEndDateText)
        _result.add(_item)
      }
      return _result
    } finally {
      // Closing in finally frees the statement even when binding, a column lookup or a row read
      // throws.
      _stmt.close()
    }
  }
}
