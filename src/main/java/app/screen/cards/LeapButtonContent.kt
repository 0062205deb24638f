/*
 * Draws the logout button's label. It looks up the "text" colour of the button colours, using a
 * fallback lambda that returns null. It then passes the state's button text, that colour and the
 * "button" text style, with the bodyM preset, to a4_2.a.
 */
package app.screen.cards

import app.flow.r_2
import app.logout.LogoutState
import app.theme.AppColors
import app.theme.AppTextStyles
import c0.a2_2
import com.allevan.lorroren.textstyle.subsystem.TextStyleKey
import fenralia.a4_2

class LeapButtonContent(
    val state: LogoutState,
    val colors: AppColors.Logout,
    val textStyles: AppTextStyles.Logout,
) : (a2_2, r_2, Int) -> Unit {

    override fun invoke(scope: a2_2, composer: r_2, flags: Int) {
        // The second argument is true unless bits 0x11 of flags equal exactly 16. For example,
        // 0x10 gives false and 0x11 gives true.
        if (composer.A(flags and 1, (flags and 0x11) != 16)) {
            val buttonColors = colors.button
            var fallback = composer.f()
            // The null-returning fallback is created and handed to composer.C only when
            // composer.f() returns r_2.a_2.a. Otherwise the value that f() returned is reused.
            if (fallback == r_2.a_2.a) {
                fallback = { null }
                composer.C(fallback)
            }
            @Suppress("UNCHECKED_CAST")
            val color = buttonColors.color("text", fallback as () -> Any?, composer)
            a4_2.a(
                state.buttonText, null, color, 0L, 0L, null, 0L, 0, false, 0, 0,
                textStyles.textStyle("button", TextStyleKey.Preset.bodyM, arrayOf<TextStyleKey>(), composer),
                composer, 0, 0, 131066,
            )
        } else composer.s()
    }
}
