/*
 * Composable modifier factory that animates a position. It derives a state from onSelectionChange,
 * creates an AnimatedOffset starting at that state's value, and hands both to an
 * OffsetAnimationEffect. It then passes content a supplier built from the animation's snapshot and
 * returns the modifier that content builds. Each object is remembered in the composer's slot table
 * inside its own group, so it survives recomposition.
 */
package ui.selection;

import animation.AnimatedOffset;
import animation.AnimationSnapshot;
import animation.OffsetConverter;
import androidx.compose.runtime.Composer;
import app.flow.EffectHelper;
import app.flow.ReadableState;
import app.flow.SerializerFactory;
import app.supplier.OffsetSupplier;
import common.UnitValue;
import functions.NoArgFunction;
import functions.OneArgFunction;
import functions.ThreeArgFunction;
import functions.TwoArgFunction;
import geometry.PackedOffset;
import modifier.UiModifier;

public final class SelectionHandles implements ThreeArgFunction {
    public final NoArgFunction onSelectionChange;
    public final OneArgFunction content;

    public SelectionHandles(NoArgFunction onSelectionChange, OneArgFunction content) {
        this.onSelectionChange = onSelectionChange;
        this.content = content;
    }

    @Override
    public final Object invoke(Object modifier, Object obj, Object obj2) {
        UiModifier it = (UiModifier) modifier;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        composer.startGroup(759876635);
        // Slots are matched by position within the group, so these four nextSlot reads must keep
        // this order and count on every recomposition.
        Object stateSlot = composer.nextSlot();
        Object empty = Composer.Companion.getEmpty();
        if (stateSlot == empty) {
            // Built only on first composition; later passes find it in the slot and reuse it.
            stateSlot = SerializerFactory.derivedStateOf(this.onSelectionChange);
            composer.updateValue(stateSlot);
        }
        ReadableState positionState = (ReadableState) stateSlot;
        Object animationSlot = composer.nextSlot();
        if (animationSlot == empty) {
            // The animation's initial value is the position read at first composition.
            long packedValue = ((PackedOffset) positionState.getValue()).packedValue;
            PackedOffset initial = new PackedOffset(packedValue);
            OffsetConverter converter = Defaults.converter;
            long threshold = Defaults.visibilityThreshold;
            PackedOffset thresholdOffset = new PackedOffset(threshold);
            animationSlot = new AnimatedOffset<>(initial, converter, thresholdOffset, 8);
            composer.updateValue(animationSlot);
        }
        AnimatedOffset animatable = (AnimatedOffset) animationSlot;
        UnitValue unit = UnitValue.INSTANCE;
        boolean animatableChanged = composer.changed(animatable);
        Object effectSlot = composer.nextSlot();
        // The effect is rebuilt when the animatable changes or on first composition; otherwise the
        // remembered one is reused.
        if (animatableChanged || effectSlot == empty) {
            effectSlot = new OffsetAnimationEffect(positionState, animatable, null);
            composer.updateValue(effectSlot);
        }
        // The key passed is the constant unit value.
        EffectHelper.run(composer, unit, (TwoArgFunction) effectSlot);
        AnimationSnapshot animationState = animatable.state;
        boolean snapshotChanged = composer.changedInstance(animationState);
        Object supplierSlot = composer.nextSlot();
        // A new supplier is made only when the animation's state object is a different instance.
        if (snapshotChanged || supplierSlot == empty) {
            supplierSlot = new OffsetSupplier(animationState, 2);
            composer.updateValue(supplierSlot);
        }
        NoArgFunction offsetSupplier = (NoArgFunction) supplierSlot;
        UiModifier result = (UiModifier) this.content.invoke(offsetSupplier);
        // Must pair with the startGroup above on every path; there is no early return between
        // them.
        composer.endGroup();
        return result;
    }
}
