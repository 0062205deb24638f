package app.banner

import v2.d0_2
import v2.k0_2

internal class BannerSemantics : (k0_2) -> Unit {
    override fun invoke(receiver: k0_2) {
        // Passes d0_2.p and Unit to e, whatever the receiver.
        receiver.e(d0_2.p, Unit)
    }
}
