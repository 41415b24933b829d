/*
 * Compresses an image file into a JPEG under the app's internal files directory using
 * NativeUtil.compressBitmap. The path helpers build folders under PicCompress in getFilesDir and
 * create them on demand. compressImage gets the temp folder from getZipPicPath, creates a
 * time-stamped file there and passes the source and target paths to the native code. It returns
 * the file only when the native call reports success.
 */
package com.allano.chori.android.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.allano.chori.android.IArtApplication;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;

import net.bither.util.NativeUtil;

public class ComPressUtils {


    /**
     * Returns the external storage root only while that storage is mounted; otherwise it returns
     * an empty string.
     */
    public static String getSDPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            return sdDir.toString();

        }
        return "";
    }

    public static String getPicPath() {

        String sdcard = getLocalPath();

        Log.e("--------ComPressUtils","------sdcard" +sdcard);
        String picPath = "";
        if (!TextUtils.isEmpty(sdcard)){
            // getLocalPath is the internal files directory, so the result is the files directory
            // plus PicCompress/pic; mkdirs also creates PicCompress.
            picPath = sdcard+  File.separator+"PicCompress"+File.separator+"pic";

        }
        File file = new File(picPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return picPath;
    }

    public static String getLocalPath() {
        return IArtApplication.getContext().getFilesDir().getAbsolutePath();
    }

    public static String getZipPicPath() {

        String sdcard = getLocalPath();


        String picPath = "";
        if (!TextUtils.isEmpty(sdcard)){
            picPath = sdcard+  File.separator+"PicCompress"+File.separator+"temp";

        }

        // The parent folder is created first, so its failure is reported separately. On that
        // failure, the temp path is still returned even though the folder does not exist.
        File file = new File(sdcard+  File.separator+"PicCompress");
        if (!file.exists()) {
            boolean isOkParent = file.mkdirs();
            Log.e("--------ComPressUtils","------isOkParent" +isOkParent);
            if (!isOkParent) {
                ToastUtils.showShort("创建文件夹失败");
                return picPath;
            }
        }

        File file1 = new File(picPath);
        if (!file1.exists()) {
            boolean isOk = file1.mkdirs();
            Log.e("--------ComPressUtils","------isOk" +isOk);
            if (!isOk) {
                // A failed mkdirs only shows a toast, and callers still receive the path.
                ToastUtils.showShort("创建文件夹失败");
            }
        }
        return picPath;
    }

    public static File compressImage(String imageUrl) {
        Log.e("androidpiccompress","====开始====imageUrl==" +imageUrl);
        // Each output file is named compress_ followed by the current milliseconds and .jpg.
        File saveFile = new File(getZipPicPath(), "compress_"+System.currentTimeMillis()+".jpg");
        if (!saveFile.exists()) {
            try {
                // If creating the file fails, the error is logged and shown as a toast, and
                // compression is still attempted on the same path.
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("androidpiccompress","--------创建文件失败"  +e.getMessage());
                ToastUtils.showShort("----创建文件失败"+e.getMessage());
            }
        }
        Log.e("androidpiccompress","====开始==压缩==saveFile==" + saveFile.getAbsolutePath());
        boolean isOk = NativeUtil.compressBitmap(imageUrl, saveFile.getAbsolutePath());
        Log.e("androidpiccompress","====完成==压缩==saveFile==" + saveFile.getAbsolutePath()+"  size:"+saveFile.length());
        if (isOk) {
            return saveFile;
        }
        // On failure, the file created above is left on disk and null is returned.
        return null;
    }


}
