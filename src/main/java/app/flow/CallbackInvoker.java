/*
 * Runs the callback held in field a of a k2_2.a_2 argument when it is not null, then returns Unit.
 */
package app.flow;

public final class CallbackInvoker implements tv.l_2 {
    @Override
    public final Object invoke(Object obj) {
        androidx.compose.ui.platform.d_2 callback = ((k2_2.a_2) obj).a;
        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
