package com.quadarix.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A background download with a status (pending, executing, finished, failed) that listeners hear
 * on every change. execute runs it; download is the same with the callbacks named for the call site.
 */
abstract class DownloadTask {

    /** Run when the task starts working. */
    interface StartCallback {
        void run();
    }

    /** Run when the task is done, whatever its outcome. */
    interface FinishedCallback {
        void run();
    }

    private final List<StatusListener> listeners = new ArrayList<>();
    private volatile TaskStatus status = TaskStatus.PENDING;

    public synchronized void addListener(StatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(StatusListener listener) {
        listeners.remove(listener);
    }

    public TaskStatus getStatus() {
        return status;
    }

    protected void notifyState(TaskStatus newStatus) {
        status = newStatus;
        List<StatusListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (StatusListener listener : copy) {
            listener.onStatusChanged(newStatus);
        }
    }

    public abstract void execute(StartCallback startCallback, FinishedCallback finishedCallback);

    public void download(StartCallback startCallback, FinishedCallback finishedCallback) {
        execute(startCallback, finishedCallback);
    }
}
