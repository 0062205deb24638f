package app.registry

/**
 * How long a bound instance lives: PROVIDER builds a new one on every resolve, SINGLETON builds
 * one on the first resolve and keeps it.
 */
enum class BindingScope {
    PROVIDER,
    SINGLETON
}
