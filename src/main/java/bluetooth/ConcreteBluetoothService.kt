/*
 * Tracks Bluetooth through two flows: bluetoothOn mirrors the adapter's power state, read once at
 * construction and then updated by a registered BluetoothStateReceiver, while the public enabled
 * flow reflects whether runtime permissions allow use. enabled is recomputed on each
 * PermissionHandler event collected in the supplied scope. Enabling delegates to the
 * FragmentActivity extension. A SecurityException during setup is logged rather than thrown.
 */
package bluetooth

import context.GlobalContextHolder
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import androidx.fragment.app.FragmentActivity
import permissions.PermissionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.config.AppConfigRepository
import app.logging.warn

class ConcreteBluetoothService(
	context: Context,
	appConfig: AppConfigRepository,
	scope: CoroutineScope,
) : BluetoothService {
	/**
	 * Internal so the receiver can write it; nothing here feeds it into enabled.
	 */
	internal val bluetoothOn = MutableStateFlow(false)
	/**
	 * Starts false, so enabled stays false until the first permission event arrives, even below
	 * API 31.
	 */
	private val enabledState = MutableStateFlow(false)

	override val enabled: StateFlow<Boolean> get() = enabledState

	override suspend fun enableBluetooth(permissionRequester: FragmentActivity) {
		permissionRequester.enableBluetooth()
	}

	init {
		val receiver = BluetoothStateReceiver(service = this)

		try {
			// A null manager or adapter leaves bluetoothOn false.
			val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter
			bluetoothOn.value = adapter?.isEnabled ?: false
			context.registerReceiver(
				receiver,
				IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
				Context.RECEIVER_NOT_EXPORTED,
			)

			// If an exception is thrown before this point, the collector is never launched and
			// enabled stays false.
			scope.launch {
				// Both permissions must appear in the same event; on API 33 an event holding only
				// BLUETOOTH_SCAN sets enabled to false.
				PermissionHandler.permissionEvents.collect { permissionEvent ->
					// Below API 31 no runtime Bluetooth permissions are required
					enabledState.value = appConfig.sdkVersion() < 31 ||
							("android.permission.BLUETOOTH_CONNECT" in permissionEvent &&
									"android.permission.BLUETOOTH_SCAN" in permissionEvent)
				}
			}
		} catch (e: SecurityException) {
			GlobalContextHolder.get().logger.warn("Trying to access BluetoothService without permission", e)
		}
	}
}
