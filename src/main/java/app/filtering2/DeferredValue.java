/*
 * Computes a value on demand, chosen by the kind fixed at construction, with the source cast to
 * the type that kind needs. Kind 0 turns a list screen's saved filtering mode and its host into a
 * result. Every other kind gives how far a drag state's offset has moved from its current anchor
 * towards its target anchor.
 */
package app.filtering2;

import app.search.BaseListFragment;

import com.google.android.gms.internal.measurement.kn_2;
import com.allevan.lorroren.filtering.FilteringHandler;
import com.allevan.lorroren.lists.ListViewModel;

import dragging.AnchoredDragState;

public final class DeferredValue implements function.NoArgFunction {
    public final int kind;
    public final Object source;

    public DeferredValue(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                BaseListFragment fragment = (PerformersListScreen) this.source;
                int flags = PerformersListScreen.staticFlags;
                ListViewModel.SavedFiltering filtering = fragment.savedFiltering;
                FilteringHandler.Mode mode;
                // No saved filtering, or one without a mode, falls back to DEFAULT.
                if (filtering == null || (mode = filtering.mode) == null) {
                    mode = FilteringHandler.Mode.DEFAULT;
                }
                return kn_2.h(mode, fragment.requireHost());
            }
            default: {
                // Progress from the current anchor towards the target anchor, clamped to [0, 1]
                AnchoredDragState state = (AnchoredDragState) this.source;
                float start = state.anchors().positionOf(state.currentValue.getValue());
                float range = state.anchors().positionOf(state.targetValue.getValue()) - start;
                float abs = Math.abs(range);
                float fraction;
                // Anchors at the same place (a range that is NaN or at most 1e-6) give 1 rather
                // than a division by almost zero.
                if (!Float.isNaN(abs) && abs > 1e-06F) {
                    // The range may be negative: start 300, target 100 and offset 250 give -50 /
                    // -200 = 0.25.
                    fraction = (state.offset() - start) / range;
                    if (fraction < 1e-06F) {
                        fraction = 0.0F;
                    } else if (fraction > 0.999999F) {
                        fraction = 1.0F;
                    }
                } else {
                    fraction = 1.0F;
                }
                return fraction;
            }
        }
    }
}
