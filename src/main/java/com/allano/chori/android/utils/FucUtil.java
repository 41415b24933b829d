/*
 * Reads files from assets or a path into strings or byte arrays, and splits a byte array into
 * fixed-size chunks. Read errors are printed and turned into an empty string or null.
 */
package com.allano.chori.android.utils;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * @ClassName: FucUtil
 * @Description: 提供了一些常用的功能方法。
 */
public class FucUtil {

    /**
     * 读取asset目录下文件。
     *
     * @param context 上下文
     * @param file 文件名
     * @param charsetName 编码格式
     * @return content
     */
    public static String readFile(Context context, String file, String charsetName) {
        String result = "";
        try (InputStream in = context.getAssets().open(file)) {
            // The buffer is sized by available() and filled with a single read call.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer, 0, size);
            result = new String(buffer, charsetName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 分割byte[]
     */
    public ArrayList<byte[]> splitBuffer(byte[] buffer, int length, int spsize) {
        // Splits the first length bytes into copies of spsize bytes each, with the last one
        // shorter, so length 10 and spsize 4 give chunks of 4, 4 and 2. Non-positive sizes, a null
        // buffer or a length beyond the buffer give an empty list. This is an instance method, so
        // it needs a FucUtil object.
        ArrayList<byte[]> array = new ArrayList<>();
        if (spsize <= 0 || length <= 0 || buffer == null || buffer.length < length)
            return array;
        int size = 0;
        while (size < length) {
            int left = length - size;
            if (spsize < left) {
                byte[] sdata = new byte[spsize];
                System.arraycopy(buffer, size, sdata, 0, spsize);
                array.add(sdata);
                size += spsize;
            } else {
                byte[] sdata = new byte[left];
                System.arraycopy(buffer, size, sdata, 0, left);
                array.add(sdata);
                size += left;
            }
        }
        return array;
    }

    /**
     * Returns the bytes of the file at filename, sized by available(), or null on an IOException.
     */
    public static byte[] readAudioFile(Context context, String filename) {

        try {
            File file = FileUtils.getFileByPath(filename);

            InputStream in = new FileInputStream(file);

            byte[] buffer = new byte[in.available()];

            in.read(buffer);

            in.close();

            return buffer;

        } catch (IOException e) {

            e.printStackTrace();

        }

        return null;

    }
}
