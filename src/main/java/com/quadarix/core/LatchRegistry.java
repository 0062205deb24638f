package com.quadarix.core;

import java.util.concurrent.CountDownLatch;

/**
 * Waits on the SDK's internal latches, keeping the thread's interrupt status.
 */
final class LatchRegistry {

    private LatchRegistry() {
    }

    static void awaitLatch(CountDownLatch latch) {
        if (latch == null) {
            return;
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static String currentThreadName() {
        return Thread.currentThread().getName();
    }
}
