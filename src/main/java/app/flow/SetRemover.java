/*
 * Walks the invalidated scatter set and passes each occupied element to composition.p, then
 * returns Unit.
 */
package app.flow;

public final class SetRemover implements tv.a_2 {
    public final r.f0_2 invalidated;
    public final u0_2 composition;

    public SetRemover(u0_2 composition, r.f0_2 invalidated) {
        this.invalidated = invalidated;
        this.composition = composition;
    }

    @Override
    public final Object invoke() {
        r.p0_2 set = this.invalidated;
        Object[] elements = set.b;
        long[] metadata = set.a;
        // The last group index is metadata.length - 2; a length below 2 makes it negative, and
        // then the set is not walked at all.
        int lastIndex = metadata.length - 2;
        if (lastIndex >= 0) {
            int group = 0;
            // Walks the control bytes of the scatter set and visits every occupied slot.
            while (true) {
                long slots = metadata[group];
                // Equality needs the high bit set in every control byte, so none is below 128 and
                // the group is skipped.
                if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                    // Groups before lastIndex have 8 slots and the last has 7: with lastIndex 1,
                    // group 1 gives 8 - (~0 >>> 31) = 7.
                    int slotCount = 8 - (~(group - lastIndex) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        if ((0xffL & slots) < 128L) {
                            // The element index is group * 8 + slot, so group 2, slot 3 reads
                            // elements[19].
                            Object element = elements[(group << 3) + slot];
                            this.composition.p(element);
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
        return Unit.INSTANCE;
    }
}
