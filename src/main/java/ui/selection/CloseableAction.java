/*
 * Menu-item click handler: it runs the action first, then closes the session passed in as the
 * argument when canRun is absent or returns true. It always returns the unit value.
 */
package ui.selection;

import common.UnitValue;
import functions.NoArgFunction;
import functions.OneArgFunction;
import menu.Closeable;

public final class CloseableAction implements OneArgFunction {

    public final NoArgFunction action;
    public final NoArgFunction canRun;

    public CloseableAction(NoArgFunction action, NoArgFunction canRun) {
        this.action = action;
        this.canRun = canRun;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument must be a Closeable, or the cast throws before the action runs.
        Closeable session = (Closeable) arg;
        this.action.invoke();
        NoArgFunction condition = this.canRun;
        // without a condition the menu is always closed
        if (condition != null ? ((Boolean) condition.invoke()).booleanValue() : true) {
            session.close();
        }
        return UnitValue.INSTANCE;
    }
}
