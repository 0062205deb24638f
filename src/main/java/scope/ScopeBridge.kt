package scope

/**
 * Hands a store the scope holder it runs under (its dispatchers and coroutine scope).
 */
class ScopeBridge(val holder: ScopeHolder)
