package app.resolve

/** The instance bound to T, untagged, from [resolver]: the form of the bindings' factory functions. */
inline fun <reified T : Any> resolve(resolver: Resolver): T = resolver.resolve()
