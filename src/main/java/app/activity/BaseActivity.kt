package app.activity

import androidx.annotation.LayoutRes
import h.d_2

/**
 * Base activity that forwards up navigation to the back-press dispatcher.
 */
abstract class BaseActivity(@LayoutRes layoutId: Int = 0) : d_2(layoutId) {
    override fun n(): Boolean {
        d().c()
        return true
    }

    /**
     * Runs during construction, so the "androidx:appcompat" registration exists before any
     * lifecycle callback.
     */
    init {
        val saved = h.b_2(this)
        (e
            .b as i6.b_2)
            .c("androidx:appcompat", saved)
        f(h.c_2(this))
    }
}
