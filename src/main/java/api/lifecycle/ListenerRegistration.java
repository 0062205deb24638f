/*
 * BitmapDataLoader subclass that passes state, features, autoResolve and the int to its base class
 * and also keeps a ListenerCalls.Holder.
 */
package api.lifecycle;

public final class ListenerRegistration extends BitmapDataLoader {
    public final ListenerCalls.Holder listenerHolder;

    public ListenerRegistration(ListenerCalls.Holder holder, ImageState state, com.google.android.gms.common.d_2[] features, boolean autoResolve, int i) {
        super(state, features, autoResolve, i);
        this.listenerHolder = holder;
    }
}
