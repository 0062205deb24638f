/*
 * Turns a two-argument constructor into a resolver binding. Each invocation resolves the Context
 * and the configuration holder, both without qualifier or parameters, and hands them to the
 * delegate. The caller's params are ignored and the result is returned untyped.
 */
package zendabex.di

import android.content.Context
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.zendabex.recipe.ZendaBexRecipe as ZendaBexConfigurationHolder

internal class ContextAwareBinding(
    private val delegate: (Context, ZendaBexConfigurationHolder) -> Any?,
) : (Resolver, ParamsHolder) -> Any? {
    override fun invoke(
        resolver: Resolver,
        params: ParamsHolder,
    ): Any? {
        val context = ResolverUtils.unwrap(
            resolver.resolveProvider(
                Context::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as Context

        val configHolder = ResolverUtils.unwrap(
            resolver.resolveProvider(
                ZendaBexConfigurationHolder::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as ZendaBexConfigurationHolder

        // FactoryConstructorRef has the delegate shape expected here.
        return delegate(context, configHolder)
    }
}
