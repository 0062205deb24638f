/*
 * Styles a timeline label row. bindLabel sizes the row, then colors, styles and centers its text
 * view. It takes the color and text style from the label scopes of the shared color and text-style
 * registries.
 */
package app.jalsato

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import colors.ColorRegistry
import app.di6.ColorResolver
import app.ui.applyTextStyle
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.textstyle.subsystem.TextStyle as TextStyleSpec
import databinding.TimelineLabelBinding
import textstyles.TextStyleRegistry
import context.GlobalContextHolder

class LabelViewHolder(val binding: TimelineLabelBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindLabel() {
        // These layout params replace whatever the parent assigned. The label becomes as wide as
        // its content and as tall as its parent.
        itemView.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ),
        )

        val textView = binding.label;
        val colorScope = ColorRegistry.instance.scopes.labelScope

        // The color is resolved under the "label" key, with the default primary text color passed
        // in as the fallback.
        textView.setTextColor(ColorResolver.resolveColor(GlobalContextHolder.get(), colorScope.colorKeys("label"), ColorScope.Companion.defaultColors().text.primary))
        val textStyleScope = TextStyleRegistry.instance.scopes.labelScope
        (TextView::applyTextStyle)(textView, textStyleScope.resolve("label", TextStyleSpec.Preset.headlineM))
        textView.setGravity(Gravity.CENTER)
    }
}
