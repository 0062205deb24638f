/*
 * Lets callers register and unregister consumers that receive Configuration objects.
 */
package app.config

import android.content.res.Configuration
import androidx.core.util.Consumer as a_2

interface ConfigurationListener {
	fun addConfigurationListener(listener: a_2<Configuration>)
	fun removeConfigurationListener(listener: a_2<Configuration>)
}
