/*
 * Function object that builds a new ContextConfigurationReader from a Context and a
 * CoreConfigurationHolder. The caller supplies both arguments.
 */
package app.di

import android.content.Context
import com.allevan.core.recipe.CoreConfigurationHolder
import configuration.ContextConfigurationReader

object ContextRecipeFactory : (Context, CoreConfigurationHolder) -> ContextConfigurationReader {
  override fun invoke(context: Context, holder: CoreConfigurationHolder): ContextConfigurationReader =
    ContextConfigurationReader(context, holder)
}
