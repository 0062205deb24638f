/*
 * Tracks whether the content server can be reached and publishes the answer in a StateFlow.
 * Construction registers a ConnectivityCallback for Wi-Fi or cellular networks with internet
 * capability and launches a first probe on the given scope. Each later network change launches
 * another probe. Every probe opens a new TCP socket to probeAddress and writes true or false into
 * mutableOnline, which is the same flow exposed as online.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.TrafficStats
import android.os.Build
import com.allevan.app.KibaApplication
import com.allevan.core.content.initialcontent.RunConfiguration
import context.GlobalContextHolder
import java.net.URI
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class NetworkMonitor(
    application: KibaApplication,
    val scope: CoroutineScope
) : NetworkStatus {
    /**
     * Starts true, so collectors see the app as online until the first probe finishes and reports
     * otherwise.
     */
    val mutableOnline = MutableStateFlow(true)

    override val online = mutableOnline

    /**
     * Where the probe connects: the content server that the run configuration's otaApiUrl names
     * (its host and port), the server the app's content comes from.
     */
    val probeAddress: InetSocketAddress = URI(GlobalContextHolder.resolve<RunConfiguration>().content.otaApiUrl.orEmpty())
        .let { InetSocketAddress(it.host.orEmpty(), it.port.takeIf { port -> port != -1 } ?: if (it.scheme == "https") 443 else 80) }

    init {
        val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build(),
            ConnectivityCallback(this)
        )

        scope.launch { probeConnectivity(this@NetworkMonitor) }
    }

    companion object {
        // Checks reachability by opening a TCP connection to the probe address
        fun probeConnectivity(monitor: NetworkMonitor) {
            val onlineState = monitor.mutableOnline
            val socket = Socket()
            // An address that is still unresolved is rebuilt from its host and port, which retries
            // the DNS lookup on every probe. If that lookup fails again, connect throws and the
            // flag is set to false.
            val address = monitor.probeAddress.let { if (it.isUnresolved) InetSocketAddress(it.hostString, it.port) else it }
            try {
                TrafficStats.setThreadStatsTag(
                    if (Build.VERSION.SDK_INT >= 36) Thread.currentThread().id.toInt() else Thread.currentThread().id.toInt()
                )
                
                TrafficStats.tagSocket(socket)

                // Waits at most 1000 ms. A timeout, a refusal or any other exception goes to the
                // catch and marks the monitor offline, and finally closes the socket on both
                // paths.
                socket.connect(address, 1000)
                onlineState.value = true
            } catch (e: Exception) {
                onlineState.value = false
            } finally {
                socket.close()
            }
        }
    }
}
