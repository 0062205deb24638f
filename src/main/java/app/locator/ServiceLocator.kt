package app.locator

import context.GlobalContextHolder
import scope.ScopeResolver

/** The application's resolver, with its logger. */
fun serviceLocator(): ScopeResolver = GlobalContextHolder.get() as ScopeResolver
