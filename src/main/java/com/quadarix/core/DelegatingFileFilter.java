/*
 * Accepts a file exactly when TileDownloadTask.isPngFile returns true for it.
 */
package com.quadarix.core;

import java.io.File;
import java.io.FileFilter;

public final class DelegatingFileFilter implements FileFilter {

    @Override
    public final boolean accept(File pathname) {
        return TileDownloadTask.isPngFile(pathname);
    }
}
