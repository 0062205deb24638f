package bluetooth

import context.GlobalContextHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import permissions.PermissionHandler

/**
 * The started application's Bluetooth service counts as enabled once a permission event holds
 * both Bluetooth permissions (API 31 and above).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BluetoothServiceTest {
    @Test
    fun bluetoothIsEnabledOnceConnectAndScanAreGranted() {
        val service = GlobalContextHolder.resolve<BluetoothService>()
        assertFalse(service.enabled.value)

        PermissionHandler.permissionState.value =
            setOf("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")
        val deadline = System.currentTimeMillis() + 20000
        while (!service.enabled.value && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(service.enabled.value)
        // One of the two is not enough.
        PermissionHandler.permissionState.value = setOf("android.permission.BLUETOOTH_CONNECT")
        testing.waitFor { (!service.enabled.value).takeIf { it } }
        PermissionHandler.permissionState.value = emptySet()

        // Granted on the device, the app's resume reads them among the manifest's permissions.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")
        testing.startApp()
        testing.waitFor { service.enabled.value.takeIf { it } }
    }
}
