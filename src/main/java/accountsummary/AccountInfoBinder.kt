/*
 * Fills the account summary widget from one AccountInfo value. A non-empty info map shows the full
 * name, the email and uppercase initials, each colored and styled from the widget's color scheme.
 * An empty map hides the name and email and shows a tinted placeholder user icon instead. The
 * binder keeps no state of its own, so each call rewrites the views it touches.
 */
package accountsummary

import context.GlobalContextHolder
import android.content.res.ColorStateList
import androidx.core.view.isVisible
import com.allevan.floridasupercon.R
import com.allevan.lorroren.accountprovider.AccountProvider
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.ColorScopes
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import app.ui.applyTextStyle
import app.di6.ColorResolver
import app.ui.resolveTextStyle

class AccountInfoBinder(
    private val widgetLayout: AccountSummaryWidgetLayout,
    private val colorScheme: ColorScopes.AccountSummary
) : (AccountProvider.AccountInfo) -> Unit {

    override fun invoke(arg1: AccountProvider.AccountInfo) {
        // takeUnless turns an empty map into null, which sends the let below into the unavailable
        // branch.
        arg1
            // If info is empty, we treat is as unavailable
            .takeUnless { info -> info.info.isEmpty() }
            .let { accountInfo ->
                if (accountInfo != null) {
                    //ACCOUNT
                    val firstName = accountInfo.info["firstName"] as String?
                    val lastName = accountInfo.info["lastName"] as String?

                    with(widgetLayout.binding.usernameText) {
                        isVisible = true
                        // Missing names are dropped before joining, so firstName "Ada" with no
                        // lastName gives "Ada", and both missing gives an empty string. Values
                        // under these keys must be String or absent, or the casts above throw.
                        text = listOfNotNull(firstName, lastName).joinToString(" ")
                        colorScheme.colors("title").let { color ->
                            setTextColor(ColorResolver.resolveColor(GlobalContextHolder.get(), color,
                                    ColorScope.defaultColors().content.primary))
                        }
                        applyTextStyle(resolveTextStyle(colorScheme.colors("title"), TextStyle.Preset.titleL))
                    }
                    metadataText@ with(widgetLayout.binding.emailText) {
                        isVisible = true
                        // This is null when there is no email key; any other value is shown
                        // through toString.
                        text = accountInfo.info["email"]?.toString()

                        val color = colorScheme.colors("subtitle")
                        setTextColor(ColorResolver.resolveColor(GlobalContextHolder.get(), color,
                                ColorScope.defaultColors().content.secondary))

                        applyTextStyle(resolveTextStyle(colorScheme.colors("subtitle"), TextStyle.Preset.bodyM))
                    }

                    with(widgetLayout.binding.userImage) {
                        // Clears the placeholder icon that the unavailable branch may have set on
                        // this view earlier.
                        this@with.setImageDrawable(null)

                        //First and last name could be null
                        val initials = "${firstName?.first()?.toString()?.uppercase().orEmpty()}" +
                                "${lastName?.first()?.toString()?.uppercase().orEmpty()}"
                        // For "Ada" and "Lovelace" this is "AL"; a missing name adds nothing.
                        widgetLayout.binding.initialsText.text = initials
                        widgetLayout.binding.initialsText.setTextColor(ColorResolver.resolveColor(GlobalContextHolder.get(),
                            colorScheme.colors("initials"),
                            ColorScope.defaultColors().accent.normal))
                    }

                } else {
                    // ACCOUNT N/A
                    widgetLayout.binding.let {
                        with(it.userImage) {
                            setImageResource(R.drawable.ic_user_circle)
                            imageTintList = ColorStateList.valueOf(
                                ColorResolver.resolveColor(GlobalContextHolder.get(),
                                    colorScheme.colors("initials"),
                                    ColorScope.defaultColors().accent.normal))
                        }
                        // Hiding is needed because only the available branch makes these views
                        // visible again; their old text is left as it was.
                        it.usernameText.isVisible = false
                        it.emailText.isVisible = false
                    }
                }
            }
    }
}
