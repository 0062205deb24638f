/*
 * Function object that wraps a CoreConfigurationHolder in a new CoreConfigurationReader on every
 * call.
 */
package app.di

import com.allevan.core.recipe.CoreConfigurationHolder
import configuration.CoreConfigurationReader

object RecipeHolderFactory : (CoreConfigurationHolder) -> CoreConfigurationReader {
  override fun invoke(holder: CoreConfigurationHolder): CoreConfigurationReader =
    CoreConfigurationReader(holder)
}
