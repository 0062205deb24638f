package com.quadarix.core;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {
    final int priority;

    /**
     * Create a ThreadFactory that creates new threads with the specified priority.
     *
     * @param priority a priority from {@link android.os.Process}
     *
     */
    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        Runnable wrapperRunnable = () -> {
            try {
                // The priority is set inside the new thread, because setThreadPriority applies to
                // the calling thread. If it fails, the task still runs at the default priority.
                android.os.Process.setThreadPriority(priority);
            } catch (IllegalArgumentException | SecurityException ignored) {
            }
            r.run();
        };
        return new Thread(wrapperRunnable);
    }
}
