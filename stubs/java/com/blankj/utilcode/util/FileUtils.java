// Stand-in for com.blankj.utilcode.util.FileUtils (utilcode 1.2x), written from the project's calls.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    /** null for a blank path, else the File. */
    public static File getFileByPath(String filePath) {
        return StringUtils.isSpace(filePath) ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }

    private static boolean createOrExistsDir(File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsFile(String filePath) {
        File file = getFileByPath(filePath);
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean createFileByDeleteOldFile(String filePath) {
        return createFileByDeleteOldFile(getFileByPath(filePath));
    }

    /** Deletes the file if it exists, makes its folders and creates it empty. */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null || file.exists() && !file.delete()) {
            return false;
        }
        return createOrExistsFile(file.getPath());
    }

    public static boolean deleteFile(String srcFilePath) {
        return deleteFile(getFileByPath(srcFilePath));
    }

    /** true when the file is absent afterwards. */
    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /** Deletes the folder and everything in it; true when it is absent afterwards. */
    public static boolean deleteDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        return dir.isDirectory() && deleteRecursively(dir);
    }

    private static boolean deleteRecursively(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() ? !deleteRecursively(file) : !file.delete()) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /** Last modification time, -1 when the file is missing. */
    public static long getFileLastModified(String filePath) {
        File file = getFileByPath(filePath);
        return file == null || !file.exists() ? -1 : file.lastModified();
    }

    /** The size in readable units ("1.500KB"), "" when the file is missing. */
    public static String getFileSize(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        long size = file.length();
        if (size < 1024) {
            return String.format(Locale.getDefault(), "%.3fB", (double) size);
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.3fKB", size / 1024d);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.3fMB", size / 1048576d);
        }
        return String.format(Locale.getDefault(), "%.3fGB", size / 1073741824d);
    }

    /** The parent path with its trailing separator ("/a/b/" for "/a/b/c.jpg"), "" if none. */
    public static String getDirName(String filePath) {
        if (StringUtils.isSpace(filePath)) {
            return "";
        }
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? "" : filePath.substring(0, lastSep + 1);
    }

    /** The last path segment. */
    public static String getFileName(String filePath) {
        if (StringUtils.isSpace(filePath)) {
            return "";
        }
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }

    public static String getFileExtension(File file) {
        return file == null ? "" : getFileExtension(file.getPath());
    }

    /** The extension without the dot, "" if none. */
    public static String getFileExtension(String filePath) {
        if (StringUtils.isSpace(filePath)) {
            return "";
        }
        int lastPoi = filePath.lastIndexOf('.');
        int lastSep = filePath.lastIndexOf(File.separator);
        if (lastPoi == -1 || lastSep >= lastPoi) {
            return "";
        }
        return filePath.substring(lastPoi + 1);
    }
}
