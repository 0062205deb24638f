/*
 * Data access for stages: a bulk insert and a lookup of one stage by id.
 */
package app.stage.cache

import java.util.ArrayList

interface StageDao {
    fun insertStages(stages: ArrayList<StageEntity>)
    fun getStageById(id: Long): StageEntity?
}
