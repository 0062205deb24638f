/*
 * Holds factory bodies for BindingFactory, one per enum entry. Each body casts its untyped
 * receiver and argument, gathers dependencies, and builds one object. ImageState and
 * CategoryPagerAdapter3 pull their dependencies from a Resolver receiver. StyleSaver reads a style
 * from the argument and saves its properties against the receiver scope. The casts are unchecked,
 * so a receiver or argument of the wrong type throws ClassCastException.
 */
package app.modules2

import scope.ScopeResolver
import android.content.Context
import functions.BindingFactory
import cart.ShoppingCart
import factories.ResolverFactory
import context.GlobalContextHolder
import logging.error
import app.params.ParamsHolder
import providers.ResolverProvider
import app.list.LazyFactory
import app.resolve.Resolver
import app.resolve.ResolverUtils
import suppliers.ResolverSupplier
import tasks.OpenRootTaskController
import app.concurrent.c0_2
import y2.a1_2
import y2.g1_2

// Each entry is one factory body; the two arguments depend on the entry.
enum class ServiceFactories : BindingFactory {
    ImageState {
        override fun invoke(receiver: Any?, argument: Any?): Any? {
            val r = receiver as Resolver
            // Context and OpenRootTaskController are resolved and unwrapped here. ShoppingCart is
            // not resolved here; it is passed as a LazyFactory that holds the same resolver.
            return modules.ImageState(
                ResolverUtils.unwrap(r.resolveProvider(Context::class, Unit, ParamsHolder())) as Context,
                ResolverUtils.unwrap(r.resolveProvider(OpenRootTaskController::class, Unit, ParamsHolder())) as OpenRootTaskController,
                LazyFactory(ShoppingCart::class, r, Unit),
                c0_2.a(az.b_2.a)
            )
        }
    },

    CategoryPagerAdapter3 {
        override fun invoke(receiver: Any?, argument: Any?): Any? {
            val r = receiver as Resolver
            val appContext = ResolverUtils.unwrap(r.resolveProvider(Context::class, Unit, ParamsHolder())) as Context
            val packageManager = appContext.packageManager
            // If the package info cannot be read, the error is logged through the global scope's
            // logger and the version name becomes "unknownName". A null versionName becomes an
            // empty string instead.
            val versionName = try {
                packageManager.getPackageInfo(appContext.packageName, 0).versionName.orEmpty()
            } catch (th: Throwable) {
                (GlobalContextHolder.get() as ScopeResolver).logger.error("Error resolving package info", "PelvaliaAssembly", th)
                "unknownName"
            }

            // The three wrapper arguments all hold the same resolver r.
            return adapters.CategoryPagerAdapter3(
                versionName,
                appContext.packageName,
                ResolverProvider(r, 2),
                ResolverSupplier(r, 1),
                ResolverFactory(r, 2)
            )
        }
    },

    // Saves each style attribute with its own saver, in a fixed order.
    StyleSaver {
        override fun invoke(receiver: Any?, argument: Any?): Any? {
            val scope = receiver as l1.x_2
            val style = argument as y2.x_2
            // Returns nine entries, one for each style property from a through i. Every entry is
            // saved with the same scope, so the list position identifies the property.
            return listOf(
                a1_2.a(style.a, a1_2.q, scope),
                a1_2.a(style.b, a1_2.r, scope),
                a1_2.a(style.c, a1_2.v, scope),
                a1_2.a(style.d, a1_2.l, scope),
                a1_2.a(style.e, g1_2.a, scope),
                a1_2.a(style.f, a1_2.A, scope),
                a1_2.a(style.g, g1_2.c, scope),
                a1_2.a(style.h, a1_2.s, scope),
                a1_2.a(style.i, g1_2.d, scope)
            )
        }
    }
}
