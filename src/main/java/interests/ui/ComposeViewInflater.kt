/*
 * Inflates ComposeViewBinding from a given LayoutInflater and exposes this as a function object.
 */
package interests.ui

import android.view.LayoutInflater
import com.allevan.lorroren.databinding.ComposeViewBinding

object ComposeViewInflater : (LayoutInflater) -> ComposeViewBinding {
    override fun invoke(layoutInflater: LayoutInflater): ComposeViewBinding =
        ComposeViewBinding.inflate(layoutInflater)
}
