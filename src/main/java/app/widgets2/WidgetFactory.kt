/*
 * Contract for one kind of widget, identified by key. parseConfig turns JSON into a serializable
 * config.
 */
package app.widgets2

import android.content.Context
import app.conditions2.ConditionSetChecker
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import androidx.fragment.app.Fragment
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat
import widgets.indexed.IndexedWidget
import widgets.ui.BaseWidgetView

interface WidgetFactory {
    val key: WidgetCollectionConfiguration.Instance.WidgetKey
    fun parseConfig(json: JsonElement): SerializableFormat<*>
    /**
     * Builds the presenter from the JSON together with the condition checker, id and fragment.
     * createWidget builds the matching view for a Context.
     */
    fun createPresenter(checker: ConditionSetChecker, json: JsonElement, id: String, callback: Fragment): IndexedWidget
    fun createWidget(context: Context): BaseWidgetView<*>
}
