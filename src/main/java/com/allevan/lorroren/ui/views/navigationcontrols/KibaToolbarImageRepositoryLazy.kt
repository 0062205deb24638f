package com.allevan.lorroren.ui.views.navigationcontrols

import app.imageservice.ImageRepository
import parameters.ParamsHolder
import app.resolve.ResolverUtils
import scopes.Scope

class KibaToolbarImageRepositoryLazy(
    private val scope: Scope,
    private val name: Any?,
    private val params: Array<Any?>
) : () -> Any? {
    /**
     * Resolves from the scope on every call, because nothing is cached here.
     */
    override fun invoke() =
        ResolverUtils.unwrap(
            scope.resolve(ImageRepository::class, name, ParamsHolder(*params))
        )
}
