/*
 * Exposes the banner's content as an indexed widget. The constructor arguments go straight into
 * one BannerWidgetContent, which is held in an h_2 together with a fixed number and true.
 */
package app.banner

import app.dialogs.RouteNavigator
import metrics.PermissionsService
import com.allevan.lorroren.widgets.initializer.BannerWidgetParameters
import i1.h_2
import i5.l_2
import widgets.indexed.IndexedWidget

internal class BannerWidget(
    parameters: BannerWidgetParameters,
    origin: l_2,
    screenName: String,
    routeController: RouteNavigator,
    metrics: PermissionsService,
) : IndexedWidget {
    /**
     * Every instance reports the constant index 0.
     */
    override fun getIndex(): Int = 0
    /**
     * content is set during construction, so this returns the same object on every call even
     * though it is declared below.
     */
    override fun getWidget(): h_2 = content
    private val content = h_2(
        -182923202,
        true,
        BannerWidgetContent(
            parameters = parameters,
            origin = origin,
            screenName = screenName,
            routeController = routeController,
            metrics = metrics,
        ),
    )
}
