package app.extensions

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import context.GlobalContextHolder
import app.params.ParamsHolder
import app.resolve.unwrap
import scope.ScopeResolver

/**
 * Whether the application context's configuration is in night mode; colours pick their dark side
 * from this.
 */
fun isDarkMode(): Boolean {
    val scope = GlobalContextHolder.get()
    val args = arrayOf<Any?>()
    val ctx =
        (scope as ScopeResolver)
            .resolveProvider(Context::class, Unit, ParamsHolder(*args))
            .unwrap() as Context
    // uiMode also holds the UI type bits, so the mask leaves only the night bits.
    val mode = ctx.resources.configuration.uiMode and UI_MODE_NIGHT_MASK
    return mode == UI_MODE_NIGHT_YES
}
