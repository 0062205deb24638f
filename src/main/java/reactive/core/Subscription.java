/*
 * Single-method contract through which a subscriber asks a producer for n items; Subscriber calls
 * it from setProducer.
 */
package reactive.core;

public interface Subscription {

    void request(long n);
}
