/*
 * Runs one of two actions picked by the id given at construction, casting target and payload to
 * types that depend on that id. Id 0 flips a filter toggle item and passes its new selection to a
 * callback. Any other id computes where a text-selection magnifier should be centred. It takes the
 * drag position and picks one end of the selection depending on which handle is dragged. It then
 * finds that offset's line, clamps the drag x into the line's horizontal extent and uses the
 * line's vertical middle. When an input is missing, or the drag strays too far from the line, it
 * returns the packed unspecified offset.
 */
package app.filtering;

import app.flow.ValueState;
import app.geometry.PackedOffset;
import app.motion.PackedSize;

import com.allevan.lorroren.filtering.filteringbar.ui.FilterToggle;
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBar;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import selection.SelectionController;
import selection.SelectionMagnifier;

import textfield.LayoutProxy;
import textfield.SelectionHandle;
import textfield.TextLayoutHolder;

import textlayout.LaidOutText;
import textlayout.ParagraphLayout;
import textlayout.SelectionRange;
import textlayout.StyledText;

public final class FilteringBarAction implements Function0 {

    /**
     * 0 selects the toggle action; every other value selects the magnifier computation.
     */
    public final int id;

    /**
     * A FilterToggle.Item for id 0, otherwise a SelectionController.
     */
    public final Object target;

    /**
     * A Function1 receiving the new selection for id 0, otherwise a ValueState holding the
     * magnifier's PackedSize.
     */
    public final Object payload;

    public FilteringBarAction(int id, Object target, Object payload) {
        this.id = id;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        if (this.id != 0) {
            // Centre of the magnifier for the selection handle being dragged.
            SelectionController controller = (SelectionController) this.target;
            // Its upper 32 bits are halved below, as an int, to give the allowed horizontal
            // distance between the drag point and the line.
            long magnifierSize = ((PackedSize) ((ValueState) this.payload).getValue()).packedValue;
            PackedOffset dragPosition = controller.getDragPosition();
            // Packed unspecified offset: both halves hold a float NaN.
            long center = 9205357640488583168L;
            // With no drag in progress the result stays the unspecified offset.
            if (dragPosition != null) {
                long dragOffset = dragPosition.packedValue;
                StyledText transformedText = controller.getTransformedText();
                // Absent or empty text also leaves the result unspecified.
                if (transformedText != null && transformedText.text.length() != 0) {
                    SelectionHandle selectionHandle = (SelectionHandle) controller.draggingHandle.getValue();
                    // -1 when no handle is being dragged; otherwise the mapped case number for
                    // that handle.
                    int handleIndex = selectionHandle == null ? -1 : SelectionMagnifier.SwitchMappings.$SwitchMap$textfield$SelectionHandle[selectionHandle.ordinal()];
                    if (handleIndex != -1) {
                        long rawOffset;
                        // Cases 1 and 2 read the upper 32 bits of the packed selection, case 3
                        // reads the lower 32 bits, and any other case number throws.
                        if (handleIndex == 1 || handleIndex == 2) {
                            long selection = controller.getFieldValue().selection;
                            int rangeStable = SelectionRange.$stable;
                            rawOffset = selection >> 32;
                        } else {
                            if (handleIndex != 3) {
                                throw new NoWhenBranchMatchedException();
                            }
                            long selection = controller.getFieldValue().selection;
                            int rangeStable = SelectionRange.$stable;
                            rawOffset = selection & 0xffffffffL;
                        }
                        int textOffset = (int) rawOffset;
                        TextLayoutHolder layoutHolder = controller.layoutHolder;
                        if (layoutHolder != null) {
                            LayoutProxy layoutProxy = layoutHolder.layoutProxy();
                            if (layoutProxy != null) {
                                TextLayoutHolder currentHolder = controller.layoutHolder;
                                if (currentHolder != null) {
                                    StyledText text = currentHolder.delegate.text;
                                    if (text != null) {
                                        controller.offsetMapping.mapOffset(textOffset);
                                        // Clamped into 0..length so that an offset past the end
                                        // still maps to a line; for example, offset 12 in a
                                        // 10-character text becomes 10.
                                        int offset = RangesKt.coerceIn(textOffset, 0, text.text.length());
                                        // The drag position is converted to layout coordinates,
                                        // and x is the float stored in the upper 32 bits.
                                        float dragX = Float.intBitsToFloat((int) (layoutProxy.toLayoutPosition(dragOffset) >> 32));
                                        LaidOutText layout = layoutProxy.layout;
                                        ParagraphLayout paragraphs = layout.paragraphs;
                                        int line = paragraphs.lineForOffset(offset);
                                        float lineLeft = layout.lineLeft(line);
                                        float lineRight = layout.lineRight(line);
                                        // Using min and max keeps the clamp range valid whichever
                                        // of lineLeft and lineRight is larger.
                                        float centerX = RangesKt.coerceIn(dragX, Math.min(lineLeft, lineRight), Math.max(lineLeft, lineRight));
                                        // A zero size skips the distance check. Otherwise the
                                        // centre stays unspecified when the drag lies more than
                                        // half the width from the clamped x. For example, width
                                        // 100, dragX 180 and a line spanning 0..120 give centerX
                                        // 120 and a distance of 60, which exceeds 50.
                                        if (PackedSize.isEqual(magnifierSize, 0L)
                                                || !(Math.abs(dragX - centerX) > (int) (magnifierSize >> 32) / 2)) {
                                            float lineTop = paragraphs.lineTop(line);
                                            // Vertical middle of the line: its top plus half its
                                            // height.
                                            float centerY = (paragraphs.lineBottom(line) - lineTop) / 2 + lineTop;
                                            // Repacks x into the upper and y into the lower 32
                                            // bits as raw float bits; the mask stops y's sign bit
                                            // from spilling into the upper half.
                                            center = (long) Float.floatToRawIntBits(centerX) << 32
                                                    | Float.floatToRawIntBits(centerY) & 0xffffffffL;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return new PackedOffset(center);
        }
        // Id 0 flips the item first and then reports its updated selection.
        FilterToggle filterToggle = (FilterToggle.Item) this.target;
        Function1 callback = (Function1) this.payload;
        int stable = FilteringBar.$stable;
        filterToggle.toggle();
        callback.invoke(filterToggle.selected);
        return Unit.INSTANCE;
    }
}
