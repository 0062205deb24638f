/*
 * Single-method contract for stopping work; Subscriber implements it by unsubscribing its
 * SubscriptionList.
 */
package reactive.core;

public interface Cancellable {

    void cancel();
}
