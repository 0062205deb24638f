package app.params

/**
 * The arguments a resolve passes on to a binding's factory, in the order the caller gave them.
 */
class ParamsHolder(vararg val values: Any?) {

    /**
     * The first argument that is a [T]; throws when none is.
     */
    inline fun <reified T> get(): T =
        values.firstOrNull { it is T } as T
            ?: throw IllegalArgumentException("No parameter of type '${T::class.java.simpleName}' in ${values.toList()}")
}
