/*
 * Function object that wraps a CoreConfigurationHolder in a new ConfiguredZoneIdProvider on every
 * call.
 */
package app.di

import com.allevan.core.recipe.CoreConfigurationHolder
import app.timezone.ConfiguredZoneIdProvider

internal object ConfigHolderFactory : (CoreConfigurationHolder) -> ConfiguredZoneIdProvider {
  override fun invoke(holder: CoreConfigurationHolder): ConfiguredZoneIdProvider =
    ConfiguredZoneIdProvider(holder)
}
