/*
 * Runs one of two actions, chosen by kind, on four captured objects. Kind 0 replays a z1_2 work
 * item through composer.d0 with a given change list and reader swapped in, and with the composer's
 * o and v fields cleared. Nested finally blocks restore every swapped value even when d0 throws.
 * Any other kind stores the three u.c0_2 values into fields f, g and d of an x0.a3_2 holder.
 */
package app.flow;

public final class ScopeRunner implements tv.a_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ScopeRunner(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                x_2 composer = (x_2) this.first;
                b1.a_2 changes = (b1.a_2) this.second;
                i4_2 reader = (i4_2) this.third;
                z1_2 work = (z1_2) this.fourth;
                b1.b_2 changeWriter = composer.M;
                // The writer's current change list is saved first so that the outermost finally
                // can put it back.
                b1.a_2 savedChanges = changeWriter.b;
                try {
                    changeWriter.b = changes;
                    i4_2 savedReader = composer.G;
                    int[] savedProviderUpdates = composer.o;
                    r.u_2<a3_2> savedInvalidations = composer.v;
                    // d0 runs with o and v set to null; the values saved above are written back in
                    // the middle finally.
                    composer.o = null;
                    composer.v = null;
                    try {
                        composer.G = reader;
                        boolean savedFlag = changeWriter.e;
                        try {
                            // Flag e is false only while d0 runs, and the inner finally restores
                            // its saved value.
                            changeWriter.e = false;
                            composer.d0(work.a, work.g, work.b);
                        } finally {
                            changeWriter.e = savedFlag;
                        }
                    } finally {
                        composer.G = savedReader;
                        composer.o = savedProviderUpdates;
                        composer.v = savedInvalidations;
                    }
                } finally {
                    changeWriter.b = savedChanges;
                }
                return Unit.INSTANCE;
            }
            default: {
                x0.a3_2 holder = (x0.a3_2) this.first;
                u.c0_2 firstValue = (u.c0_2) this.second;
                u.c0_2 secondValue = (u.c0_2) this.third;
                u.c0_2 thirdValue = (u.c0_2) this.fourth;
                holder.f = firstValue;
                holder.g = secondValue;
                holder.d = thirdValue;
                return Unit.INSTANCE;
            }
        }
    }
}
