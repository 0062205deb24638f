/*
 * Defers sending one UI action: the constructor captures a handler, a payload and a kind, and each
 * later invoke builds or reads the action, passes it to the handler and returns Unit.
 */
package app.factories2;

import com.allevan.lorroren.filtering.FilteringState;
import com.allevan.zendabex.map.viewmodel.ZendaBexAction;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;

import kotlin.Unit;

import functions.NoArgFunction;
import functions.OneArgFunction;

/**
 * Kind 0 expects a FilterActionHandler with a CheckBoxOption payload. Every other kind expects a
 * ZendaBexState.DetailState payload, with any handler.
 */
public final class ActionDispatcher implements NoArgFunction {
    /**
     * Chooses the branch in invoke, and with it the types that handler and payload must have.
     */
    public final int kind;
    public final Object payload;

    public final OneArgFunction handler;

    public ActionDispatcher(OneArgFunction oneArgFunction, Object obj, int i) {
        this.kind = i;
        this.handler = oneArgFunction;
        this.payload = obj;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // These casts throw ClassCastException if the constructor received a handler or
                // payload that does not match kind 0.
                FilterActionHandler actionHandler = (FilterActionHandler) this.handler;
                FilteringState.Item.CheckBox.CheckBoxOption option = (FilteringState.Item.CheckBox.CheckBoxOption) this.payload;
                // A fresh toggle action is built and sent on every call.
                actionHandler.invoke(new FilteringState.Action.CheckBoxAction.ToggleCheckBoxOptionAction(option));
                return Unit.INSTANCE;
            default:
                ZendaBexState.DetailState detailState = (ZendaBexState.DetailState) this.payload;
                // The action is read from the detail state when invoke runs, not when the
                // dispatcher is built.
                ZendaBexAction.OnNavigateToTapped onNavigateToTappedAction = detailState.onNavigateToTappedAction;
                this.handler.invoke(onNavigateToTappedAction);
                return Unit.INSTANCE;
        }
    }
}
