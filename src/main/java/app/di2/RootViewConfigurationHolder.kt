/*
 * Holds the current root view configuration, null until set.
 */
package app.di2

import com.allevan.lorroren.rootview.RootViewConfiguration
import kotlinx.coroutines.flow.MutableSharedFlow

class RootViewConfigurationHolder {
    var configuration: RootViewConfiguration? = null
    /**
     * Zero replay: a new collector gets only emissions made after it subscribes.
     */
    val configChanges: MutableSharedFlow<RootViewConfiguration> = MutableSharedFlow(0)
}
