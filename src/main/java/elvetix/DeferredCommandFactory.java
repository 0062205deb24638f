/*
 * Supplies a value chosen by classId: 0 creates a fresh DeferredCommandKey on every call and any
 * other id returns Unit, so callers must cast the result according to the id they passed.
 */
package elvetix;

import com.allevan.core.deferredcommand.DeferredCommandKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredCommandFactory implements Function0 {
    // Selects which value invoke() produces
    public final int classId;

    public DeferredCommandFactory(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                return new DeferredCommandKey();
            default:
                return Unit.INSTANCE;
        }
    }
}
