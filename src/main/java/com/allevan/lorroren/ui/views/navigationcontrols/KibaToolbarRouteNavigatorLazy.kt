/*
 * On every call, looks up the RouteNavigator provider in the held scope using the name and params
 * wrapped in ParamsHolder, and returns the unwrapped value.
 */
package com.allevan.lorroren.ui.views.navigationcontrols

import app.params.ParamsHolder
import app.resolve.ResolverUtils
import app.dialogs.RouteNavigator
import scope.Scope

class KibaToolbarRouteNavigatorLazy(
    private val scope: Scope,
    private val name: Any?,
    private val params: Array<Any?>
) : () -> Any? {
    override fun invoke() =
        ResolverUtils.unwrap(
            scope.resolveProvider(RouteNavigator::class, name, ParamsHolder(*params))
        )
}
