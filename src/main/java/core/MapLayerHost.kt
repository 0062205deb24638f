package core

import androidx.compose.runtime.Composable
import app.event.EventHook
import com.google.android.gms.internal.measurement.c6_2
import com.google.android.gms.internal.measurement.d6_2
import com.mapbox.maps.CustomLayerHost
import com.mapbox.maps.CustomLayerRenderParameters
import icons.IconLayer
import layers.Renderable
import listeners.ContextListener
import tasks.NetworkInfo
import tasks.NetworkInfoFactory
import tasks.NetworkInfoProvider

/**
 * Shared singleton implementing several callbacks, most of them doing nothing.
 */
object MapLayerHost : NetworkInfoProvider<Nothing?>, EventHook, ContextListener, CustomLayerHost {

    override fun initialize() {
        // Do nothing for this custom layer. Just render nothing.
    }

    override fun render(parameters: CustomLayerRenderParameters) {
        // Do nothing for this custom layer. Just render nothing.
    }

    override fun contextLost() {
        // Do nothing.
    }

    override fun deinitialize() {
        // Do nothing as neither initialize nor render are doing anything.
    }

    /**
     * The held value must be a d6_2, otherwise the cast throws.
     */
    override fun isEnabled(): Any {
        return (c6_2.b.a.a as d6_2).a()
    }

    /**
     * The input is ignored, so every call gives the same result built from true.
     */
    override fun toNetworkInfo(input: Nothing?): NetworkInfo =
        NetworkInfoFactory.of(true)

    /**
     * element must be a Renderable. The icon layer item becomes its content and gets the same
     * displayMode.
     */
    @JvmStatic
    @Composable
    fun renderContent(iconsLayer: IconLayer, element: Any, count: Int, displayMode: Any?) {
        (element as Renderable).Render(displayMode) { iconsLayer.Item(count, displayMode) }
    }
}
