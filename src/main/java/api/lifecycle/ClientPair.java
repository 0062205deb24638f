/*
 * Immutable pair that holds a ListenerRegistration and its ListenerKey so both travel and are
 * stored together.
 */
package api.lifecycle;

public final class ClientPair {
    public final ListenerRegistration call;
    public final ListenerKey listener;

    public ClientPair(ListenerRegistration call, ListenerKey listener) {
        this.call = call;
        this.listener = listener;
    }
}
