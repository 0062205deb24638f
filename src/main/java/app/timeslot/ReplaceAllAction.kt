/*
 * Writes a batch of time slots through the DAO's insert adapter on a given connection.
 */
package app.timeslot

import androidx.sqlite.SQLiteConnection

class ReplaceAllAction(
  val dao: TimeSlotDaoImpl,
  val entities: ArrayList<TimeSlotEntity>
) : Function1<SQLiteConnection, Unit> {
  public override fun invoke(p1: SQLiteConnection): Unit {
    dao.insertionAdapter.insert(p1, entities)
  }
}
