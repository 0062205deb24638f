/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread owned by
 * this wrapper.
 */
package com.quadarix.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SerialExecutor
{
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SerialExecutor()
    {
    }

    public void execute(Runnable task)
    {
        executor.execute(task);
    }
}
