package app.ui

import app.flow.i5_2
import b7.h1_2
import c0.l1_2
import c0.x1_2
import com.allevan.floridasupercon.R
import lorroren.LocalLocalizationService
import localization.LocalizationService
import localization.localize
import app.compose.a1_2
import fenralia.a4_2

// Card content: warning icon, spacer and the draft notice laid out in a row
class DraftBannerCard : (c0.u_2, a1.r_2, Int) -> Unit {
    override fun invoke(cardScope: c0.u_2, composer: a1.r_2, changed: Int) {
        // Runs the body unless the 0x11 bits of changed equal 16; otherwise the else branch skips
        // this group.
        if (composer.A(changed and 1, (changed and 0x11) != 16)) {
            val padding = 8f
            val modifier1 = o1.i.a_2.a
            // The same 8f padding is reused below for the spacer between icon and text.
            val modifier2 = l1_2.e(modifier1, 10f, padding)
            val measurePolicy = x1_2.a(c0.c_2.a, o1.c_2.a_2.k, composer, 48)
            val compositeKeyHash = composer.t().hashCode()
            val localMap = composer.v()
            val modifier3 = o1.h_2.c(composer, modifier2)
            val nodeFactory = n2.e_2.a_2.b_6
            if (composer.r() == null) {
                a1.m_2.f()
            }
            composer.q()
            // The branch taken here decides whether nodeFactory is used; the other branch passes
            // no factory.
            if (composer.l()) {
                composer.y(nodeFactory)
            } else {
                composer.x()
            }
            i5_2.e(composer, measurePolicy, n2.e_2.a_2.f_4)
            i5_2.e(composer, localMap, n2.e_2.a_2.e_4)
            i5_2.c(composer, compositeKeyHash, n2.e_2.a_2.g)
            i5_2.d(composer, n2.e_2.a_2.h)
            i5_2.e(composer, modifier3, n2.e_2.a_2.d_4)
            val icon = t2.b_2.a(R.drawable.ic_warning, composer)
            // Created only when the slot holds the a1.r_2.a_2.a marker, then stored with C so
            // later passes reuse the same instance.
            var semantics = composer.f()
            if (semantics == a1.r_2.a_2.a) {
                semantics = SemanticsInitializer()
                composer.C(semantics)
            }
            @Suppress("UNCHECKED_CAST")
            a1_2.a(icon, null, v2.v_2.a(modifier1, false, semantics as (v2.k0_2) -> Unit), null, null, 0f, null, composer, 56, 120)
            // Spacer built from padding (8f), placed between the icon and the text.
            h1_2.b(composer, androidx.compose.foundation.layout.b_2.g(modifier1, padding))
            val localizationService = composer.z(LocalLocalizationService) as LocalizationService
            val string = localizationService.localize("lorroRen.draft_content_banner.title")
            a4_2.a(string, null, v1.v_2.d, k3.q_2.c(12), 0L, null, 0L, 0, false, 0, 0, null, composer, 24960, 0, 262122)
            // Pairs with composer.q() above, closing what the row started.
            composer.G()
        } else {
            composer.s()
        }
    }
}
