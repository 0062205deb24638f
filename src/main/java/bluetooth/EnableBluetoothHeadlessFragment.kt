/*
 * Headless fragment that, on API 31 and above, first requests BLUETOOTH_CONNECT and BLUETOOTH_SCAN
 * through the resolved PermissionHandler and then launches the system enable-Bluetooth activity.
 * Below API 31 it launches that activity directly. resultChannel completes when that activity
 * returns or the permissions are denied, and enableBluetooth awaits it. On API 31 and above, the
 * host activity must implement PermissionRequester.
 */
package bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.PermissionRequester

class EnableBluetoothHeadlessFragment : Fragment() {
	/**
	 * complete returns false once already completed, so repeated denials or results change
	 * nothing.
	 */
	internal val resultChannel = CompletableDeferred<Unit>()
	/**
	 * Matched in onActivityResult; results carrying any other code leave resultChannel pending.
	 */
	private val requestCode = 7

	private val bluetoothService by lazy(BluetoothServiceProvider())

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			lifecycleScope.launch {
				bluetoothService.requestPermissionsWithRationale(
					activity as PermissionRequester,
					null,
					null,
					"android.permission.BLUETOOTH_CONNECT",
					"android.permission.BLUETOOTH_SCAN",
				).collectLatest { granted ->
					granted as Boolean
					if (granted) {
						// Completion waits for onActivityResult, whether or not the user actually
						// turned Bluetooth on.
						startActivityForResult(
							Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
							requestCode,
						)
					} else {
						resultChannel.complete(Unit)
					}
				}
			}
		}
		else
		{
			startActivityForResult(
				Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
				requestCode,
			)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			// Any result code, including cancellation, ends the wait.
			this.requestCode -> {
				resultChannel.complete(Unit)
			}
		}
	}
}
