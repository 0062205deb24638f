package app.di6

/**
 * Reads the holder's value directly, without calling its invoke.
 */
internal class NestedValueProvider(val holder: ConstantProvider) : () -> i5.n_2 {
    override fun invoke(): i5.n_2 = holder.value
}
