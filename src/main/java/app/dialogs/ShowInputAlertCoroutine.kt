/*
 * Shows a Material dialog holding a single-line text field, padded inside a LinearLayout, on the
 * context of the router's current fragment. The positive button hands the field and onInputConfirm
 * to TextInputClickListener. Nothing is shown when the router has no current fragment or the
 * fragment has no context.
 */
package app.dialogs

import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import app.ui.dpToPx

import com.allevan.lorroren.navigation.route.NavigationRouter

class ShowInputAlertCoroutine(
    val routeController: NavigationRouter,
    val negativeText: String?,
    val hint: String?,
    val title: String?,
    val message: String?,
    val positiveText: String?,
    val onInputConfirm: (String) -> Unit
) {
    fun run() {
        routeController.currentFragment.value?.context?.let {
            val inputLayout = LinearLayout(it)
            with(inputLayout) {
                setPadding(dpToPx(19), 0, dpToPx(19), 0)
            }

            val input = EditText(it)
            input.apply {
                this.hint = this@ShowInputAlertCoroutine.hint
                maxLines = 1
                isSingleLine = true
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                requestFocus()
                // ORs the password variation into the field's existing input type, keeping the
                // bits already set there.
                inputType = inputType or InputType.TYPE_TEXT_VARIATION_PASSWORD
                // The field goes into the padded layout, which the dialog shows as its view below.
                inputLayout.addView(this)
            }


            com.google.android.material.dialog.MaterialAlertDialogBuilder(it).apply {
                setTitle(title)
                setMessage(message)
                setPositiveButton(
                    positiveText,
                    TextInputClickListener(onInputConfirm, input)
                )
                // Unlike the plain alert, where cancelable is a parameter, this dialog is always
                // cancelable.
                setCancelable(true)
                setView(inputLayout)

                setNegativeButton(negativeText, EmptyClickListener())
            }.show()
        }
    }
}
