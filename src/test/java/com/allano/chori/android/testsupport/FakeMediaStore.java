package com.allano.chori.android.testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for tests: a provider for the authority "media" that answers the
 * Images and Video queries with the rows a test adds (real files, newest last added), all of them
 * or those of one folder.
 */
public class FakeMediaStore extends ContentProvider {
    private static final List<Object[]> images = new ArrayList<>();
    private static final List<Object[]> videos = new ArrayList<>();

    /** Registers the provider and forgets the rows of an earlier test. */
    public static void install() {
        images.clear();
        videos.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Adds a photo (a small file written at path) and returns its path. */
    public static String addImage(File dir, String name, long dateAdded) throws IOException {
        String path = write(dir, name);
        images.add(new Object[]{path, name, 10L, dateAdded});
        return path;
    }

    public static String addVideo(File dir, String name, long dateAdded, long durationMs) throws IOException {
        String path = write(dir, name);
        videos.add(new Object[]{path, durationMs, name, dateAdded});
        return path;
    }

    private static String write(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        boolean video = uri.getPath().contains("video");
        MatrixCursor cursor = new MatrixCursor(video
                ? new String[]{"_data", "duration", "_display_name", "date_added"}
                : new String[]{"_data", "_display_name", "_size", "date_added"});
        List<Object[]> rows = video ? videos : images;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (selection == null || inFolder((String) rows.get(i)[0], args[0])) {
                cursor.addRow(rows.get(i));
            }
        }
        return cursor;
    }

    /** The folder query's selection (_data like 'dir%' and not like 'dir%/%'): files directly in dir. */
    private static boolean inFolder(String path, String like) {
        String dir = like.substring(0, like.length() - 1);
        return path.startsWith(dir) && path.indexOf('/', dir.length()) < 0;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
