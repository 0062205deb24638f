package app.widgets3

import android.content.Context
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import serialization.SerializableFormat
import widgets.indexed.IndexedWidget
import widgets.ui.BaseWidgetView

/**
 * Widgets are looked up by WidgetKey. WidgetRegistryImpl throws WidgetNotFoundException for an
 * unregistered key instead of returning null.
 */
interface WidgetRegistry {

    /**
     * Returns a list of [WidgetCollectionConfiguration.Instance.WidgetKey] for all widgets registered
     * */
    fun getWidgetKeys(): ArrayList<WidgetCollectionConfiguration.Instance.WidgetKey>

    /**
     * Creates a widget using its [key].
     * */
    fun createWidget(key: WidgetCollectionConfiguration.Instance.WidgetKey, context: Context): BaseWidgetView<*>

    /**
     * Parses the [info] to return a type-safe representation of the widget's data
     * */
    fun getWidgetData(info: WidgetCollectionConfiguration.Instance.WidgetInfo): SerializableFormat<*>

    /**
     * Creates a [IndexedWidget] for the [widgetInfo] using the [conditionChecker], [screenName] and [origin]
     * */
    fun observeWidget(
        widgetInfo: WidgetCollectionConfiguration.Instance.WidgetInfo,
        screenName: String,
        origin: Fragment,
        conditionChecker: ConditionSetChecker,
    ): IndexedWidget
}
