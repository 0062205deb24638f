/*
 * Keeps one ListContent in the composer's remembered value. On each run the content lambda clears
 * its items, lets the stored effect refill it, and then renders it with the stored state.
 */
package composables;

import kotlin.Unit;

import functions.Function3;
import functions.OneArgFunction;

import androidx.compose.runtime.Composer;

public final class StateHolderContent implements Function3 {
    public final OneArgFunction effect;
    public final ContentState content;

    public StateHolderContent(OneArgFunction effect, ContentState content) {
        this.effect = effect;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2)
    {
        Composer composer = (Composer) o1;
        int changed = (Integer) o2;
        // The first argument is never read, so only bit 0x10 and the force bit decide: the value
        // 16 (0x10 set, force clear) skips.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            Object remembered = composer.rememberedValue();
            // EMPTY marks a slot with nothing remembered yet, so the list is created on the first
            // run and reused on later ones.
            if (remembered == Composer.Sentinels.EMPTY) {
                remembered = new ListContent();
                composer.updateRememberedValue(remembered);
            }
            ListContent list = (ListContent) remembered;
            list.items.clear();
            this.effect.invoke(list);
            list.render(this.content, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
