/*
 * Wraps a CardCollectionContent in a ComposableLambdaImpl and exposes it as an IndexedWidget, with
 * its index read from a resource integer.
 */
package app.cardcollection

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.allevan.floridasupercon.R
import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters
import app.conditions2.ConditionSetChecker
import metrics.PermissionsService
import app.dialogs.RouteNavigator
import screens.OriginScope
import widgets.indexed.IndexedWidget

class CardCollectionSection(
    routeController: RouteNavigator,
    metrics: PermissionsService,
    conditionChecker: ConditionSetChecker,
    screenName: String,
    parameters: CardCollectionWidgetParameters?,
    origin: OriginScope
) : IndexedWidget {
    private val verticalPadding: Int
    private val content: ComposableLambdaImpl

    /**
     * The index is the card_collection_vertical_padding resource value, which is fixed when the
     * section is constructed.
     */
    override fun getIndex(): Int {
        return verticalPadding
    }

    override fun getWidget(): ComposableLambdaImpl {
        return content
    }

    /**
     * Both values are set once here from the constructor arguments. getWidget therefore returns
     * the same lambda instance on every call, and later resource changes are not seen.
     */
    init {
        verticalPadding = origin.getResources().getInteger(R.integer.card_collection_vertical_padding)
        origin.getResources().getInteger(R.integer.card_collection_vertical_padding)
        content = ComposableLambdaImpl(852577028, true,
            CardCollectionContent(
                routeController = routeController,
                metrics = metrics,
                conditionChecker = conditionChecker,
                screenName = screenName,
                parameters = parameters,
                origin = origin
            )
        );
    }
}
