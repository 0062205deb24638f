/*
 * Runs one of two deferred tasks chosen by switchingField, with receiver and argument cast to
 * different types in each branch. Case 0 submits a list to a SyncSource and returns Unit. Any
 * other value launches work on a coroutine scope, using a Scope that wraps an ActionConfig, and
 * returns Boolean.TRUE.
 */
package app.work;

import app.concurrent.CoroutineScopeRef;
import app.event.AnnotationTypes;
import app.sync.SyncSource;
import fenralia.ActionConfig;
import fenralia.Scope;
import functions.NoArgFunction;
import java.util.List;
import kotlin.Unit;

public final class TaskRunner implements NoArgFunction {

    public final int switchingField;
    public final Object receiver;
    public final Object argument;

    public TaskRunner(int switchingField, Object receiver, Object argument) {
        this.switchingField = switchingField;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.switchingField) {
            case 0:
                {
                    List items = (List) this.receiver;
                    SyncSource source = (SyncSource) this.argument;
                    // An empty list is never submitted, so submitItems only ever receives at least
                    // one item from here.
                    if (!items.isEmpty()) {
                        source.submitItems(items);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    CoroutineScopeRef scope = (CoroutineScopeRef) this.receiver;
                    ActionConfig sheetState = (ActionConfig) this.argument;
                    AnnotationTypes.launch(scope, null, null, new Scope(sheetState, null), 3);
                    return Boolean.TRUE;
                }
        }
    }
}
