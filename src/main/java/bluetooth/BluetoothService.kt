/*
 * Exposes whether Bluetooth is usable as a StateFlow, and a suspending request to turn it on.
 */
package bluetooth

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.StateFlow

interface BluetoothService {
	val enabled: StateFlow<Boolean>

	suspend fun enableBluetooth(permissionRequester: FragmentActivity)
}
