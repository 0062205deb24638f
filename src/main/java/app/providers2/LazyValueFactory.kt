/*
 * Returns one value per index when invoked: the default secondary parent color for 0, a
 * sealed-class serializer for SearchEntry.ViewData for 1, and an n0_2 built around the
 * ContentRecipeKey serializer for any other index.
 */
package app.providers2

import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.search.logic.SearchEntry
import iz.n0_2
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/** Builds one of several lazily created values, picked by [index]. */
@OptIn(InternalSerializationApi::class)
class LazyValueFactory(
    val index: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (index) {
            0 -> (ColorScope.defaultColors().secondary.parent)
            // Both arrays pair up by position, so TitleSubtitle is the only subtype this
            // serializer can handle; adding a subtype needs an entry in each array.
            1 -> (
                SealedClassSerializer(
                    "com.allevan.lorroren.search.logic.SearchEntry.ViewData",
                    SearchEntry.ViewData::class,
                    arrayOf<KClass<out SearchEntry.ViewData>>(SearchEntry.ViewData.TitleSubtitle::class),
                    arrayOf<KSerializer<out SearchEntry.ViewData>>(SearchEntry.ViewData.TitleSubtitle.serializer()),
                )
            )
            else -> (n0_2(ContentRecipeKey.serializer()))
        }
    }
}
