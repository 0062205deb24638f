package performer

import n6.SqlQuery

interface PerformerRepository {
    /**
     * The whole list is written through InsertPerformersTransaction.
     */
    fun insertPerformers(performers: ArrayList<PerformerEntity>)
    /**
     * Returns null when no row matches the id.
     */
    fun findPerformerById(performerId: String): PerformerEntity?
    fun getPerformers(query: SqlQuery): List<PerformerEntity>
    fun getAllPerformers(): List<PerformerEntity>
}
