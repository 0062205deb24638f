/*
 * Declares the performer store's operations: bulk insert, lookup by id, a caller-defined query and
 * a full listing.
 */
package performer

import androidx.sqlite.db.SupportSQLiteQuery

interface PerformerRepository {
    fun insertPerformers(performers: ArrayList<PerformerEntity>)
    fun findPerformerById(performerId: String): PerformerEntity?
    fun getPerformers(query: SupportSQLiteQuery): List<PerformerEntity>
    fun getAllPerformers(): List<PerformerEntity>
}
