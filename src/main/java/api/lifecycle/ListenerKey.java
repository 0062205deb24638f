/*
 * Pairs the inherited listener holder with a ListenerCalls.Holder, which it keeps as notifier.
 */
package api.lifecycle;

public final class ListenerKey extends ListenerHolderCall {
    public final ListenerCalls.Holder notifier;

    public ListenerKey(ListenerCalls.Holder holder, ImageState.DrawableLoaded key) {
        super(key);
        this.notifier = holder;
    }
}
