package app.di6

/**
 * Returns the same instance on every call; nothing is created lazily.
 */
internal class ConstantProvider(val value: i5.n_2) : () -> i5.n_2 {
    override fun invoke(): i5.n_2 = value
}
