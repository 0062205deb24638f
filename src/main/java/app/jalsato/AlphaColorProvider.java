/*
 * Function0 that returns 35 dp converted to pixels and boxed as an Integer for index 0, or the
 * default secondary content color for any other index.
 */
package app.jalsato;

import app.ui.ViewUtilsKt;

import com.allevan.lorroren.color.ColorScope;

import kotlin.jvm.functions.Function0;

public final class AlphaColorProvider implements Function0 {
    public final int caseIndex;

    public AlphaColorProvider(int i) {
        this.caseIndex = i;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return Integer.valueOf(ViewUtilsKt.dpToPx(35));
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().getContent().getSecondary();
        }
    }
}
