/*
 * Click handler that wraps the stored block in a LaunchBlock, launches it on the coroutine scope
 * with LaunchMode.UNDISPATCHED, and returns the unit value.
 */
package ui.selection;

import app.concurrent.CoroutineScopeRef;
import app.concurrent.LaunchMode;
import app.coroutine.SuspendBlock;
import app.event.AnnotationTypes;
import common.UnitValue;
import functions.NoArgFunction;
import functions.OneArgFunction;

public final class LaunchAction implements NoArgFunction {

    public final CoroutineScopeRef scope;
    public final SuspendBlock block;

    public LaunchAction(CoroutineScopeRef scope, OneArgFunction block) {
        this.scope = scope;
        // A block that is not a SuspendBlock fails this cast at construction, not at click time.
        this.block = (SuspendBlock) block;
    }

    @Override
    public final Object invoke() {
        LaunchMode start = LaunchMode.UNDISPATCHED;
        LaunchBlock launchBlock = new LaunchBlock((OneArgFunction) this.block, null);
        AnnotationTypes.launch(this.scope, null, start, launchBlock, 1);
        return UnitValue.INSTANCE;
    }
}
