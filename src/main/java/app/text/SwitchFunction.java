/*
 * Packs four behaviours into one function object, chosen by kind and using the captured target.
 * Kind 0 reloads a font request rebuilt from the argument; kind 1 feeds a drag delta into a
 * DragState, moving pages, updating the selection tracker and returning the consumed amount; kind
 * 2 runs a wrapped request function and merges its result into Store.data under Store.lock; any
 * other kind wraps the target in a TextRenderer. Target and argument types must match the kind, or
 * a cast throws ClassCastException.
 */
package app.text;

import app.screens.DragState;
import app.screens.LineLayout;
import app.screens.LineRange;
import app.screens.PageLayout;
import app.screens.SelectionQueue;
import app.screens.SelectionTracker;
import fenralia.TextSource;
import diagnostics.Logger;
import functions.OneArgFunction;
import motion.ScrollAnimator;
import render.TextRenderer;
import runtime.UnitValue;
import store.Request;
import store.Result;
import store.Store;
import tasks.Scheduler;
import util.ListUtils;

// One function class shared by several call sites; kind selects the case, target is its captured receiver.
public final class SwitchFunction implements OneArgFunction {
    /**
     * Runtime type must be FontSource, DragState, a OneArgFunction or TextSource according to
     * kind.
     */
    public final Object target;

    public SwitchFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                FontSource fontSource = (FontSource) target;
                FontRequest load = (FontRequest) arg;
                FontStyle fontStyle = load.style;
                int flags = load.flags;
                int options = load.options;
                Object tag = load.tag;
                // Fresh request copying style, flags, options and tag, with null passed as the
                // first constructor argument.
                FontRequest request = new FontRequest(null, fontStyle, flags, options, tag);


                return fontSource.load(request).getValue();
            case 1:
                DragState dragState = (DragState) target;
                Float delta = (Float) arg;
                SelectionQueue selectionQueue = dragState.selectionQueue;
                SelectionTracker selectionTracker = dragState.selectionTracker;
                // Read into locals once, so trackingEnabled stays fixed for this whole call even
                // if setPage changes the state.
                boolean trackingEnabled = dragState.trackingEnabled;

