package app.di6

import androidx.lifecycle.h_2
import androidx.lifecycle.x0_2

internal class CreationExtrasProvider(
    val storeOwner: Lazy<x0_2>
) : () -> q5.a_2 {

    /**
     * Owners that aren't h_2 get the fixed q5.a_2.a_3.b instead.
     */
    override fun invoke(): q5.a_2 =
        when (val owner = storeOwner.value) {
            is h_2 -> owner.e()
            else -> q5.a_2.a_3.b
        }
}
