package routing

import android.content.Context
import android.util.AttributeSet
import app.dialogs.RouteNavigator
import `as`.b_2
import ew.m_2
import i5.l_2
import serialization.SerializableFormat
import widgets.ui.BaseWidgetView

public abstract class RouteView<T : SerializableFormat<T>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWidgetView<T>(context, attrs, defStyleAttr) {

    // The scope is taken at construction; the controller is resolved on first use.
    val routeController: RouteNavigator by m_2.e().let { scope ->
        lazy<RouteNavigator> { b_2.a(scope.a(RouteNavigator::class, Unit, yr.a_2())) }
    }

    /**
     * Opens the destination route via the route controller, using a route "name"
     *
     * @param origin :   The origin of this link
     * @param routeLink :     The route name (destination)
     */
    fun openRoute(origin: l_2, routeLink: String) {
        // Later calls reuse the controller resolved on the first call.
        routeController.openFeatureByName(origin, routeLink)
    }
}
