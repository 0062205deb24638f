/*
 * Exposes an ImageWidgetContent, built from the same five arguments, as an IndexedWidget. The
 * widget wraps it in an i1.h_2 with a fixed number, and the index is the widget_min_margin integer
 * resource read through origin.L().
 */
package unnamed

import com.allevan.floridasupercon.R
import com.allevan.lorroren.widgets.initializer.ImageWidgetParameters
import widgets.indexed.IndexedWidget
import app.dialogs.RouteNavigator
import metrics.PermissionsService

class ImageWidgetInitializer(
    parameters: ImageWidgetParameters,
    origin: i5.l_2,
    screenName: String,
    routeController: RouteNavigator,
    metrics: PermissionsService,
) : IndexedWidget {
	/**
	 * This is read once at construction, so later resource changes do not update it.
	 */
	override val index: Int = origin.L().getInteger(R.integer.widget_min_margin)

	override val widget: i1.h_2

	init {
		origin.L().getInteger(R.integer.widget_min_margin)
		widget = i1.h_2(
			-438844729,
			true,
			ImageWidgetContent(
				parameters = parameters,
				origin = origin,
				screenName = screenName,
				routeController = routeController,
				metrics = metrics
			),
		)
	}
}
