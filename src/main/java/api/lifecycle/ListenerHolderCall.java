/*
 * Abstract base that keeps a listener holder, typed as ImageState.DrawableLoaded, where subclasses
 * reach it through listenerHolder.
 */
package api.lifecycle;

public abstract class ListenerHolderCall<A extends p8.a_2.b_2, L> {
    public final ImageState.DrawableLoaded listenerHolder;

    public ListenerHolderCall(ImageState.DrawableLoaded<L> listenerHolder) {
        this.listenerHolder = listenerHolder;
    }
}
