package app.binding

/**
 * A factory of four already-resolved arguments, which it casts to the types it builds with.
 */
interface QuaternaryFactory {
    fun create(p0: Any, p1: Any, p2: Any, p3: Any): Any
}