                // Case 1 takes a drag delta and returns how much of it was consumed. scroll is the
                // negated delta, so a positive delta moves forward.
                float floatValue = delta.floatValue();
                boolean forward = true;
                float scroll = -floatValue;
                boolean pendingLeft = false;
                // A move past a boundary the state cannot cross is dropped entirely: scroll
                // becomes zero, nothing is reported consumed, and pendingScroll and dragging stay
                // untouched.
                if ((scroll < 0.0f && !dragState.canScrollForward()) || (scroll > 0.0f && !dragState.canScrollBackward())) {
                    scroll = 0.0f;
                } else {
                    // A leftover up to 0.5 is expected, because pendingScroll is only cleared at
                    // the end of a call when it exceeds 0.5; larger values are only logged, not
                    // reset.
                    if (!(Math.abs(dragState.pendingScroll) <= 0.5f)) {
                        Logger.warn("entered drag with non-zero pending scroll");
                    }
                    dragState.dragging = true;
                    float previousPending = dragState.pendingScroll;
                    // Deltas accumulate here until they exceed half a unit, so tiny deltas carry
                    // over instead of being rounded away.
                    float newPending = previousPending + scroll;
                    dragState.pendingScroll = newPending;
                    if (Math.abs(newPending) > 0.5f) {
                        float pendingTotal = dragState.pendingScroll;
                        // Whole amount used for the page lookup; for example a pending total of
                        // -2.6 rounds to -3.
                        int round = Math.round(pendingTotal);

                        PageLayout viewPage = (PageLayout) dragState.layoutState.getValue();
                        PageLayout mainPage = viewPage.findPage(round, !dragState.inLookahead);
                        if (mainPage != null) {
                            PageLayout lookaheadPage = dragState.lookaheadPage;
                            // A lookahead page, when present, must also accept the same rounded
                            // move; if it cannot, the main page is discarded so neither is
                            // advanced alone and the fallback branch runs.
                            if (lookaheadPage != null) {
                                PageLayout nextLookaheadPage = lookaheadPage.findPage(round, true);
                                if (nextLookaheadPage != null) {
                                    dragState.lookaheadPage = nextLookaheadPage;
                                } else {
                                    mainPage = null;
                                }
                            }
                        }
                        if (mainPage != null) {
                            dragState.setPage(mainPage, dragState.inLookahead, true);
                            dragState.state.setValue(UnitValue.INSTANCE);
                            // Must be read after setPage: before it, pendingScroll still equals
                            // pendingTotal and the difference would always be zero.
                            float consumed = pendingTotal - dragState.pendingScroll;
                            if (trackingEnabled) {
                                selectionTracker.getClass();
                                if (!mainPage.lines().isEmpty()) {
                                    // Forward only when consumed is negative, so zero counts as
                                    // backward.
                                    if (!(consumed < 0.0f)) {
                                        forward = false;
                                    }
                                    int findIndex = SelectionTracker.findIndex(mainPage, forward);
                                    // A negative or out-of-range index skips scheduling and
                                    // expediting, though lastDelta is still updated below.
                                    if (findIndex >= 0 && findIndex < mainPage.lineCount()) {
                                        if (findIndex != selectionTracker.index) {

                                            // On a direction change the old job is cancelled and
                                            // index reset before scheduling; in the same direction
                                            // the old job reference is simply replaced by the new
                                            // one.
                                            if (selectionTracker.forward != forward) {
                                                selectionTracker.index = -1;
                                                Scheduler.Job job = selectionTracker.job;
                                                if (job != null) {
                                                    job.cancel();
                                                }
                                                selectionTracker.job = null;
                                            }
                                            selectionTracker.forward = forward;
                                            selectionTracker.index = findIndex;
                                            selectionTracker.job = selectionQueue.schedule(findIndex);
                                        }
                                        if (forward) {

                                            LineRange last = ListUtils.last(mainPage.lines());
                                            int topPadding = mainPage.topPadding();
                                            // Expedites when last line end plus top padding minus
                                            // viewport height is below -consumed; e.g. size 40,
                                            // offset 900, padding 10, viewport 900 give 50, so
                                            // consumed -60 expedites.
                                            if (((last.getSize() + last.getOffset()) + topPadding) - mainPage.viewportHeight() < (-consumed)) {
                                                Scheduler.Job job = selectionTracker.job;
                                                if (job != null) {
                                                    job.expedite();
                                                }
                                            }
                                        } else {
                                            LineRange first = ListUtils.first(mainPage.lines());
                                            // Backward mirror: expedite when totalHeight minus the
                                            // first line's offset is smaller than consumed.
                                            if (mainPage.totalHeight() - first.getOffset() < consumed) {
                                                Scheduler.Job job = selectionTracker.job;
                                                if (job != null) {
                                                    job.expedite();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Recorded whenever tracking is enabled, even when the page has no
                                // lines or the index was invalid.
                                selectionTracker.lastDelta = consumed;
                            }
                        } else {

                            // No page could take the move: stop any running scroll animation and
                            // run the same selection update against the current layout.
                            ScrollAnimator scrollAnimator = dragState.scrollAnimator;
                            if (scrollAnimator != null) {
                                scrollAnimator.cancel();
                            }
                            float consumed = pendingTotal - dragState.pendingScroll;
                            LineLayout currentPage = dragState.currentLayout();
                            if (trackingEnabled) {
                                selectionTracker.getClass();
                                if (!currentPage.lines().isEmpty()) {
                                    if (!(consumed < 0.0f)) {
                                        forward = false;
                                    }
                                    int findIndex = SelectionTracker.findIndex(currentPage, forward);
                                    if (findIndex >= 0 && findIndex < currentPage.lineCount()) {
                                        if (findIndex != selectionTracker.index) {

                                            if (selectionTracker.forward != forward) {
                                                selectionTracker.index = -1;
                                                Scheduler.Job job = selectionTracker.job;
                                                if (job != null) {
                                                    job.cancel();
                                                }
                                                selectionTracker.job = null;
                                            }
                                            selectionTracker.forward = forward;
                                            selectionTracker.index = findIndex;
                                            selectionTracker.job = selectionQueue.schedule(findIndex);
                                        }
                                        if (forward) {

                                            LineRange last = ListUtils.last(currentPage.lines());
                                            int topPadding = currentPage.topPadding();
                                            if (((last.getSize() + last.getOffset()) + topPadding) - currentPage.viewportHeight() < (-consumed)) {
                                                Scheduler.Job job = selectionTracker.job;
                                                if (job != null) {
                                                    job.expedite();
                                                }
                                            }
                                        } else {
                                            LineRange first = ListUtils.first(currentPage.lines());
                                            if (currentPage.totalHeight() - first.getOffset() < consumed) {
                                                Scheduler.Job job = selectionTracker.job;
                                                if (job != null) {
                                                    job.expedite();
                                                }
                                            }
                                        }
                                    }
                                }
                                selectionTracker.lastDelta = consumed;
                            }
                        }
                    }
                    if (Math.abs(dragState.pendingScroll) > 0.5f) {
                        pendingLeft = true;
                    }
                    if (pendingLeft) {
                        // The unabsorbed remainder is taken out of scroll and cleared so it is not
                        // carried into the next drag. E.g. delta 10 gives scroll -10; if -3 stays
                        // pending, scroll becomes -7 and 7 is returned; if no page took it, 0 is
                        // returned.
                        scroll -= dragState.pendingScroll;
                        dragState.pendingScroll = 0.0f;
                    }
                }
                // Negating back gives the returned consumed amount the sign of the incoming delta.
                return Float.valueOf(-scroll);
            case 2:
                Result result = (Result) ((OneArgFunction) target).invoke((Request) arg);

                // Read, plus and write-back share Store.lock, so two merges through this path
                // cannot overwrite each other's addition; the result itself is returned unchanged.
                synchronized (Store.lock) {
                    Store.data = Store.data.plus(result.value());
                }
                return result;
            default:
                // Every kind other than 0, 1 and 2 lands here.
                return new TextRenderer((TextSource) target);
        }
    }

    public final int kind;
}
