/*
 * Single function object whose behavior kind picks: 0 wraps a list in a WidgetsChanged event, 1
 * lists activities handling text/plain PROCESS_TEXT intents, 2 packs two floats into one Long for
 * e_2, and any other kind calls e on a k0_2 receiver and returns Unit.
 */
package app.listing2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.allevan.lorroren.list.viewmodel.ListEvent
import app.util2.n_2
import u1.e_2
import v2.d0_2
import v2.k0_2

class MultiFunction(private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> ListEvent.WidgetsChanged(arg as List<Any?>)

            1 -> {
                val context = arg as Context
                val resolveInfos =
                    context.packageManager.queryIntentActivities(
                        Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"),
                        0,
                    )
                // Foreign activities are kept only when exported and their permission is granted
                val result = ArrayList<ResolveInfo>(resolveInfos.size)
                for (i in 0 until resolveInfos.size) {
                    val info = resolveInfos[i]
                    // Activities from this app's own package skip both checks and are always kept.
                    if (!context.packageName.equals(info.activityInfo.packageName)) {
                        val activityInfo = info.activityInfo
                        if (!activityInfo.exported) {
                            continue
                        }
                        val permission = activityInfo.permission
                        // A null permission means none is required, so only a declared permission
                        // that is not granted drops the activity.
                        if (permission != null &&
                            context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                        ) {
                            continue
                        }
                    }
                    result.add(info)
                }
                result
            }

            2 -> {
                val vector = arg as n_2
                // First float in the high 32 bits, second in the low 32 bits
                val packed =
                    (java.lang.Float.floatToRawIntBits(vector.a).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(vector.b).toLong() and 0xffffffffL)
                // The low mask matters because toLong sign-extends: -1.0f has raw bits 0xBF800000,
                // a negative Int, which unmasked would set all upper 32 bits and erase the first
                // float.
                e_2(packed)
            }

            else -> {
                val receiver = arg as k0_2
                receiver.e(d0_2.h_4, Unit)
                Unit
            }
        }
}
