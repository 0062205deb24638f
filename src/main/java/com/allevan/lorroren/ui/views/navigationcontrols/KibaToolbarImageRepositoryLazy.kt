/*
 * A function object that, each time it is called, gets the ImageRepository provider from the
 * scope, using the given name and params, and unwraps the result.
 */
package com.allevan.lorroren.ui.views.navigationcontrols

import app.imageservice.ImageRepository
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.Scope

class KibaToolbarImageRepositoryLazy(
    private val scope: Scope,
    private val name: Any?,
    private val params: Array<Any?>
) : () -> Any? {
    override fun invoke() =
        ResolverUtils.unwrap(
            scope.resolveProvider(ImageRepository::class, name, ParamsHolder(*params))
        )
}
