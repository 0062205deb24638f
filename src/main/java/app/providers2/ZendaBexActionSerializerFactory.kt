/*
 * Supplies either a default color or the serializer for the sealed ZendaBexAction type, chosen by
 * index. Each call to invoke builds the serializer anew and keeps no copy, so a caller that wants
 * one shared instance has to hold on to the result itself.
 */
package app.providers2

import com.allevan.lorroren.color.ColorScope
import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/** Builds one of several lazily created values, picked by [index]. */
@OptIn(InternalSerializationApi::class)
class ZendaBexActionSerializerFactory(
    val index: Int,
) : () -> Any {

    /**
     * The two arrays below must list the eight action subclasses in the same order, because the
     * serializer matches each class to the serializer at the same position; the name string is the
     * qualified name of ZendaBexAction.
     */
    override fun invoke(): Any {
        // Index 0 selects the primary content color; every other value, including negatives and
        // numbers above 1, falls through to the serializer branch.
        return when (index) {
            0 -> (ColorScope.defaultColors().primary.content)
            else -> (
                SealedClassSerializer(
                    "com.allevan.zendabex.map.viewmodel.ZendaBexAction",
                    ZendaBexAction::class,
                    arrayOf<KClass<out ZendaBexAction>>(
                        ZendaBexAction.CancelWayfinding::class,
                        ZendaBexAction.ClearWayfinding::class,
                        ZendaBexAction.OnNavigateToTapped::class,
                        ZendaBexAction.OnSearchItemTapped::class,
                        ZendaBexAction.OnSearchQueryChanged::class,
                        ZendaBexAction.OnSetStartLocationTapped::class,
                        ZendaBexAction.OnWayfindingChangeStepRequest::class,
                        ZendaBexAction.OnWayfindingStartTapped::class,
                    ),
                    arrayOf<KSerializer<out ZendaBexAction>>(
                        ZendaBexAction.CancelWayfinding.serializer(),
                        ZendaBexAction.ClearWayfinding.serializer(),
                        ZendaBexAction.OnNavigateToTapped.serializer(),
                        ZendaBexAction.OnSearchItemTapped.serializer(),
                        ZendaBexAction.OnSearchQueryChanged.serializer(),
                        ZendaBexAction.OnSetStartLocationTapped.serializer(),
                        ZendaBexAction.OnWayfindingChangeStepRequest.serializer(),
                        ZendaBexAction.OnWayfindingStartTapped.serializer(),
                    ),
                )
            )
        }
    }
}
