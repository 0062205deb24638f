/*
 * Builds the Pelvalia API client or reads a Dp value, depending on kind. In kind 0, newBuilder
 * copies the injected Retrofit and OkHttpClient settings, so adding the auth interceptor leaves
 * the shared instances unchanged.
 */
package app.pelvalia

import app.resolve.Resolver
import app.params.ParamsHolder
import auth.AuthInterceptor
import auth.AuthProvider
import androidx.compose.ui.unit.Dp as ExecutorSizing
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import androidx.compose.ui.unit.Density

// Kind 0 builds the Pelvalia API; any other kind reads the sizing value.
class PelvaliaApiFactory(val kind: Int) : (Any?, Any?) -> Any? {
	override fun invoke(
		first: Any?,
		second: Any?,
	): Any? {
		when (kind) {
			0 -> {
				val resolver = first as Resolver
				// Only the type is checked; the holder's arguments are not used.
				second as ParamsHolder
				val retrofitBuilder = resolver.inject<Retrofit>().newBuilder()
				val httpClientBuilder = resolver.inject<OkHttpClient>().newBuilder()
				// Every request sent through this API passes this interceptor, while other clients
				// do not.
				httpClientBuilder.addInterceptor(AuthInterceptor(resolver.inject<AuthProvider>()))
				retrofitBuilder.client(httpClientBuilder.build())

				return retrofitBuilder.build().create(PelvaliaApi::class.java)
			}
			else -> {
				first as Density
				// Returns the raw Dp float, for example 16.dp gives 16f, with no density
				// conversion.
				return (second as ExecutorSizing).value
			}
		}
	}
}
