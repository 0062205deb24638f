package app.appreview

import android.content.Context
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.unwrap
import com.google.android.gms.internal.measurement.kn_2
import com.allevan.core.localstorage.LocalStorage
import com.allevan.toolkit.versionprovider.BuildConfigProvider
import fb.f_2
import fb.i
import lorroren.appreview.RequestAppReviewCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import y2.o1_2

/**
 * Dispatches on kind. 0 builds a RequestAppReviewCommand from dependencies resolved through the
 * receiver. Any other value unpacks arg1.
 */
public class ReviewModuleFactory(public val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(receiver: Any?, arg1: Any?): Any? = when (kind) {
        0 -> {
            // Kind 0 ignores arg1. The receiver must be a Resolver, or the cast throws.
            val scope = receiver as Resolver
            RequestAppReviewCommand(
                unwrap(scope.resolveProvider(LocalStorage::class, Unit, ParamsHolder())) as LocalStorage,
                unwrap(scope.resolveProvider(BuildConfigProvider::class, Unit, ParamsHolder())) as BuildConfigProvider,
                // Prefer the application context when one is available
                f_2(i((unwrap(scope.resolveProvider(Context::class, Unit, ParamsHolder())) as Context).let { it.applicationContext ?: it })),
                CoroutineScope(Dispatchers.IO)
            )
        }
        else -> {
            // Example: a of 0x0000000200000007 passes 2 then 7. The low half keeps bit 31 as its
            // sign, so 0xFFFFFFFF arrives as -1.
            val packed = arg1 as o1_2
            // Splits the packed value into its high and low 32-bit halves
            kn_2.b((packed.a shr 32).toInt(), (packed.a and 0xffffffffL).toInt())
        }
    }
}
