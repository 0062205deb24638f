/*
 * Copies adapter state broadcasts into ConcreteBluetoothService.bluetoothOn, setting true only
 * when the new state is STATE_ON.
 */
package bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BluetoothStateReceiver(private val service: ConcreteBluetoothService) : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		// The fallback 0 never equals STATE_ON, so a missing extra reads as off.
		val enabled =
			intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) ==
					BluetoothAdapter.STATE_ON
		service.bluetoothOn.value = enabled
	}
}
