package com.quadarix.core;

/**
 * Downloads one URL into a file of the SDK's storage (fileName in directory), e.g. the resource
 * list of a data set.
 */
class LocalFileDownloadTask extends DownloadTask {

    private final String url;
    private final String fileName;
    private final String directory;

    LocalFileDownloadTask(String url, String fileName, String directory) {
        this.url = url;
        this.fileName = fileName;
        this.directory = directory;
    }

    @Override
    public void execute(final StartCallback startCallback, final FinishedCallback finishedCallback) {
        notifyState(TaskStatus.EXECUTING);
        if (startCallback != null) {
            startCallback.run();
        }
        AppContextInitializer.downloadFile(url, fileName, directory, error -> {
            AppContextInitializer.finishDownload(url);
            notifyState(error == null ? TaskStatus.FINISHED : TaskStatus.FAILED);
            if (finishedCallback != null) {
                finishedCallback.run();
            }
        });
    }
}
