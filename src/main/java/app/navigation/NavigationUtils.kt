package app.navigation

import android.os.Bundle
import com.google.android.gms.internal.measurement.d5_2
import i5.l_2
import i5.n_2
import app.event.l0_2
import app.event.p0_2

object NavigationUtils : l0_2 {
    // Bit 1 marks the back button, bit 16 the close button.
    fun getNavigationButtonsFlags(fragment: n_2): Int =
        fragment.f_4?.getInt("navigationButtonsFlags", 0) ?: 0

    fun hasBackButton(fragment: n_2): Boolean =
        getNavigationButtonsFlags(fragment) and 1 == 1

    fun hasCloseButton(fragment: n_2): Boolean =
        getNavigationButtonsFlags(fragment) and 16 == 16

    // Pops the enclosing fragment's back stack, or falls back to the activity's back dispatcher.
    fun navigateBack(fragment: l_2) {
        // A null anywhere in this chain selects the activity fallback.
        val fm = p0_2.c(fragment.P)?.P?.G()
        if (fm != null) {
            fm.z(fm.o_2(-1, 0), false)
        } else {
            fragment.F()?.d()?.c()
        }
    }

    fun addButtonFlags(fragment: l_2, flags: Int) {
        (fragment.f_4 ?: Bundle().also { fragment.s0(it) }).apply {
            putInt(
                "navigationButtonsFlags",
                getNavigationButtonsFlags(fragment) or flags
            )
        }
    }

    override fun a(): Any? {
        return d5_2.b.get().U().toInt()
    }
}
