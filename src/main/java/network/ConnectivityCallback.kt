/*
 * Bridges Android network callbacks to NetworkMonitor: both gaining and losing a network launch a
 * fresh reachability probe, whose result decides the online flag.
 */
package network

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.launch

class ConnectivityCallback(
    private val monitor: NetworkMonitor
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        monitor.scope.launch { NetworkMonitor.probeConnectivity(monitor) }
    }

    override fun onLost(network: Network) {
        monitor.scope.launch { NetworkMonitor.probeConnectivity(monitor) }
    }
}
