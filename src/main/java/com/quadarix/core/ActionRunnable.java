/*
 * Defers one of two actions, chosen by kind. Kind 0 passes target and argument to
 * MPDirectionsRenderer.applyList. Any other kind treats target as an ObserverRegistry and removes
 * the argument observer from both its observers and its pendingObservers.
 */
package com.quadarix.core;

import registry.ObserverRegistry;

import java.util.List;

public final class ActionRunnable implements Runnable {
    /**
     * Only 0 selects the renderer branch; every other value, including negatives, means observer
     * removal, and the casts in run throw if target or argument has the wrong type.
     */
    public final int kind;

    public final Object target;
    public final Object argument;

    public ActionRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MPDirectionsRenderer.applyList((MPDirectionsRenderer) this.target, (List) this.argument);
                break;
            default: {
                ObserverRegistry observerRegistry = (ObserverRegistry) this.target;
                ObserverRegistry.Observer observer = (ObserverRegistry.Observer) this.argument;
                observerRegistry.observers.remove(observer);
                observerRegistry.pendingObservers.remove(observer);
                break;
            }
        }
    }
}
