package app.di6

import androidx.lifecycle.v0_2
import app.ui.ViewModelFactory

internal class ListParamViewModelProvider(val paramsProvider: (() -> List<Any>)?) : () -> v0_2.b_2 {

    override fun invoke(): v0_2.b_2 {
        // A null provider and an empty list both give an empty parameter array.
        val params = paramsProvider?.invoke()?.toTypedArray() ?: arrayOf()
        return `as`.b_2.a(
            (ew.m_2.e() as wr.b_2).a(ViewModelFactory::class, Unit, yr.a_2(*params))
        ) as v0_2.b_2
    }
}
