package app.localstorage

/**
 * The entries of the user's stored e-mail map, one per account provider.
 */
enum class UserPropertyKey {
    CALREREL,
    PELVALIA
}
