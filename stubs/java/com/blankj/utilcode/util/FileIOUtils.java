// Stand-in for com.blankj.utilcode.util.FileIOUtils (utilcode 1.2x), written from the project's calls.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileIOUtils {

    private FileIOUtils() {
    }

    /** The file's text (UTF-8), or null when it is missing or unreadable. */
    public static String readFile2String(String filePath) {
        File file = FileUtils.getFileByPath(filePath);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
