package activities

import androidx.datastore.preferences.protobuf.n1_2
import g9.n_2

internal class FindActivityByIdQuery(
  private val id: Long,
  dao: ContentActivityDaoImpl
) : (m6.a_2) -> ContentActivityEntity? {
  override fun invoke(connection: m6.a_2): ContentActivityEntity? {
    // Only the first matching row is read; if none matches, the result is null.
    val _stmt: m6.c_2 = connection.k1("SELECT * FROM ContentActivityEntity WHERE id LIKE ?")
    try {
      var _argIndex: Int = 1
      _stmt.v(_argIndex, id)
      // Column positions are looked up once, before any row is read.
      val _columnIndexOfId: Int = 
          n_2.f(_stmt, "id")
      val _columnIndexOfName: Int = 
          n_2.f(_stmt, "name")
      val _columnIndexOfSubtitle: Int = 
          n_2.f(_stmt, "subtitle")
      val
          _columnIndexOfDescription:
          Int = n_2.f(_stmt, "description")
      val _columnIndexOfPhotos: Int = 
          n_2.f(_stmt, "photos")
      val _columnIndexOfTags: Int = n_2.f(_stmt, "tags")
      val _columnIndexOfActivityOrder: Int = 
          n_2.f(_stmt, "activityOrder")
      val _result: ContentActivityEntity?
      if (_stmt.c1()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpName: String
        _tmpName = _stmt.E0(_columnIndexOfName)
        val _tmpSubtitle: String?
        if (_stmt.isNull(_columnIndexOfSubtitle)) {
          _tmpSubtitle = null
        } else {
          _tmpSubtitle = _stmt.E0(_columnIndexOfSubtitle)
        }
        val _tmpDescription: String?
        if (_stmt.isNull(_columnIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _stmt.E0(_columnIndexOfDescription)
        }
        val _tmpPhotos: List<String>
        val _tmp: String
        _tmp = _stmt.E0(_columnIndexOfPhotos)
        // The insert adapter writes this column with n1_2.e and reads decode it with n1_2.d, so
        // both must agree.
        _tmpPhotos = n1_2.d(_tmp)
        val _tmpTags: List<String>
        val _tmp_1: String
        _tmp_1 = _stmt.E0(_columnIndexOfTags)
        _tmpTags = n1_2.d(_tmp_1)
        val _tmpActivityOrder: Int?
        if (_stmt.isNull(_columnIndexOfActivityOrder)) {
          _tmpActivityOrder = null
        } else {
          // The value is read as a Long and narrowed with toInt(), so 4294967297 becomes 1.
          _tmpActivityOrder = _stmt.getLong(_columnIndexOfActivityOrder).toInt()
        }
        _result = 
            ContentActivityEntity(_tmpId,_tmpActivityOrder,_tmpName,_tmpSubtitle,_tmpDescription,_tmpPhotos,_tmpTags)
      } else {
        _result = null
      }
      return _result
    } finally {
      // Closed even when binding or mapping throws.
      _stmt.close()
    }
  }
}
