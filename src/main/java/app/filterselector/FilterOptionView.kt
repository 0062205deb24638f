/*
 * Draws one selectable filter option as a row with a label and a check box, both styled from the
 * current theme colors and text styles. The row itself implements Checkable. setChecked stores the
 * flag, copies it into the inner check box and refreshes both drawable states. Because of that
 * refresh, the row's background can react to state_checked through onCreateDrawableState. toggle
 * goes through setChecked, so the row and the check box stay in step.
 */
package app.filterselector

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.LinearLayout
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.ColorScope
import themecolors.ThemeColors
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import databinding.FilterOptionRecyclerItemBinding
import context.GlobalContextHolder
import app.ui.applyTextStyle
import textstyles.TextStyleTheme
import app.di6.ColorResolver.resolveColor

class FilterOptionView(context: Context) : LinearLayout(context, null), Checkable {

    private val binding: FilterOptionRecyclerItemBinding
    /**
     * Holds the value isChecked returns; the inner check box only mirrors it.
     */
    private var checked = false

    init {
        LayoutInflater.from(context).inflate(R.layout.filter_option_recycler_item, this)
        binding = FilterOptionRecyclerItemBinding.bind(this)
        val colors = ThemeColors.current.filterOption
        binding.filterItemTv.setTextColor(
            resolveColor(GlobalContextHolder.get(), colors.colorKeys("name"), ColorScope.defaultColors().text.primary),
        )

        val textStyles = TextStyleTheme.current.filterOption
        binding.filterItemTv.applyTextStyle(textStyles.styleFor("name", TextStyle.Preset.bodyXL))

        val uncheckedDrawable = context.getDrawable(R.drawable.filter_button_item_unchecked)

        val checkedDrawable = context.getDrawable(R.drawable.filter_button_item_checked)

        // The checked entry is added first because StateListDrawable uses the first state set that
        // matches.
        val states = StateListDrawable()
        states.addState(CHECKED_STATE, checkedDrawable)
        states.addState(intArrayOf(-android.R.attr.state_checked), uncheckedDrawable)

        binding.filterItemCb.setButtonDrawable(states)
        // The tint list from the theme colors the button drawable in both states.
        binding.filterItemCb.setButtonTintList(colors.tint.toColorStateList())
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so that mergeDrawableStates has room to append the checked
        // state.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE)
        }
        return drawableState
    }

    override fun setChecked(isChecked: Boolean) {
        this.checked = isChecked
        binding.filterItemCb.isChecked = isChecked
        // Both views are refreshed so that the check box button and this row's own drawables pick
        // up the new state.
        binding.filterItemCb.refreshDrawableState()
        refreshDrawableState()
    }

    fun setTitle(title: String) {
        binding.filterItemTv.text = title
    }

    override fun toggle() {
        // Goes through setChecked so the inner check box is updated too.
        isChecked = !isChecked
    }

    companion object {
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }
}
