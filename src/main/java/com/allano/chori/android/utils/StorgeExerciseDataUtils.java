package com.allano.chori.android.utils;

import com.blankj.utilcode.util.SDCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the questions of the last exercise (with their commits) in iArt/temp under the first SD
 * card path, where MyAsynTask reads them back for the result screens.
 */
public class StorgeExerciseDataUtils {

    /**
     * Replaces iArt/temp/fileName with content, creating the folders first. It writes before
     * returning, so a screen started right after reads the new content.
     */
    public static void storgeExerciseData2File(String content, String fileName) {
        File file = new File(SDCardUtils.getSDCardPaths().get(0) + File.separator + "iArt/temp", fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
