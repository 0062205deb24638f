/*
 * One function object with two roles chosen by kind: kind 0 resolves a Compose color from color
 * ids through the owner's color repository, and any other kind asks FeatureKit to resolve a
 * MapsConfigurationStore from a Scope.
 */
package app.press

import scope.Scope
import app.params.ParamsHolder
import androidx.compose.ui.graphics.Color
import app.color.toArgb
import app.di.FeatureKit
import com.allevan.maps.recipe.MapsConfigurationStore

class ColorLookupLambda(
  private val owner: Any,
  private val kind: Int,
) : (Any?, Any?) -> Any? {
  override fun invoke(first: Any?, second: Any?): Any? =
    when (kind) {
      0 -> {
        val colorIds = first as List<String>
        val default = second as () -> com.allevan.lorroren.color.Color
        // When the repository has no color for these ids, the default lambda is called and its
        // color converted to ARGB, so the lookup always yields a value for Color.
        val key = (owner as IKViewBuilder).colorRepository.getColor(colorIds)
          ?: default().toArgb()
        Color(key)
      }
      else -> {
        val resolver = first as Scope
        // For this kind the owner must be a callback taking the store, or the cast throws
        // ClassCastException.
        FeatureKit.resolveWith<MapsConfigurationStore, Unit>(
          resolver,
          MapsConfigurationStore::class,
          Unit,
          ParamsHolder(),
          owner as (MapsConfigurationStore) -> Unit,
        )
      }
    }
}
