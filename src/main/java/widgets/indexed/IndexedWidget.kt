/*
 * Pairs a position index with the composable content shown there.
 */
package widgets.indexed

import androidx.compose.runtime.Composable

interface IndexedWidget {
    val index: Int
    val widget: @Composable () -> Unit
}
