/*
 * Keeps two shared, untracked composable lambdas built from CommandBinder(2) and SharedContent(2),
 * each created once when the object is first accessed.
 */
package app.zendabex

import androidx.compose.runtime.internal.ComposableLambdaImpl
import app.modules.CommandBinder
import content.SharedContent

// Composable lambda singletons
object ZendaBexSingletons {
    val bottomSheetBackgroundLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        key = -1977781499,
        tracked = false,
        block = CommandBinder(2)
    )

    val mapContentLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        key = 787260524,
        tracked = false,
        block = SharedContent(2)
    )
}
