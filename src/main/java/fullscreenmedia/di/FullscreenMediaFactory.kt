/*
 * Creates a new FullScreenMediaFeature on every call, taking no arguments.
 */
package fullscreenmedia.di

import com.allevan.lorroren.fullscreenmedia.FullScreenMediaFeature

internal object FullscreenMediaFactory : () -> FullScreenMediaFeature {
    override fun invoke(): FullScreenMediaFeature = FullScreenMediaFeature()
}
