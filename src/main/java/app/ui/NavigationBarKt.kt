/*
 * Provides a fragment-argument flag that says whether to colour the navigation bar, plus a Window
 * helper that sets the bar colour and picks bar appearance from the colour's luminance.
 */
package app.ui

import app.resolve.ResolverUtils
import scope.ScopeResolver
import android.os.Bundle
import android.view.Window
import app.config.AppConfigRepository
import context.GlobalContextHolder
import app.params.ParamsHolder
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment

val Fragment.shouldColorNavigationBar: Boolean
    get() = this.arguments?.getBoolean("shouldColorNavigationBar", true) ?: true

fun Window?.applyNavigationBarColor(color: Int) {
    if (this != null) {
        val luminance = ColorUtils.calculateLuminance(color)
        // A luminance below 0.5 counts as dark, so black (0.0) is dark and white (1.0) is not.
        val isDark = luminance < 0.5
        val androidVersion = ResolverUtils.unwrap((GlobalContextHolder.get() as ScopeResolver).resolveProvider(AppConfigRepository::class, Unit, ParamsHolder())) as AppConfigRepository
        // The SDK version comes from the AppConfigRepository resolved from the global container.
        // Above 29 the insets controller path is used; otherwise the deprecated systemUiVisibility
        // flags are set.
        if (androidVersion.sdkVersion() > 29) {
            val insetsController = insetsController
            insetsController?.setSystemBarsAppearance(if (isDark) 0 else 16, 16)
        } else {
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = if (isDark) 256 else 8208
        }
        navigationBarColor = color
    }
}

fun Fragment.setShouldColorNavigationBar(value: Boolean) {
    // If the fragment has no arguments bundle, one is created and attached so the flag persists.
    val bundle = this.arguments ?: Bundle().also { arguments = it }
    bundle.putBoolean("shouldColorNavigationBar", value)
}
