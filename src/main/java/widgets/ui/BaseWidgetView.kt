package widgets.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.analytics.WidgetAnalyticsParams
import app.tabs.items.ItemKeys
import app.concurrent.ConcurrentTask
import app.conditions2.ConditionSetChecker
import provider.ProviderData
import serialization.SerializableFormat

/**
 * The class that should be extended by any Full Native Widget View. This way it ensures that the functions
 * that are part of the base widget interface are getting implemented.
 *
 * All widgets extending this base class should have a binding as property.
 */
abstract class BaseWidgetView<T : SerializableFormat<T>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleOwner {

    init {
        // Every widget starts as match-parent in both directions; a parent may still replace these
        // layout params.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * The ViewBinding of the widget.
     */
    abstract val binding: ViewBinding

    /**
     * The vertical margin top&bottom of the widget.
     */
    abstract val verticalMargin: Int

    /**
     * The category of the widget, used for the analytics parameters.
     */
    abstract val widgetCategory: String

    /**
     * Binds the parameters that the widget will use.
     *
     * @param params the data that needs to drive the content of this widget.
     * @param pageName the name of the page this widget is being bound to.
     * @param providerData additional provider data associated with this widget.
     * @param tasks the tasks associated with this widget.
     * @param conditionSet the condition set checker for this widget.
     */
    abstract fun bindWidget(
        params: T,
        pageName: String,
        providerData: ProviderData?,
        tasks: List<ConcurrentTask>,
        conditionSet: ConditionSetChecker
    )

    /**
     * Returns the widget name used in the analytics parameters for the given widget params.
     */
    abstract fun T.getWidgetName(): String

    /**
     * Builds the analytics parameters of this widget, including the extra ones added by [addExtraParams].
     */
    fun buildAnalytics(params: SerializableFormat<*>, pageName: String): LinkedHashMap<ItemKeys, String> {
        // params must be this widget's own T. The cast is unchecked because of erasure, so a
        // mismatched type fails inside getWidgetName, not here.
        val widgetName = with(params as T) { getWidgetName() }
        // Extra params are added after the base ones, so overrides may replace base keys;
        // LinkedHashMap keeps the base keys first in insertion order.
        return WidgetAnalyticsParams.buildParams(widgetCategory, widgetName, pageName, null).apply {
            addExtraParams(this, params)
        }
    }

    /**
     * When needed, widget developers may want to override this function in order to add extra properties to the event.
     */
    open fun addExtraParams(baseParams: LinkedHashMap<ItemKeys, String>, params: SerializableFormat<*>) {}

}
