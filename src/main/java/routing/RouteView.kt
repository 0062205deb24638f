package routing

import app.resolve.ResolverUtils
import app.params.ParamsHolder
import context.GlobalContextHolder
import android.content.Context
import android.util.AttributeSet
import app.dialogs.RouteNavigator
import androidx.fragment.app.Fragment
import serialization.SerializableFormat
import widgets.ui.BaseWidgetView

public abstract class RouteView<T : SerializableFormat<T>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWidgetView<T>(context, attrs, defStyleAttr) {

    // The scope is taken at construction; the controller is resolved on first use.
    val routeController: RouteNavigator by GlobalContextHolder.get().let { scope ->
        lazy<RouteNavigator> { ResolverUtils.unwrap(scope.resolveProvider(RouteNavigator::class, Unit, ParamsHolder())) }
    }

    /**
     * Opens the destination route via the route controller, using a route "name"
     *
     * @param origin :   The origin of this link
     * @param routeLink :     The route name (destination)
     */
    fun openRoute(origin: Fragment, routeLink: String) {
        // Later calls reuse the controller resolved on the first call.
        routeController.openFeatureByName(origin, routeLink)
    }
}
