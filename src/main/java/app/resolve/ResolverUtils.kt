package app.resolve

import android.os.RemoteException
import app.params.ParamsHolder
import app.registry.CacheKey
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.RuntimeRemoteException

/**
 * The default tag Unit means untagged. Failure throws ResolutionException.
 */
inline fun <reified T : Any> Resolver.resolve(tag: Any = Unit, vararg params: Any?): T =
    resolveProvider(T::class, tag, ParamsHolder(*params)).unwrap()

/**
 * [ResolverUtils.unwrap] as a plain function, as the binding factories call it: `unwrap(resolveProvider(...))`.
 */
@JvmName("unwrapPair")
fun <T : Any> unwrap(pair: Pair<CacheKey, T?>): T = pair.unwrap()

/**
 * [resolve] under the short name the binding lambdas of some assemblies use: `get()`.
 */
inline fun <reified T : Any> Resolver.get(tag: Any = Unit): T = resolve(tag)

@PublishedApi
internal fun <T : Any> Pair<CacheKey, T?>.unwrap(): T {
    // The tag appears in the message only when it is not Unit. A class without a simple name shows
    // as "<anonymous class>".
    return second
        ?: throw ResolutionException(
            if (first.tag is Unit) {
                "Could not resolve type '${first.klass.simpleName ?: "<anonymous class>"}'."
            } else {
                "Could not resolve type '${first.klass.simpleName ?: "<anonymous class>"}' with tag '${first.tag}'."
            }
        )
}

/**
 * Unwraps what [Resolver.resolveProvider] returns: the instance, or a ResolutionException that
 * names the type and tag when nothing is bound.
 */
object ResolverUtils {
    @JvmStatic
    fun <T : Any> unwrap(pair: Pair<CacheKey, T?>): T = pair.unwrap()
}

/**
 * Must be set before toCameraUpdate runs, or checkNotNull throws.
 */
@JvmField
var cameraUpdateFactory: ICameraUpdateFactoryDelegate? = null

/**
 * Converts a CameraPosition to a CameraUpdate.
 * @param cameraPosition CameraPosition to convert.
 * @return CameraUpdate from the given CameraPosition.
 */
fun toCameraUpdate(
    cameraPosition: CameraPosition
): CameraUpdate {
    return try {
        checkNotNull(cameraUpdateFactory) { "CameraUpdateFactory is not initialized" }
        CameraUpdateFactory.newCameraPosition(cameraPosition)
    } catch (e: RemoteException) {
        // RemoteException is checked, so it is rethrown wrapped as an unchecked
        // RuntimeRemoteException.
        throw RuntimeRemoteException(e)
    }
}

/**
 * Like [resolve], but null when nothing is bound under [key]; features, widgets and other
 * per-key providers are looked up this way.
 */
inline fun <reified T : Any> Resolver.resolveOrNull(key: Any = Unit, vararg params: Any?): T? =
    resolveProvider(T::class, key, ParamsHolder(*params)).second
