package app.di6

import androidx.lifecycle.v0_2
import app.ui.ViewModelFactory

internal class ViewModelResolver : () -> v0_2.b_2 {

    /**
     * Resolves ViewModelFactory with an empty parameter list on every call.
     */
    override fun invoke(): v0_2.b_2 =
        `as`.b_2.a(
            (ew.m_2.e() as wr.b_2).a(ViewModelFactory::class, Unit, yr.a_2(*arrayOf<Any?>()))
        ) as v0_2.b_2
}
