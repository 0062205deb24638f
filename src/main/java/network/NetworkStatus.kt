/*
 * Exposes a writable online flag that NetworkMonitor's probes set.
 */
package network

import kotlinx.coroutines.flow.MutableStateFlow

interface NetworkStatus {
    val online: MutableStateFlow<Boolean>
}
