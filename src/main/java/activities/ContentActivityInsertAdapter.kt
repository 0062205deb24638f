/*
 * Binds a ContentActivityEntity to the INSERT statement that EntityInsertAdapter prepares from
 * createQuery, turning null fields into SQL NULL and lists into encoded strings. The statement
 * uses INSERT OR ABORT, so a row whose id already exists makes the insert fail instead of
 * replacing or skipping it.
 */
package activities

import com.allevan.event.dao.StringListConverter
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

internal class ContentActivityInsertAdapter(capacity: Int) :
    EntityInsertAdapter<ContentActivityEntity>() {
    /**
     * Called once per entity during the adapter's insert; the id is always bound as given, so
     * callers choose each key themselves.
     */
    override fun bind(statement: SQLiteStatement, entity: ContentActivityEntity
    ) {
        // Parameter indices 1 to 7 follow the column list in createQuery, not constructor order, which puts
        // activityOrder last.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpSubtitle: String? = entity.subtitle
        if (_tmpSubtitle == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpSubtitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpDescription)
        }
        // Each list is stored as one string, and readers decode it with StringListConverter.toList.
        val _tmp: String = StringListConverter.fromList(entity.photos)
        statement.bindText(5, _tmp)
        val _tmp_1: String = StringListConverter.fromList(entity.tags)
        statement.bindText(6, _tmp_1)
        val _tmpActivityOrder: Int? = entity.activityOrder
        if (_tmpActivityOrder == null) {
            statement.bindNull(7)
        } else {
            // Widening Int to Long loses nothing, and readers narrow it back with toInt.
            statement.bindLong(7, _tmpActivityOrder.toLong())
        }
    }

    /**
     * The column names here must match those that readEntity and FindActivityByIdQuery look up.
     */
    override fun createQuery(): String =
        "INSERT OR ABORT INTO `ContentActivityEntity` (`id`,`name`,`subtitle`,`description`,`photos`,`tags`,`activityOrder`) VALUES (?,?,?,?,?,?,?)"
}
