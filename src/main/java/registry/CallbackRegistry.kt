package registry

/**
 * Values built on first use: [lazyValue] and [create] run their initializer once, when the value
 * is first read (a property delegate or an object's init reads it).
 */
object CallbackRegistry {
    fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)

    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
