/*
 * Composed modifier for a text field. It remembers a size state starting at PackedSize(0), a
 * position provider built from the TextFieldState and that size state, and a callback built from
 * the current display density and the same size state. It wraps the provider and the callback in
 * SelectionHandles and composes that onto the incoming modifier, aligned to TopStart. Because the
 * provider and callback share the one size state, both see the same size value.
 */
package ui.selection;

import animation.HandleSize;
import app.clipboard.ClipboardBlock;
import app.filtering.FilteringBarAction;
import androidx.compose.runtime.Composer;
import app.flow.SerializerFactory;
import app.flow.WritableState;
import app.motion.DisplayDensity;
import app.motion.PackedSize;
import functions.NoArgFunction;
import functions.OneArgFunction;
import functions.ThreeArgFunction;
import modifier.ModifierFactory;
import modifier.UiModifier;
import platform.Alignments;
import platform.Locals;

public final class TextFieldContent implements ThreeArgFunction {
    public final TextFieldState state;

    public TextFieldContent(TextFieldState state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        UiModifier base = (UiModifier) modifierArg;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        composer.startGroup(1980580247);
        // Density is read from the composition local; a change of density rebuilds the callback
        // below.
        DisplayDensity density = (DisplayDensity) composer.consume(Locals.Density);
        Object sizeSlot = composer.nextSlot();
        Object empty = Composer.Companion.getEmpty();
        if (sizeSlot == empty) {
            // Created only on first composition; later recompositions reuse the same state.
            sizeSlot = SerializerFactory.mutableStateOf(new PackedSize(0L));
            composer.updateValue(sizeSlot);
        }
        WritableState sizeState = (WritableState) sizeSlot;
        TextFieldState state = this.state;
        boolean stateChanged = composer.changed(state);
        Object providerSlot = composer.nextSlot();
        Object provider = providerSlot;
        // Rebuilt when the TextFieldState differs from the last composition, which keeps the
        // provider bound to the current state.
        if (stateChanged || providerSlot == empty) {
            provider = new FilteringBarAction(1, state, sizeState);
            composer.updateValue(provider);
        }
        NoArgFunction positionProvider = (NoArgFunction) provider;
        boolean densityChanged = composer.changedInstance(density);
        Object callbackSlot = composer.nextSlot();
        Object callback = callbackSlot;
        if (densityChanged || callbackSlot == empty) {
            callback = new ClipboardBlock(1, density, sizeState);
            composer.updateValue(callback);
        }
        OneArgFunction sizeCallback = (OneArgFunction) callback;
        HandleSize handleSize = Defaults.handleSize;
        // The provider becomes the position source of SelectionHandles and the callback its
        // content builder, which receives the animated offset supplier.
        SelectionHandles handles = new SelectionHandles(positionProvider, sizeCallback);
        UiModifier modifier = ModifierFactory.composed(base, Alignments.TopStart, handles);
        composer.endGroup();
        return modifier;
    }
}
