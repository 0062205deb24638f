/*
 * Holds the widget registry, localization service and condition checker for widget screens, along
 * with a nullable items list that stays null until a caller assigns it.
 */
package widget

import androidx.lifecycle.ViewModel
import app.conditions2.ConditionSetChecker
import app.widgets3.WidgetRegistry
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView.WidgetItem
import localization.LocalizationService

class WidgetViewModel(
    val widgetResolver: WidgetRegistry,
    val localizationService: LocalizationService,
    val conditionChecker: ConditionSetChecker
) : ViewModel() {

    var items: ArrayList<WidgetItem>? = null
}
