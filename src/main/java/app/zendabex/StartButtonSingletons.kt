/*
 * Holds a single shared, untracked composable lambda wrapping StartButtonContent, created on first
 * use of the object.
 */
package app.zendabex

import androidx.compose.runtime.internal.ComposableLambdaImpl

object StartButtonSingletons {
    val startButtonLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        key = 1258720908,
        tracked = false,
        block = StartButtonContent()
    )
}
