package activities

import androidx.datastore.preferences.protobuf.n1_2
import app.content.SwitchFunction1
import c6.j0_2
import c6.l0_2
import c6.x_2
import dw.q2_2
import g9.n_2
import n6.e_2

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
internal class ContentActivityDaoImpl(
  private val __db: x_2
) : ContentActivityDao {
  internal val insertAdapter: ContentActivityInsertAdapter = ContentActivityInsertAdapter(6)

  public override fun insertActivities(activities: ArrayList<ContentActivityEntity>): Unit =
      q2_2.e(__db, false, true, InsertActivitiesQuery(this, activities))

  public override fun findById(id: Long): ContentActivityEntity? =
      q2_2.e(__db, true, false, FindActivityByIdQuery(id, this))

  public override fun getAllActivities(): List<ContentActivityEntity> =
      q2_2.e(__db, true, false, SwitchFunction1(this))

  public override fun findByQuery(query: e_2): List<ContentActivityEntity> {
    // The SQL text and the argument binder come from the same statement, which keeps placeholders
    // and bound values in step.
    val _statement: j0_2 = l0_2.a_2.a(query).D()
    val _sql: String = _statement.a
    return q2_2.e(__db, true, false, ListActivitiesQuery(_sql, _statement, this))
  }

  /**
   * Column positions are resolved by name on every call, so rows from any SELECT that includes the
   * needed columns can be read; -1 means the column is absent.
   */
  internal fun readEntity(statement: m6.c_2): ContentActivityEntity {
    val _columnIndexOfId: Int = n_2.c(statement, "id")
    val _columnIndexOfName: Int = n_2.c(statement, "name")
    val _columnIndexOfSubtitle: Int = n_2.c(statement, "subtitle")
    val _columnIndexOfDescription: Int = n_2.c(statement, "description")
    val _columnIndexOfPhotos: Int = n_2.c(statement, "photos")
    val _columnIndexOfTags: Int = n_2.c(statement, "tags")
    val _columnIndexOfActivityOrder: Int = n_2.c(statement, "activityOrder")
    val _result: ContentActivityEntity
    val _tmpId: Long
    var _tmpName: String
    var _tmpSubtitle: String?
    var _tmpDescription: String?
    var _tmpPhotos: List<String>
    var _tmp: String
    var _tmpTags: List<String>
    var _tmp_1: String
    var _tmpActivityOrder: Int?
    if (_columnIndexOfId == -1) {
      _tmpId = 0L
    } else {
      _tmpId = statement.getLong(_columnIndexOfId)
    }
    // name, photos and tags are non-null, so their absence throws IllegalStateException, while
    // missing nullable columns simply become null.
    if (_columnIndexOfName == -1) {
      throw kotlin.IllegalStateException("Missing column 'name' for a NON-NULL value, column not found in result.")
    } else {
      _tmpName = statement.E0(_columnIndexOfName)
      if (_columnIndexOfSubtitle == -1 || statement.isNull(_columnIndexOfSubtitle)) {
        _tmpSubtitle = null
      } else {
        _tmpSubtitle = statement.E0(_columnIndexOfSubtitle)
      }
      if (_columnIndexOfDescription == -1 || statement.isNull(_columnIndexOfDescription)) {
        _tmpDescription = null
      } else {
        _tmpDescription = statement.E0(_columnIndexOfDescription)
      }
      if (_columnIndexOfPhotos == -1) {
        throw kotlin.IllegalStateException("Missing column 'photos' for a NON-NULL value, column not found in result.")
      } else {
        _tmp = statement.E0(_columnIndexOfPhotos)
        _tmpPhotos = n1_2.d(_tmp)
        if (_columnIndexOfTags == -1) {
          throw kotlin.IllegalStateException("Missing column 'tags' for a NON-NULL value, column not found in result.")
        } else {
          _tmp_1 = statement.E0(_columnIndexOfTags)
          _tmpTags = n1_2.d(_tmp_1)
          if (_columnIndexOfActivityOrder == -1 || statement.isNull(_columnIndexOfActivityOrder)) {
            _tmpActivityOrder = null
          } else {
            // Narrowed with toInt(), so values beyond the Int range wrap.
            _tmpActivityOrder = statement.getLong(_columnIndexOfActivityOrder).toInt()
          }
          _result =
              ContentActivityEntity(_tmpId,_tmpActivityOrder,_tmpName,_tmpSubtitle,_tmpDescription,_tmpPhotos,_tmpTags)
          return _result
        }
      }
    }
  }

  companion object
}
