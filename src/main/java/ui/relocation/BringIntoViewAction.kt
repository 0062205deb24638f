/*
 * Suspending request to bring a rectangle, or a null rect, into view.
 */
package ui.relocation

import geometry.Rect

interface BringIntoViewAction {
    suspend fun bringIntoView(rect: Rect?)
}
