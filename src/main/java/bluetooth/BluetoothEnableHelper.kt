/*
 * Shows the system Bluetooth-enable prompt through a headless fragment, suspends until it reports
 * back, then removes that fragment.
 */
package bluetooth

import androidx.fragment.app.FragmentActivity

suspend fun FragmentActivity.enableBluetooth() {
	val fragment = EnableBluetoothHeadlessFragment()
	supportFragmentManager
		.beginTransaction()
		.add(fragment, null)
		.commit()
	fragment.resultChannel.await()
	// Removal is skipped if the fragment has already detached or its activity is finishing.
	fragment.activity?.let {
		if (!it.isFinishing) {
			it.supportFragmentManager
				.beginTransaction()
				.remove(fragment)
				.commitAllowingStateLoss()
		}
	}
}
