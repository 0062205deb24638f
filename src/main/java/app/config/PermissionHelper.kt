/*
 * Packs a float and two flags into a Long, waits in Compose pointer input for a secondary-button
 * press, checks a permission together with its app op, and builds a flow of core configurations
 * that depends on a content source. The methods are independent and share no state.
 */
package app.config

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Process
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.isSecondaryPressed
import com.allevan.core.recipe.CoreConfiguration
import content.manager.ContentDescriptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart

object PermissionHelper {
	// Float bits go into the high 32 bits, the two flags into bits 0 and 1.
	@JvmStatic
	inline fun packFloatAndFlags(value: Float, x: Boolean, y: Boolean): Long =
	 (((if (x) 1L else 0L) or (if (y) 2L else 0L)) and 0xFFFFFFFFL) or
	  (value.toRawBits().toLong() shl 32)

	// Repeats until an event with a secondary button (bits 0x42) pressed has only changes that went down.
	@JvmStatic
	suspend inline fun AwaitPointerEventScope.awaitFirstResult(): PointerInputChange {
		var event = awaitPointerEvent(PointerEventPass.Main)
		while (true) {
			val changes = event.changes
			// Every change must have just gone down, so an event in which any pointer moved or
			// lifted is skipped and the next Main-pass event is awaited.
			if (event.buttons.isSecondaryPressed && changes.all { it.changedToDown() })
				return changes[0]
			event = awaitPointerEvent(PointerEventPass.Main)
		}
	}

	/**
	 * Returns PERMISSION_DENIED when the runtime check fails. It returns PERMISSION_GRANTED when
	 * that check passes and the permission has no app op or the op mode is MODE_ALLOWED, and -2
	 * otherwise; for example, a granted permission whose op is MODE_IGNORED gives -2.
	 */
	@SuppressLint("NewApi")
	@JvmStatic
	fun checkAppOpPermission(context: Context, permission: String): Int {
		val pid = Process.myPid()
		val uid = Process.myUid()
		fun check(lookupPackageName: String?): Int {
			val appOp = AppOpsManager.permissionToOp(permission)
			if (appOp != null) {
				val packageName = lookupPackageName ?: run {
					val mgr = context.packageManager
					val packages = mgr.getPackagesForUid(uid)
					if (packages?.isNotEmpty() == true) packages[0] else return PackageManager.PERMISSION_DENIED
				}
				// uid is Process.myUid(), so the package name decides the branch; the own-package
				// path checks the op for the calling uid first and then for this uid.
				val mode = when (Process.myUid() == uid && context.packageName == packageName) {
					true -> {
							// A missing AppOpsManager counts as MODE_IGNORED.
							val appOps = context.getSystemService(AppOpsManager::class.java)
							(appOps?.checkOpNoThrow(appOp, Binder.getCallingUid(), packageName) ?: AppOpsManager.MODE_IGNORED).let { if (it == AppOpsManager.MODE_ALLOWED)
								appOps?.checkOpNoThrow(appOp, uid, context.opPackageName) ?: AppOpsManager.MODE_IGNORED else
								it
							}
					}
					else -> context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(appOp, packageName)
				}
				return when (mode == AppOpsManager.MODE_ALLOWED) {
					true -> PackageManager.PERMISSION_GRANTED
					false -> -2 // denied by the app op
				}
			}
			return PackageManager.PERMISSION_GRANTED
		}

		val checkResult = context.checkPermission(permission, pid, uid)
		if (checkResult == PackageManager.PERMISSION_DENIED)
			return PackageManager.PERMISSION_DENIED

		return check(context.packageName)
	}

	/**
	 * The source emits name before its state values and drops nulls; combine waits for one value
	 * from each flow, then re-emits the current non-null config whenever either side changes.
	 */
	@JvmStatic
	fun createChannelFlow(recipeApi: StateFlow<CoreConfiguration?>, projectTagSource: ContentDescriptor): Flow<CoreConfiguration> =
		projectTagSource.state().onStart { emit(projectTagSource.name) }.filterNotNull().let { source -> combine(recipeApi, source) { config, _ -> config }.filterNotNull() }
}
