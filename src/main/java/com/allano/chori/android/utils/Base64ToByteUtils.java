/*
 * Converts between Base64 text, Android bitmaps and raw file bytes using Android's Base64 codec.
 * The decoding helpers accept a data URI and drop everything up to the comma. The file helpers
 * read a whole file into memory.
 */
package com.allano.chori.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class Base64ToByteUtils {

    public static byte[] base64ToByte(String base64DataString) {
        byte[] bytes = null;
        // indexOf returns -1 when there is no comma, so the whole string is decoded; for example,
        // "data:image/png;base64,XXXXX" keeps only "XXXXX".
        String pureBase64Encoded = base64DataString.substring(base64DataString.indexOf(",") + 1);
        // Invalid Base64 makes decode throw; the exception is swallowed and null is returned.
        try {
            bytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return bytes;
    }

    /**
     *
     * @param base64String data:image/png;base64,XXXXX
     */
    public static Bitmap stringToBitmap(String base64String) {
        Bitmap bitmap = null;
        try {
            // Unlike base64ToByte, this method needs a comma: without one, spilt[1] throws, and
            // the exception is caught so null is returned. Null also comes back when the bytes do
            // not decode as an image.
            String[] spilt = base64String.split(",");
            byte[] bitmapArray = Base64.decode(spilt[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将文件转换成Base64字符串
     * @param filepath  文件路径
     * @return Base64字符串
     */
    public static String encodeBase64File(String filepath) throws Exception{
        File file = new File(filepath);
        FileInputStream inputFile = new FileInputStream(file);
        // The buffer is sized to the file length and filled by one read call. NO_WRAP then gives a
        // single line with no line breaks.
        byte[] buffer = new byte[(int)file.length()];
        try {
            inputFile.read(buffer);
        } finally {
            inputFile.close();
        }
        String imgString = Base64.encodeToString(buffer,Base64.NO_WRAP);
        return imgString;
    }


    /***
     * 从文件中读取数据转换成byte数组
     */
    public static byte[] fileToByte(String filePath) throws Exception{
        FileInputStream fi = new FileInputStream(filePath);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read returns -1, so files of any length are collected
        // in full.
        while ((len = fi.read(buff)) != -1) {
            bo.write(buff, 0, len);
        }
        bo.close();
        fi.close();
        return bo.toByteArray();
    }

}
