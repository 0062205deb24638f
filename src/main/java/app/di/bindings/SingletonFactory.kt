/*
 * Builds singleton objects for a dependency resolver: an instance keyed by an integer variant
 * takes each dependency from the Resolver by class and assembles either a ServiceContainer or a
 * Retrofit client. Every dependency is looked up with the Unit qualifier and a fresh empty
 * ParamsHolder.
 */
package app.di.bindings

import app.backend.BackendApi
import app.http.HttpLogger
import app.localstorage.ProjectLocalStorage
import app.logging.Logger2
import app.params.ParamsHolder
import app.remotestate.RemoteStateStorage
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.services.ServiceContainer
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import content.manager.ContentDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import registration.RegistrationConfigurationHolder
import retrofit2.Retrofit

// Singleton bindings: variant 0 builds the service container, any other variant the Retrofit instance.
class SingletonFactory(val variant: Int) : (Resolver, ParamsHolder) -> Any {

  /**
   * The incoming params are ignored. Each resolved provider is unwrapped and cast, so a binding of
   * the wrong type fails here with ClassCastException.
   */
  override fun invoke(resolver: Resolver, params: ParamsHolder) : Any {
    return when (variant) {
      0 -> {
        // ProjectLocalStorage is passed as a Lookup holding the resolver, while the other
        // arguments are resolved now; each call creates a new CoroutineScope on
        // Dispatchers.Default.
        ServiceContainer(
          Lookup(ProjectLocalStorage::class, resolver, Unit),
          ResolverUtils.unwrap(resolver.resolveProvider(HttpLogger::class, Unit, ParamsHolder())) as HttpLogger,
          ResolverUtils.unwrap(resolver.resolveProvider(RemoteStateStorage::class, Unit, ParamsHolder())) as RemoteStateStorage,
          ResolverUtils.unwrap(resolver.resolveProvider(BackendApi::class, Unit, ParamsHolder())) as BackendApi,
          ResolverUtils.unwrap(resolver.resolveProvider(RegistrationConfigurationHolder::class, Unit, ParamsHolder())) as RegistrationConfigurationHolder,
          ResolverUtils.unwrap(resolver.resolveProvider(ContentDescriptor::class, Unit, ParamsHolder())) as ContentDescriptor,
          run { CoroutineScope(
            Dispatchers.Default
          )
          },
          ResolverUtils.unwrap(resolver.resolveProvider(Logger2::class, Unit, ParamsHolder())) as Logger2,
        )
      }

      else -> {
        Retrofit.Builder().apply {
          // Retrofit rejects a base URL whose path does not end in "/", and relative endpoint
          // paths resolve against it.
          baseUrl("https://localhost/")
          // The resolved Json binding is used through its StringFormat type to convert bodies
          // declared as application/json.
          addConverterFactory((ResolverUtils.unwrap(resolver.resolveProvider(Json::class, Unit, ParamsHolder())) as StringFormat).asConverterFactory("application/json".toMediaType()))
          // The HTTP client comes from its own binding, so its configuration is shared with other
          // users of that singleton.
          client(ResolverUtils.unwrap(resolver.resolveProvider(OkHttpClient::class, Unit, ParamsHolder())) as OkHttpClient)
        }.build()
      }
    }
  }

}
