/*
 * Function object that wraps any BluetoothService in a BluetoothServiceWrapper, usable wherever
 * that function type is expected.
 */
package bluetooth

import com.allevan.core.bluetooth.BluetoothServiceWrapper

class BluetoothServiceConstructor : (BluetoothService) -> BluetoothServiceWrapper {
	override fun invoke(bluetoothService: BluetoothService) = BluetoothServiceWrapper(bluetoothService)
}
