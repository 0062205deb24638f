/*
 * Supplies the divider that the performers list screen's companion creates, once per call.
 */
package app.filtering2;

public final class DefaultFilteringSupplier implements functions.NoArgFunction {
    @Override
    public final Object invoke() {
        return PerformersListScreen.Companion.createDivider();
    }
}
