/*
 * Base subscriber that is cancelled through a SubscriptionList, either its own or, when sharing is
 * asked for, its parent's. setProducer either hands the producer to the parent or requests from it
 * directly. Long.MIN_VALUE in requested marks that no request amount is set.
 */
package reactive.core;

import subscriptions.LinkedSubscriber;
import subscriptions.SubscriptionList;

public abstract class Subscriber<T> implements Cancellable {

    public final Subscriber<?> parent;
    public final SubscriptionList subscriptionList;

    public final long requested;

    public Subscriber() {
        this(null, false);
    }

    public Subscriber(final LinkedSubscriber subscription, final boolean share) {
        this.requested = Long.MIN_VALUE;
        this.parent = subscription;
        // Sharing needs both share true and a non-null subscription; otherwise a new list is made.
        // With a shared list, cancel unsubscribes the parent's list as well.
        this.subscriptionList = (share && subscription != null) ? subscription.subscriptionList : new SubscriptionList();
    }

    public abstract void onComplete();

    public abstract void onError(final Throwable t);

    public abstract void onNext(final Object t);

    @Override
    public final void cancel() {
        subscriptionList.unsubscribe();
    }

    public final void setProducer(final Subscription subscription) {
        long requested;
        Subscriber<?> parent;
        boolean b;
        synchronized (this) {
            requested = this.requested;
            parent = this.parent;
            if (parent != null && requested == Long.MIN_VALUE) {
                b = true;
            }
            else {
                b = false;
            }
        }
        // Without an own request amount the parent subscriber takes the producer
        if (b) {
            parent.setProducer(subscription);
        }
        else if (requested == Long.MIN_VALUE) {
            // With no parent and no amount, the producer is asked for Long.MAX_VALUE, which is an
            // unbounded request.
            subscription.request(Long.MAX_VALUE);
        }
        else {
            subscription.request(requested);
        }
    }
}
