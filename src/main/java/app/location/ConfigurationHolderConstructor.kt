/*
 * Exposes the IPLocationConfigurationReader constructor as a function taking the aliased
 * IPLocationRemoteClient type.
 */
package app.location

import com.allevan.core.services.iplocation.IPLocationRemoteClient as IPLocationConfigurationHolder

@Suppress("unused")
val constructor: (IPLocationConfigurationHolder) -> IPLocationConfigurationReader = ::IPLocationConfigurationReader
