package com.quadarix.core;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads every resource of a data set cache item that its scope includes, each into its cache
 * file, on the SDK thread. It finishes when all requests have answered; one failure fails it.
 */
class DataSetDownloadTask extends DownloadTask {

    private final MPDataSetCacheItem cacheItem;

    DataSetDownloadTask(MPDataSetCacheItem cacheItem) {
        this.cacheItem = cacheItem;
    }

    @Override
    public void execute(final StartCallback startCallback, final FinishedCallback finishedCallback) {
        MPThreadManager.post(() -> run(startCallback, finishedCallback));
    }

    private void run(StartCallback startCallback, FinishedCallback finishedCallback) {
        notifyState(TaskStatus.EXECUTING);
        if (startCallback != null) {
            startCallback.run();
        }
        List<UrlRequest> requests = cacheItem.getSyncItems();
        final CountDownLatch latch = new CountDownLatch(requests.size());
        final AtomicBoolean failed = new AtomicBoolean(false);
        for (UrlRequest request : requests) {
            UrlClient.dispatch(request, (LayerEventCallback) (urlRequest, data, responseCode, message) -> {
                if (responseCode >= 400 || responseCode < 0) {
                    failed.set(true);
                }
                latch.countDown();
            });
        }
        LatchRegistry.awaitLatch(latch);
        notifyState(failed.get() ? TaskStatus.FAILED : TaskStatus.FINISHED);
        if (finishedCallback != null) {
            finishedCallback.run();
        }
    }
}
