/*
 * Contract for replacing the tracked regions and for toggling one region by id.
 */
package app.work

import com.allevan.core.location.recipe.Region

interface LocationManager {
    suspend fun updateRegions(regions: List<Region>)

    fun setRegionEnabled(id: Int, enabled: Boolean)
}
