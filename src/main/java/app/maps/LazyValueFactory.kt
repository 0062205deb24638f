/*
 * Returns a value picked by kind and recomputes it on every call. Kind 0 passes
 * MapData.FeatureType's qualified name and values to s4_2.i. Kinds 2 and 3 resolve through the
 * service locator. Any kind above 3 or below 0 yields the current theme's primary color.
 */
package app.maps

import app.flow.s4_2
import app.ui.g0_2
import com.allevan.lorroren.color.ThemeColors
import com.allevan.maps.geomap.data.MapData
import locator.serviceLocator
import app.params.ParamsHolder
import resolution.unwrapResult
import services.resolveDefault
import system.BuildInfo

class LazyValueFactory(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            MapData.Geometry.Companion
            s4_2.i("com.allevan.maps.geomap.data.MapData.FeatureType", MapData.FeatureType.values())
        }
        1 -> Unit(0x10)
        2 -> unwrapResult(
            serviceLocator().resolve(
                BuildInfo::class,
                Unit,
                ParamsHolder(arrayOf<Any?>()),
            )
        ) as BuildInfo
        3 -> serviceLocator().resolveDefault()
        else -> ThemeColors.current().palette.primary
    }
}
