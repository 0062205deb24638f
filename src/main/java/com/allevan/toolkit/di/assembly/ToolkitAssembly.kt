package com.allevan.toolkit.di.assembly

import android.app.Application
import android.content.Context
import app.config.AppConfigRepository
import app.logging.Logger2
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.resolve
import assembly.Assembly
import context.GlobalContextHolder
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import storage.ConcreteStorageManager
import storage.StorageManager

/**
 * The bindings every other assembly builds on: the application Context, the untagged Json, the
 * logger, the build information and the HTTP client.
 */
class ToolkitAssembly(private val application: Application) : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(Context::class, BindingScope.SINGLETON, Unit) { application }

        // Content and server payloads carry more keys than the app reads, so unknown keys are
        // skipped rather than failing the decode.
        registry.bind(Json::class, BindingScope.SINGLETON, Unit) { Json { ignoreUnknownKeys = true } }
        registry.bind(StringFormat::class, BindingScope.SINGLETON, Unit) { resolve<Json>() }

        // The logger is the one KibaApplication hands to the Toolkit, so it is read from there when
        // first resolved.
        registry.bind(Logger2::class, BindingScope.SINGLETON, Unit) { GlobalContextHolder.get().logger }

        registry.bind(AppConfigRepository::class, BindingScope.SINGLETON, Unit) { AppConfigRepository(application) }

        registry.bind(OkHttpClient::class, BindingScope.SINGLETON, Unit) { OkHttpClient() }

        // The content directory under the app's files, and the assets the initial content ships in.
        registry.bind(StorageManager::class, BindingScope.SINGLETON, Unit) { ConcreteStorageManager(application) }
    }
}
