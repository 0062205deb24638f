/*
 * Function object that builds a separate ContentVersionLoader on each call. It passes the Context,
 * ContentManager and BuildConfigProvider to the constructor in that order.
 */
package app.di

import android.content.Context
import content.manager.ContentManager
import versioning.ContentVersionLoader
import versionprovider.BuildConfigProvider

object ContentManagerFactory :
  (Context, ContentManager, BuildConfigProvider) -> ContentVersionLoader {
  override fun invoke(
    context: Context,
    contentManager: ContentManager,
    buildConfigProvider: BuildConfigProvider,
  ): ContentVersionLoader = ContentVersionLoader(context, contentManager, buildConfigProvider)
}
