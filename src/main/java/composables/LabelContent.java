/*
 * Fetches the label text from a stored supplier and renders it through LabelStyles.DEFAULT with
 * the incoming state and the stored label and trailing lambdas. The work is skipped when the state
 * is unchanged and the force bit is clear.
 */
package composables;

import checks.Logger;

import kotlin.Unit;

import functions.BindingFactory;
import functions.Function3;
import functions.NoArgFunction;

import androidx.compose.runtime.Composer;

import text.StringUtils;

import ui.UiModifier;

public final class LabelContent implements Function3 {
    public final BindingFactory textSupplier;

    public final ListContent stateHolder;

    public final Function3 labelContent;

    public final NoArgFunction trailingContent;

    public LabelContent( BindingFactory textSupplier,  ListContent stateHolder, Function3 labelContent, NoArgFunction trailingContent)
    {
        this.textSupplier = textSupplier;
        this.stateHolder = stateHolder;
        this.labelContent = labelContent;
        this.trailingContent = trailingContent;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3)
    {
        ContentState state = (ContentState) o;
        Composer composer = (Composer) o2;
        int changed = (Integer) o3;
        if ((changed & 0x6) == 0) {
            changed |= composer.changed(state) ? 0x4 : 0x2;
        }
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 0x1)) {
            Integer zero = 0;
            // The supplier is called like a composable, so it receives the current composer and a
            // changed value of 0.
            String str = (String) this.textSupplier.invoke(composer, zero);
            // A blank label is only logged; rendering still goes ahead with that text.
            if (StringUtils.isBlank(str)) {
                Logger.error("Label must not be blank");
            }
            Boolean enabled = Boolean.TRUE;
            // Moves the state's slot from bits 1–3 to bits 10–12, the fourth parameter position,
            // where state sits in the call below; the other slots stay 0.
            Integer flags = changed << 9 & 0x1C00;
            LabelStyles.DEFAULT.invoke(UiModifier.Companion.INSTANCE, str, enabled, state, this.labelContent, this.trailingContent, composer, flags);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
