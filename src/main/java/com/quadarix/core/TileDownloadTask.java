/*
 * Downloads every tile URL of a cached data set into the cache's tiles folder on a thread posted
 * through MPThreadManager, reporting EXECUTING and then FINISHED or FAILED. Each download callback
 * renames tile images with a version prefix, records any error and counts down a shared latch. The
 * worker blocks on that latch until every callback has arrived, so FINISHED is reported only when
 * no download reported an error.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TileDownloadTask extends DownloadTask {
    private final MPDataSetCache dataSetCache;

    public TileDownloadTask(MPDataSetCache dataSetCache) {
        this.dataSetCache = dataSetCache;
    }

    private void downloadTiles(StartCallback startCallback, FinishedCallback finishedCallback) {

        // EXECUTING is reported, and startCallback runs, before the empty-list check. An empty
        // list ends in FAILED, and finishedCallback is still called.
        notifyState(TaskStatus.EXECUTING);
        if (startCallback != null) startCallback.run();

        FileCache fileCache = dataSetCache.getFileCache();

        String path = fileCache.getRootPath() + File.separator + "tiles";

        List<String> tilePaths = dataSetCache.getTilePaths();

        if (tilePaths.isEmpty()) {
            notifyState(TaskStatus.FAILED);
            if (finishedCallback != null) {
                finishedCallback.run();
            }
            return;
        }

        // The latch count equals the number of URLs, so the worker waits for exactly one callback
        // per URL.
        CountDownLatch latch = new CountDownLatch(tilePaths.size());
        List<MIError> errors = new ArrayList<>();

        for (String url : tilePaths) {
            AppContextInitializer.downloadFile(url, null, path, error ->
                    onTileDownloaded(url, errors, latch, error)
            );
        }

        try {
            // If the thread is interrupted, the wait ends early and the outcome is decided from
            // the errors collected so far.
            latch.await();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (errors.isEmpty()) {
            notifyState(TaskStatus.FINISHED);
        }
        else {
            notifyState(TaskStatus.FAILED);
        }

        if (finishedCallback != null) {
            finishedCallback.run();
        }

    }

    /**
     * Only the name suffix is checked, case-sensitively: "a.png" gives true and "a.PNG" gives
     * false.
     */
    public static boolean isPngFile(File file) {

        if (!hasPngExtension(file)) {
            return false;
        }
        return true;

    }

    private static boolean hasPngExtension(final File file) {
        return file.getName().endsWith(".png");
    }

    @Override
    public void execute(final StartCallback startCallback, final FinishedCallback finishedCallback) {

        MPThreadManager.post(() -> downloadTiles(startCallback, finishedCallback));

    }

    private void onTileDownloaded(String url, List<MIError> errors,
                                  CountDownLatch downloadsLatch, MIError error) {

        // Each callback runs a rename pass over the whole tiles directory, not only this URL's
        // file; which files are touched depends on DelegatingFileFilter.
        renameTileFiles(dataSetCache);
        AppContextInitializer.finishDownload(url);

        if (error != null) {
            errors.add(error);
        }

        downloadsLatch.countDown();

    }

    private void renameTileFiles(MPDataSetCache dataSetCache) {

        // Get the tile version number, using the first url of the last tiles group that can be found.
        String tilesUrl = null;
        // tilesUrl is overwritten on each match, so the last TILES group that has at least one URL
        // decides the version.
        for (UrlResourceGroup2 group : dataSetCache.getUrlResourceCollection().getResources()) {
            if (group.getType().equals(MPUrlResourceGroupType.TYPE_TILES)) {
                if (group.getUrls().size() > 0) {
                    tilesUrl = group.getUrls().get(0);
                }
            }
        }

        int tilesVersion = -1;
        if (tilesUrl != null) {
            // Example: a URL containing "/12/" matches "/12/", and removing the slashes gives 12.
            // With no all-digit path segment the version stays -1 and nothing is renamed; a digit
            // run too long for an int makes parseInt throw.
            Pattern pattern = Pattern.compile("/([0-9])+/");
            Matcher matcher = pattern.matcher(tilesUrl);
            if (matcher.find()) {
                String versionString = matcher.group().replace("/", "");
                tilesVersion = Integer.parseInt(versionString);
            }
        }

        // Rename the images
        if (tilesVersion > 0) {
            String tilesSolutionPath = dataSetCache.getSolutionId() + File.separator + "tiles";

            File tilesDir = AppContextInitializer.getFile(tilesSolutionPath);

            if (tilesDir.isDirectory()) {

                // listFiles returns null on an I/O error, which the check below handles.
                File[] tileFiles = tilesDir.listFiles(new DelegatingFileFilter());
                if (tileFiles != null) {
                    for (File tileFile : tileFiles) {
                        // Example: version 12 turns "5_3.png" into "12v_5_3.png" in the same
                        // folder. The boolean result of renameTo is ignored.
                        String newName = tilesVersion + "v" + "_" + tileFile.getName();
                        tileFile.renameTo(new File(tileFile.getParent(), newName));
                    }
                }
            }
        }
    }
}
