/*
 * Builds a RequestAppReviewCommand from local storage, config repository and Context, all resolved
 * from the receiver Resolver with empty ParamsHolders. The Context only feeds
 * ReviewManagerFactory.create.
 */
package app.appreview

import android.content.Context
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.unwrap
import app.localstorage.ProjectLocalStorage as LocalStorage
import app.config.AppConfigRepository as BuildConfigProvider
import app.commands.CommandFilter
import com.google.android.play.core.review.ReviewManagerFactory
import lorroren.appreview.RequestAppReviewCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Dispatches on kind. 0 builds a RequestAppReviewCommand from dependencies resolved through the
 * receiver. No other kind is bound.
 */
public class ReviewModuleFactory(public val kind: Int) : (Any?, Any?) -> CommandFilter {
    /**
     * arg1 is never read. Any kind other than 0 throws, and the message names the kind.
     */
    override fun invoke(receiver: Any?, arg1: Any?): CommandFilter = when (kind) {
        0 -> {
            val scope = receiver as Resolver
            // Each call creates a new CoroutineScope on the IO dispatcher, so commands built by
            // separate calls never share a scope.
            RequestAppReviewCommand(
                unwrap(scope.resolveProvider(LocalStorage::class, Unit, ParamsHolder())) as LocalStorage,
                unwrap(scope.resolveProvider(BuildConfigProvider::class, Unit, ParamsHolder())) as BuildConfigProvider,
                // Prefer the application context when one is available
                ReviewManagerFactory.create((unwrap(scope.resolveProvider(Context::class, Unit, ParamsHolder())) as Context).let { it.applicationContext ?: it }),
                CoroutineScope(Dispatchers.IO)
            )
        }
        else -> throw IllegalArgumentException("No binding of kind $kind")
    }
}
