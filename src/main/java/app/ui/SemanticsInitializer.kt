package app.ui

/**
 * Marks the icon's semantics with the v2.d0_2.o key; Unit is the only value set.
 */
class SemanticsInitializer : (v2.k0_2) -> Unit {
    override fun invoke(p1: v2.k0_2) {
        p1.e(v2.d0_2.o, Unit)
    }
}
