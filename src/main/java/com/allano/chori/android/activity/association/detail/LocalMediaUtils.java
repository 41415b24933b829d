/*
 * Reads images and videos from the system MediaStore and hands the results to the UI through
 * EventBus. Each asynchronous entry point starts a plain background thread, fills fresh lists with
 * the synchronous getPhotos and getVideos queries, then posts one event. getMedia posts a sorted
 * MediaEvent, either for every file or for one folder, and getImageList posts an ImageListEvent
 * with the files grouped by folder. Nothing is returned to the caller, so a subscriber must
 * already be registered to see the result. getImgListByDir instead lists one directory straight
 * from the file system by extension and returns on the calling thread.
 */
package com.allano.chori.android.activity.association.detail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LocalMediaUtils {

    /**
     * 获取Media
     *
     * @param context
     */
    public static void getMedia(final Context context) {
        // The provider queries run off the caller's thread. The event is posted from this worker
        // thread, and each subscriber's thread mode decides where it is handled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileItem> imageList = new ArrayList<>();
                ArrayList<FileItem> videoList = new ArrayList<>();
                // A failed query leaves its list empty, so the event still arrives, just with
                // fewer items or none.
                getPhotos(context, imageList);
                getVideos(context, videoList);
                List<FileItem> list = new ArrayList<>();
                list.addAll(imageList);
                list.addAll(videoList);
                // Images and videos are ordered together by FileItem's own natural ordering, which
                // replaces the per-query order.
                Collections.sort(list);
                EventBus.getDefault().post(new MediaEvent(list));
            }
        }).start();
    }

    /**
     * 获取图片
     */
    public static boolean getPhotos(Context context, List<FileItem> list) {
        // Returns false only when list is null or the provider gives no cursor; an empty result
        // still returns true with list empty. The list is cleared first, so anything it held
        // before is dropped.
        if (list == null) {
            return false;
        }
        list.clear();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED};

        String selection = null;
        String[] selectionArgs = null;
        // Newest first, by the time each file was added to MediaStore.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";
        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);

        if (cursor == null) {
            return false;
        }

        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String size = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                // DATE_ADDED is kept as the raw string from the cursor and becomes the FileItem's
                // date.
                String date = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                list.add(new FileItem(fileName, displayName, date, FileItem.Type.Image));
            }
        }

        cursor.close();
        return true;
    }

    /**
     * 获取视频
     *
     * @param context
     * @param list
     */
    public static boolean getVideos(Context context, List<FileItem> list) {
        if (list == null) {
            return false;
        }
        list.clear();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED};
        // No sort order is given, so rows come back in the provider's default order.
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);

        if (cursor == null) {
            return false;
        }

        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String date = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                // Duration is read as a long and set on the item after construction; no other
                // field is added for videos.
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                FileItem item = new FileItem(fileName, displayName, date, FileItem.Type.Video);
                item.duration = duration;
                list.add(item);
            }
        }

        cursor.close();
        return true;
    }

    /**
     * 获取图片列表
     */
    public static void getImageList(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileItem> imageList = new ArrayList<>();
                ArrayList<FileItem> videoList = new ArrayList<>();
                getPhotos(context, imageList);
                getVideos(context, videoList);
                List<FileItem> list = new ArrayList<>();
                list.addAll(imageList);
                list.addAll(videoList);
                Map<String, ImgFolderBean> imgMap = new HashMap<>();//文件夹分类总图
                // Groups files by parent directory. The first file seen for a directory becomes
                // its cover. Images come first, newest first, and videos follow, so a folder's
                // cover is its newest image, or its first video when it holds only videos.
                for (FileItem item : list) {
                    String dataFileName = FileUtils.getDirName(item.path);
                    //判断文件夹是否存在
                    if (imgMap.containsKey(dataFileName)) {
                        imgMap.get(dataFileName).addFileItem(item);
                    } else {
                        ImgFolderBean bean = new ImgFolderBean();
                        bean.fistImgPath = item.path;
                        bean.name = dataFileName;
                        bean.addFileItem(item);
                        // addFileItem rejects a file with an empty path and leaves fileItems null,
                        // so such a file never creates a folder; a later file from the same
                        // directory that has a path still can.
                        if (bean.fileItems != null) {
                            imgMap.put(dataFileName, bean);
                        }
                    }
                }
                List<ImgFolderBean> folderList = new ArrayList<>();
                ImgFolderBean allImgFolder = new ImgFolderBean();//全部图片文件夹
                // The all-pictures entry reuses the combined, unsorted list, so it also counts
                // files with an empty path. Its cover is the first file in that list, which is the
                // newest image when there is any, or "" when nothing was found.
                allImgFolder.fistImgPath = list.size() > 0 ? list.get(0).path : "";
                allImgFolder.name = "全部图片";
                allImgFolder.fileItems = list;
                folderList.add(allImgFolder);
                // The all-pictures entry is added first, so it is always at position 0. The other
                // folders follow in HashMap order, which is not defined.
                folderList.addAll(imgMap.values());
                EventBus.getDefault().post(new ImageListEvent(folderList));
            }
        }).start();
    }

    /**
     * 从某个指定文件夹中获取所有图片
     *
     * @param dir 文件夹所在路劲
     */
    public static List<FileItem> getImgListByDir(String dir) {
        List<FileItem> list = new ArrayList<>();
        File directory = new File(dir);
        // A missing path, or one that cannot be listed (listFiles returns null), yields an empty
        // list, never null.
        if (!directory.exists()) {
            return list;
        }//目录不存在
        File files[] = directory.listFiles();
        if (files == null) {
            return list;
        }
        // Only direct children are checked, and suffixes match only in all-lower or all-upper
        // case, so "a.jpg" and "a.JPG" count but "a.Jpg" does not. No name can pass both checks,
        // so no file is added twice.
        for (File f : files) {
            String path = f.getAbsolutePath();
            //先只包含常用格式
            if (path.endsWith(".jpeg") || path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".JPEG") || path.endsWith(".JPG") || path.endsWith(".PNG")) {
                String name = FileUtils.getFileName(path);
                // The date is the last-modified time turned into a string, unlike the MediaStore
                // queries, which use DATE_ADDED.
                String date = String.valueOf(FileUtils.getFileLastModified(path));
                list.add(new FileItem(path, name, date, FileItem.Type.Image));
            }
            if (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".MP4") || path.endsWith(".AVI")) {
                String name = FileUtils.getFileName(path);
                String date = String.valueOf(FileUtils.getFileLastModified(path));
                list.add(new FileItem(path, name, date, FileItem.Type.Video));
            }
        }
        return list;
    }

    /**
     * 获取Media
     *
     * @param context
     * @param dir 文件夹所在路劲, as the folder list names it (ending in a separator); null for all
     */
    public static void getMedia(final Context context, final String dir) {
        if (dir == null) {
            getMedia(context);
            return;
        }
        // Same as getMedia(Context), but each query keeps only the files directly in dir.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileItem> imageList = new ArrayList<>();
                ArrayList<FileItem> videoList = new ArrayList<>();
                getPhotos(context, dir, imageList);
                getVideos(context, dir, videoList);
                List<FileItem> list = new ArrayList<>();
                list.addAll(imageList);
                list.addAll(videoList);
                Collections.sort(list);
                EventBus.getDefault().post(new MediaEvent(list));
            }
        }).start();
    }

    /**
     * 获取图片
     */
    public static boolean getPhotos(Context context, String dir, List<FileItem> list) {
        if (list == null) {
            return false;
        }
        list.clear();
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED};

        // Files directly in dir, not in its subfolders.
        String selection = MediaStore.Images.Media.DATA + " like ? and " + MediaStore.Images.Media.DATA + " not like ?";
        // dir + "%" keeps paths that start with dir, and dir + "%/%" drops those with another
        // separator after it. With dir "/sdcard/DCIM/", "/sdcard/DCIM/a.jpg" is kept and
        // "/sdcard/DCIM/x/b.jpg" is dropped.
        String[] selectionArgs = {dir + "%", dir + "%/%"};
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        if (cursor == null) {
            return false;
        }

        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String size = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                String date = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                list.add(new FileItem(fileName, displayName, date, FileItem.Type.Image));
            }
        }

        cursor.close();
        return true;
    }

    /**
     * 获取视频
     *
     * @param context
     * @param list
     */
    public static boolean getVideos(Context context, String dir, List<FileItem> list) {
        if (list == null) {
            return false;
        }
        list.clear();
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED};
        // Applies the same direct-children filter as getPhotos(Context, String, List), here with
        // no sort order.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.DATA + " like ? and " + MediaStore.Video.Media.DATA + " not like ?",
                new String[]{dir + "%", dir + "%/%"}, null);

        if (cursor == null) {
            return false;
        }

        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String date = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                FileItem item = new FileItem(fileName, displayName, date, FileItem.Type.Video);
                item.duration = duration;
                list.add(item);
            }
        }

        cursor.close();
        return true;
    }

}
