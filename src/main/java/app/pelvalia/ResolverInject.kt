package app.pelvalia

import app.resolve.Resolver
import app.resolve.resolve

/** The binding of [T], as the Pelvalia API factory takes its parts. */
internal inline fun <reified T : Any> Resolver.inject(): T = resolve()
