/*
 * Kind 0 resolves an OkHttpClient and a Retrofit instance and builds a DefaultTimeoutApiFactory
 * for ContentSource. Any other kind returns a new MultiProjectProvider without touching the
 * resolver.
 */
package app.di

import app.retrofit.DefaultTimeoutApiFactory
import com.allevan.lorroren.multiproject.MultiProjectProvider
import okhttp3.OkHttpClient as HttpClient2
import retrofit2.Retrofit as ApiClientBuilder
import app.content.ContentSource
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils

class ProviderBinding(val kind: Int) : (Resolver, ParamsHolder) -> Any {
  override fun invoke(resolver: Resolver, parameters: ParamsHolder): Any =
    when (kind) {
      0 -> {
        // HttpClient2 and ApiClientBuilder are import aliases for OkHttpClient and Retrofit, so
        // those are the types looked up here.
        val httpClient =
          ResolverUtils.unwrap(
            resolver.resolveProvider(HttpClient2::class, Unit, ParamsHolder(*arrayOf<Any?>())),
          ) as HttpClient2
        val apiClientBuilder =
          ResolverUtils.unwrap(
            resolver.resolveProvider(ApiClientBuilder::class, Unit, ParamsHolder(*arrayOf<Any?>())),
          ) as ApiClientBuilder
        // The ContentSource type argument is fixed here, and the client and builder are passed in
        // that order.
        DefaultTimeoutApiFactory<ContentSource>(httpClient, apiClientBuilder)
      }

      else -> MultiProjectProvider()
    }
}
