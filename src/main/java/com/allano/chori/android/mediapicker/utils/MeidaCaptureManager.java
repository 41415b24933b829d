/*
 * Prepares a photo capture and registers captured media with the media scanner.
 * dispatchTakePictureIntent creates a new JPEG file in the app's external pictures directory,
 * turns it into a content URI through FileProvider, and returns an image-capture intent that
 * writes to that URI. The file's path is remembered, so galleryAddPhoto can later broadcast a scan
 * request for it. galleryAddVideo scans a URI that the caller supplies. galleryAddPhoto does
 * nothing until dispatchTakePictureIntent has created a file.
 */
package com.allano.chori.android.mediapicker.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Builds the system camera intent of the picker's capture tile and adds the captured photo or
 * video to the media store.
 */
public class MeidaCaptureManager {

    /**
     * Must equal the authority of the FileProvider declared for the app, or getUriForFile fails.
     */
    private static final String AUTHORITY = "com.allano.chori.android.provider";

    private final Activity mActivity;
    /**
     * Only the most recently created file is kept, because each call to createImageFile overwrites
     * this path.
     */
    private String mCurrentPhotoPath;

    public MeidaCaptureManager(Activity activity) {
        mActivity = activity;
    }

    private File createImageFile() throws IOException {
        File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable; the IOException
        // reaches the caller of dispatchTakePictureIntent.
        if (storageDir == null) throw new IOException("no external storage");
        if (!storageDir.exists() && !storageDir.mkdirs()) throw new IOException("cannot create " + storageDir);
        File image = new File(storageDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = FileProvider.getUriForFile(mActivity, AUTHORITY, createImageFile());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The camera app writes through the content URI, so it needs the write grant carried on
        // the intent.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return takePictureIntent;
    }

    public void galleryAddPhoto() {
        // Null until dispatchTakePictureIntent has run once on this instance.
        if (mCurrentPhotoPath == null) return;
        scan(Uri.fromFile(new File(mCurrentPhotoPath)));
    }

    public void galleryAddVideo(Uri uri) {
        scan(uri);
    }

    private void scan(Uri uri) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        mActivity.sendBroadcast(mediaScanIntent);
    }
}
