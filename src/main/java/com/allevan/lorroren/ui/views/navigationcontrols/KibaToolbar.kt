package com.allevan.lorroren.ui.views.navigationcontrols

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/**
 * The screens' top bar; a top bar button sits on one [Side], a trailing icon on one [Alignment].
 */
class KibaToolbar(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {
    enum class Side { LEFT, RIGHT }

    enum class Alignment { LEFT, RIGHT }
}
