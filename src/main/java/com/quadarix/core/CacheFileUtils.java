package com.quadarix.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Cache files of downloaded payloads, each with a ".lastmodified" sidecar holding the response's
 * Last-Modified value (sent back as If-Modified-Since).
 */
final class CacheFileUtils {

    private static final String LAST_MODIFIED_SUFFIX = ".lastmodified";

    private CacheFileUtils() {
    }

    /**
     * The cache file fileName inside directory (relative to the SDK's storage root).
     */
    static File getCacheFile(String fileName, String directory) {
        return AppContextInitializer.getFile(fileName, directory);
    }

    /**
     * Writes the stream to targetFile (through a temporary file) and returns it, or null when the
     * write failed.
     */
    static File writeToFile(File targetFile, InputStream inputStream) {
        File tmp = new File(targetFile.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            tmp.delete();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        if (targetFile.exists() && !targetFile.delete()) {
            tmp.delete();
            return null;
        }
        return tmp.renameTo(targetFile) ? targetFile : null;
    }

    static void setLastModified(File file, String lastModified) {
        try (FileOutputStream out = new FileOutputStream(new File(file.getPath() + LAST_MODIFIED_SUFFIX))) {
            out.write(lastModified.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /**
     * The stored Last-Modified value of file, or "" when there is none.
     */
    static String getLastModified(File file) {
        File sidecar = new File(file.getPath() + LAST_MODIFIED_SUFFIX);
        if (!file.exists() || !sidecar.exists()) {
            return "";
        }
        String text = AppContextInitializer.readText(sidecar);
        return text != null ? text.trim() : "";
    }
}
