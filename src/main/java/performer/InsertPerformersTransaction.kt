/*
 * Writes the held performers through the repository's insertion adapter on the connection
 * performBlocking supplies, and returns Unit since an insert has no result.
 */
package performer

import androidx.sqlite.SQLiteConnection
import functions.OneArgFunction

class InsertPerformersTransaction(
    private val repository: PerformerRepositoryImpl, val performers: ArrayList<PerformerEntity>
) : OneArgFunction {
    override fun invoke(p1: Any?): Any? {
        repository.insertionAdapter.insert(p1 as SQLiteConnection, performers)
        return Unit
    }
}
