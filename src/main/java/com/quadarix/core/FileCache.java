package com.quadarix.core;

import java.io.File;

/**
 * Names and places the files that cache downloaded data. A URL becomes a file name by dropping
 * its scheme and replacing every character that is not safe in a file name by '_'. An instance
 * stands for the cache folder of one solution.
 */
public class FileCache {

    private final String solutionId;

    public FileCache(String solutionId) {
        this.solutionId = solutionId;
    }

    public String getSolutionId() {
        return solutionId;
    }

    /** The solution's folder, relative to the SDK's files. */
    public String getDirectory() {
        return "datasets" + File.separator + solutionId;
    }

    /** The solution's folder under the SDK's files. */
    public String getRootPath() {
        return AppContextInitializer.getDirectory(getDirectory()).getAbsolutePath();
    }

    public static String toSafeFileName(String url) {
        if (url == null) {
            return "";
        }
        String name = url.replaceFirst("^[a-zA-Z]+://", "");
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static String getFileName(String url) {
        return toSafeFileName(url);
    }

    public static String toCacheName(String url) {
        return toSafeFileName(url);
    }

    public static String toFileName(String url) {
        return toSafeFileName(url);
    }

    public static String getCacheFileName(String url) {
        return toSafeFileName(url);
    }

    /** The last path segment of the URL, without its query. */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url.replaceAll("\\?.*$", "");
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public File getFile(String fileName) {
        return new File(getRootPath(), fileName);
    }
}
