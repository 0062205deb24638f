/*
 * Holds one shared composable lambda each for the set-start and navigate button contents, each
 * created once when the object is first used.
 */
package app.zendabex

import androidx.compose.runtime.internal.ComposableLambdaImpl

object ButtonSingletons {
    val setStartButtonLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        key = -1566746682,
        tracked = false,
        block = SetStartButtonContent()
    )

    val navigateButtonLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        key = -1834917304,
        tracked = false,
        block = NavigateButtonContent()
    )
}
