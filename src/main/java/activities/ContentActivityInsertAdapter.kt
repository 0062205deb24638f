package activities

import androidx.datastore.preferences.protobuf.n1_2
import app.flow.ViewBase

internal class ContentActivityInsertAdapter(capacity: Int) :
    ViewBase<ContentActivityEntity>(capacity) {
    override fun c1(statement: m6.c_2, entity: ContentActivityEntity
    ) {
        // Parameter indices 1 to 7 follow the column list in g1, not constructor order, which puts
        // activityOrder last.
        statement.v(1, entity.id)
        statement.h0(2, entity.name)
        val _tmpSubtitle: String? = entity.subtitle
        if (_tmpSubtitle == null) {
            statement.y(3)
        } else {
            statement.h0(3, _tmpSubtitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
            statement.y(4)
        } else {
            statement.h0(4, _tmpDescription)
        }
        // Each list is stored as one string, and readers decode it with n1_2.d.
        val _tmp: String = n1_2.e(entity.photos)
        statement.h0(5, _tmp)
        val _tmp_1: String = n1_2.e(entity.tags)
        statement.h0(6, _tmp_1)
        val _tmpActivityOrder: Int? = entity.activityOrder
        if (_tmpActivityOrder == null) {
            statement.y(7)
        } else {
            statement.v(7, _tmpActivityOrder.toLong())
        }
    }

    /**
     * With OR ABORT, a constraint conflict aborts this statement instead of replacing or skipping
     * the row.
     */
    override fun g1(): String =
        "INSERT OR ABORT INTO `ContentActivityEntity` (`id`,`name`,`subtitle`,`description`,`photos`,`tags`,`activityOrder`) VALUES (?,?,?,?,?,?,?)"
}
