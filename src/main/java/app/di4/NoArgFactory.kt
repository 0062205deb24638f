/*
 * Zero-argument factory that builds a new RemindersFeature on each call.
 */
package app.di4

import ui.RemindersFeature

object NoArgFactory : () -> RemindersFeature {
    override fun invoke(): RemindersFeature = RemindersFeature()
}
