/*
 * Records a set of changed objects for the recomposer and wakes it up. Under the lock
 * recomposer.c, and only when the recomposer's state is at least Idle, each accepted object is
 * added to recomposer.h and a continuation is taken from recomposer.B(). The continuation is
 * resumed only after the synchronized block ends, so the resumed code never runs while holding
 * that lock.
 */
package app.flow;

import java.util.Set;

public final class ChangeProcessor implements tv.p_2 {
    public final s3_2 recomposer;

    public ChangeProcessor(s3_2 recomposer) {
        this.recomposer = recomposer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s3_2 recomposer = this.recomposer;
        Set set = (Set) obj;
        m1.g_2 snapshot = (m1.g_2) obj2;
        ty.i<ev.g0_2> continuation;
        synchronized (recomposer.c) {
            // A state that compares below Idle skips all recording and leaves continuation null,
            // so nothing is resumed.
            if (((s3_2.d_2) recomposer.u.getValue()).compareTo(s3_2.d_2.Idle) >= 0) {
                r.f0_2<Object> changed = recomposer.h;
                // A c1.e_2 wraps a scatter set, whose arrays are read directly; any other Set is
                // iterated.
                if (set instanceof c1.e_2) {
                    r.p0_2 scatterSet = ((c1.e_2) set).a;
                    Object[] elements = scatterSet.b;
                    long[] metadata = scatterSet.a;
                    int lastIndex = metadata.length - 2;
                    if (lastIndex >= 0) {
                        int group = 0;
                        // Walks the control bytes of the scatter set and visits every occupied slot.
                        while (true) {
                            long slots = metadata[group];
                            // Equality needs the high bit set in every control byte, so no byte is
                            // below 128 and the whole group has no occupied slot to visit.
                            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                // Gives 8 for each group before lastIndex and 7 for the last one:
                                // with lastIndex 2, group 2 yields 8 - (~0 >>> 31) = 8 - 1 = 7.
                                int slotCount = 8 - (~(group - lastIndex) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    if ((0xffL & slots) < 128L) {
                                        Object element = elements[(group << 3) + slot];
                                        // An m1.c0_2 element is kept only when u(1) returns true;
                                        // elements of every other type are always recorded.
                                        if (!(element instanceof m1.c0_2) || ((m1.c0_2) element).u(1)) {
                                            changed.d(element);
                                        }
                                    }
                                    slots >>= 8;
                                }
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (group == lastIndex) {
                                break;
                            }
                            group++;
                        }
                    }
                } else {
                    for (Object element : set) {
                        if (element instanceof m1.c0_2 && !((m1.c0_2) element).u(1)) {
                            continue;
                        }
                        changed.d(element);
                    }
                }
                continuation = recomposer.B();
            } else {
                continuation = null;
            }
        }
        if (continuation != null) {
            ev.g0_2 unit = Unit.INSTANCE;
            ((ty.k_2) continuation).resumeWith(unit);
        }
        return Unit.INSTANCE;
    }
}
